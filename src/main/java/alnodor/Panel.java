package alnodor;

/** Menu page of a {@link ConfigurableView}: one entry per action, chosen by its command. */
public class Panel extends AbstractAppPanel {
	final ConfigurableView owner;

	public Panel(ConfigurableView owner, Game game) {
		super(game);
		this.owner = owner;
	}

	@Override
	protected final void buildContent2() {
		addButtons();
	}

	/** Adds the entries; the base page has none. */
	protected void addButtons() {
	}

	@Override
	protected final void onMessage(String command) {
		handleAction(command);
	}

	/** Runs the chosen entry; the base page just closes. */
	protected void handleAction(String command) {
		notifyListener();
	}
}
