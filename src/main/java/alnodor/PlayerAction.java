package alnodor;

import java.io.IOException;

public final class PlayerAction extends BaseAction {

	public PlayerAction(AppContext2 store, String name) {
		super(store, name);
	}

	@Override
	public void write(ResourceArchive2 archive, String name) throws IOException {
		ActionWriter.write(archive, name, this);
	}

	@Override
	public BaseTask createRenderer() {
		return new NoopOverlay(this, null);
	}

}
