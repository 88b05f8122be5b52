package alnodor;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * Menu page of a {@link ConfigurableView}: one entry per action, chosen by its command. Its own entries, the
 * tile sets and themes to pick, the add-on import and the style editor, each run by their own listener.
 */
public class Panel extends AbstractAppPanel {
	final ConfigurableView owner;

	public Panel(ConfigurableView owner, Game game) {
		super(game);
		this.owner = owner;
	}

	@Override
	protected final void buildContent2() {
		final Game game = getApp2();
		final ItemListPanel tileSets = new ItemListPanel(game);
		tileSets.list.addListSelectionListener(e -> {
			if (!e.getValueIsAdjusting() && tileSets.list.getSelectedValue() != null)
				game.getImages().loadByName(tileSets.list.getSelectedValue().name);
		});
		addComponent(tileSets);
		final JList<String> themes = new JList<String>(game.getThemes().getThemeNames().toArray(new String[0]));
		themes.addListSelectionListener(e -> {
			if (!e.getValueIsAdjusting() && themes.getSelectedValue() != null)
				game.getThemes().switchTo(themes.getSelectedValue());
		});
		addComponent(themes);
		JButton importButton = new JButton();
		importButton.addActionListener(e -> {
			notifyListener();
			new ImportAction(game).showImportDialog();
		});
		JButton editorButton = new JButton();
		editorButton.addActionListener(e -> {
			notifyListener();
			new GameSession(game, null).startAction(null);
		});
		JPanel buttons = new JPanel();
		buttons.add(importButton);
		buttons.add(editorButton);
		addComponent(buttons);
		addButtons();
	}

	/** Adds the entries of a menu that has more; the base page has none. */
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
