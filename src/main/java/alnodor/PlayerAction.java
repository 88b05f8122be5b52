/*
 * A RenderNode that saves itself through ActionWriter and renders with a NoopOverlay built with a
 * null second argument.
 */
package alnodor;

import java.io.IOException;

public final class PlayerAction extends RenderNode {

	public PlayerAction(AppContext2 store, String name) {
		super(store, name);
	}

	@Override
	public void writeTo(ResourceArchive2 archive, String name) throws IOException {
		ActionWriter.write(archive, name, this);
	}

	@Override
	public Cursor2 createRenderer() {
		return new NoopOverlay(this, null);
	}

}
