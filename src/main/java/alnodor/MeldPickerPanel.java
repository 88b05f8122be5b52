/*
 * Swing panel for choosing a rule set and its size before submitting them to the Dispatcher model.
 * It shows a status label, an optional room-config combo, a combo of saved games used as a
 * one-shot picker, an alias combo, a size combo and an apply button. All events come to one
 * actionPerformed, which tells controls apart by action command. selectedSet is the shared filter:
 * refreshChoices rebuilds the combos from it, and the config combo changes it and persists its
 * title.
 */
package alnodor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

public final class MeldPickerPanel extends JPanel implements ActionListener {
	private final Game host;
	private final Dispatcher model;
	/**
	 * Size choice remembered while a defined rule has locked the size combo, and restored when the
	 * lock is released.
	 */
	private TileKey selectedValue = null;
	private JComboBox<RoomConfig > setCombo = null;
	private volatile RoomConfig selectedSet = null;
	private final Border border =
			BorderFactory.createLineBorder(Color.BLACK);
	private static final Color background = new Color(1f, 0.9f, 0.5f);
	private JLabel infoLabel;
	private JComboBox<Object> meldCombo;
	private JComboBox<String> nameCombo;
	private JComboBox<TileKey> valueCombo;
	private JButton applyButton;
	/**
	 * Indexed strings used as action commands and message keys, unmasked once when the class
	 * loads.
	 */
	private static final String[] labels;

	static {
		String[] encoded = {"", "", "", "", "", "", "", "", ""};
		labels = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			labels[index] = decode(encoded[index]);
		}
	}

	// Undoes the character masking of the stored label strings
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
				case 0:
					mask = 81;
					break;
				case 1:
					mask = 123;
					break;
				case 2:
					mask = 3;
					break;
				case 3:
					mask = 65;
					break;
				default:
					mask = 83;
					break;
			}
			// Each char is XORed with one of five fixed masks, chosen by its index modulo 5.
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	public MeldPickerPanel(Game host, Dispatcher model) {
		this.host = host;
		this.model = model;
		buildUi();
	}


	/**
	 * Order matters: infoLabel must exist before refreshInfo, and all four choice controls before
	 * refreshChoices, which enables them.
	 */
	private void buildUi() {
		boolean debugger = Dispatcher.debugFlag;
		MessageBundle messages = host.getMessages();
		infoLabel = new JLabel();
		refreshInfo();
		List<RoomConfig> hold = model.getConfigs();
		// The config combo is shown only when there is more than one config; otherwise the
		// placeholder is used without a combo.
		if (hold.size() > 1) {
			String title = model.loadSelection(0L);
			selectedSet = null;
			setCombo = new JComboBox<RoomConfig>();
			for (RoomConfig title2 : hold) {
				entry: {
					// Null configs appear as the placeholder, which becomes the default selection
					// only when no saved title exists.
					if (title2 == null) {
						setCombo.addItem(Dispatcher.placeholder);
						if (title != null) {
							break entry;
						}
						selectedSet = Dispatcher.placeholder;
						if (!debugger) {
							break entry;
						}
					}
					// The first config becomes the default selection, and one whose title matches
					// the saved title replaces it.
					if (selectedSet == null || title2.getTitle().equals(title))
						selectedSet = title2;
					setCombo.addItem(title2);
				}
				if (debugger) {
					break;
				}
			}
			setCombo.setSelectedItem(selectedSet);
			setCombo.setRenderer(model.getRenderer());
			setCombo.addActionListener(this);
			setCombo.setActionCommand(labels[4]);
			if (debugger) {
				selectedSet = Dispatcher.placeholder;
			}
		} else {
			selectedSet = Dispatcher.placeholder;
		}
		meldCombo = new JComboBox<Object>();
		meldCombo.addActionListener(this);
		meldCombo.setActionCommand(labels[1]);
		nameCombo = new JComboBox<String>();
		nameCombo.addActionListener(this);
		nameCombo.setActionCommand(labels[5]);
		valueCombo = new JComboBox<TileKey>();
		applyButton = new JButton(messages.get(labels[3]));
		applyButton.addActionListener(this);
		applyButton.setActionCommand(labels[2]);
		refreshChoices();
		ChatLayout chatMode = new ChatLayout(this);
		setLayout(chatMode);
		LayoutBuilder2 tool = chatMode.begin();
		setBorder(border);
		setBackground(background);
		tool.symmetricInsetsEm(2f, 1f);
		tool.startComponent(infoLabel).fullFlex();
		tool.startSection();
		if (setCombo != null) {
			tool.startComponent(setCombo).componentSpacing();
		}
		tool.startComponent(meldCombo).componentSpacing()
				.startComponent(nameCombo).startComponent(valueCombo)
				.componentSpacing().startComponent(applyButton);
		// Width may stretch without limit, but height is fixed to the preferred height so the
		// panel does not grow vertically.
		setMaximumSize(new Dimension(Integer.MAX_VALUE,
									 getPreferredSize().height));
	}

	void refreshInfo() {
		String status = model.getCurrentName();
		MessageBundle messages = host.getMessages();
		StringBuilder text = new StringBuilder();
		text.append(messages
							.format2(labels[6], model.getStatus()))
				.append(" ");
		// Without a current name, a fallback message replaces the name part.
		if (status == null) {
			text.append(messages.get(labels[8]));
			if (Dispatcher.debugFlag) {
				text.append(messages.format2(labels[7],
																	   status));
			}
		} else {
			text
					.append(messages.format2(labels[7],
																		   status));
		}
		infoLabel.setText(text.toString());
	}

	/**
	 * Rebuilds all choice combos from selectedSet and keeps the previous alias and size selection
	 * when both are still offered.
	 */
	void refreshChoices() {
		boolean debugger = Dispatcher.debugFlag;
		MessageBundle messages = host.getMessages();
		meldCombo.removeAllItems();
		// Index 0 is a prompt entry; real saved-game entries start at index 1.
		meldCombo.addItem(messages.get(MeldPickerPanel.labels[0]));
		host.getSavedGames().refresh();
		for (SavedGameInfo info : host.getSavedGames()) {
			boolean visible = false;
			check: {
				if (selectedSet == null) {
					visible = true;
					if (!debugger)
						break check;
				}
				Set<String> tags = selectedSet.getTags();
				// Tags, when present, restrict entries by name. A limit of 0 admits every tagged
				// entry, and an entry missing from the registry stays hidden.
				if (tags == null || tags.contains(info.getName())) {
					if (selectedSet.getLimit() == 0) {
						visible = true;
						if (!debugger)
							break check;
					}
					Move set = host.getItemRegistry()
							.getEntry(info.getName());
					// Example with limit 4: a rule with max size 6 is hidden, while a saved game
					// of rank 3 whose rule has no max size is shown.
					if (set != null) {
						if (set.getMaxSize() > 0) {
							visible = set.getMaxSize() <= selectedSet
									.getLimit();
							if (debugger) {
								visible = info.getRank() > 0 && info.getRank() <= selectedSet
										.getLimit();
							}
						} else {
							visible = info.getRank() > 0 && info.getRank() <= selectedSet
									.getLimit();
						}
					}
				}
			}
			if (visible) {
				meldCombo.addItem(new MeldEntry(this, info));
			}
			if (debugger) {
				break;
			}
		}
		List<String> hold = new ArrayList<String>();
		hold.addAll(host.getRules().getAliases().keySet());
		if (selectedSet != null) {
			Set<String> tags = selectedSet.getTags();
			if (tags != null) {
				hold.retainAll(tags);
				for (Iterator<String> iter = hold.iterator();
						iter.hasNext(); ) {
					if (!host.getItemRegistry().hasRule(iter.next())) {
						iter.remove();
						if (debugger) {
							break;
						}
					}
				}
			}
		}
		messages.sortStrings(hold, false);
		// The current selections are read before the combos are cleared, so they can be found
		// again by index while refilling.
		String name = (String) nameCombo.getSelectedItem();
		int nameIdx = -1;
		nameCombo.removeAllItems();
		for (String alias : hold) {
			if (alias.equals(name))
				nameIdx = nameCombo.getItemCount();
			nameCombo.addItem(alias);
			if (debugger) {
				break;
			}
		}
		TileKey value = (TileKey) valueCombo.getSelectedItem();
		int valueIdx = -1;
		valueCombo.removeAllItems();
		int limit = selectedSet == null ? 0
										: selectedSet.getLimit();
		for (int i = 0; i < RuleTables.stepCount(); i++) {
			int size = RuleTables.stepAt(i);
			// Only sizes from 1 to the limit are offered, or every step when the limit is 0.
			if (limit == 0 || size > 0 && size <= limit) {
				TileKey key = new TileKey(this, i);
				if (key.equals(value))
					valueIdx = valueCombo.getItemCount();
				valueCombo.addItem(key);
			}
			if (debugger) {
				break;
			}
		}
		// With no alias to choose, every input control including apply is disabled.
		boolean anyChoices = nameCombo.getItemCount() > 0;
		meldCombo.setEnabled(anyChoices);
		nameCombo.setEnabled(anyChoices);
		valueCombo.setEnabled(anyChoices);
		applyButton.setEnabled(anyChoices);
		select: {
			if (nameIdx > -1 && valueIdx > -1) {
				nameCombo.setSelectedIndex(nameIdx);
				valueCombo.setSelectedIndex(valueIdx);
				if (!debugger) {
					break select;
				}
			}
			// Otherwise the first real saved game is selected, which drives the name and size
			// through the meld-combo branch of actionPerformed.
			if (meldCombo.getItemCount() > 1) {
				meldCombo.setSelectedIndex(1);
			}
		}

		if ((BuildInfo.debugBuild != 0))
		{
			Dispatcher.debugFlag = (debugger ^ true);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		boolean debugger = Dispatcher.debugFlag;
		String name = e.getActionCommand();
		if (setCombo != null
			&& name.equals(setCombo.getActionCommand())) {
			selectedSet = (RoomConfig ) setCombo
					.getSelectedItem();
			// The chosen title is stored under the same key that buildUi loads from, so the choice
			// survives a restart of the panel.
			model.saveSelection(0L, selectedSet.getTitle());
			refreshChoices();
			if (!debugger)
				return;
		}
		if (name.equals(meldCombo.getActionCommand())) {
			Object selected = meldCombo.getSelectedItem();
			if (selected instanceof MeldEntry) {
				SavedGameInfo info = ((MeldEntry) selected).getSavedGame();
				nameCombo.setSelectedItem(info.getName());
				Move set = host.getItemRegistry().getEntry(info.getName());
				int size = info.getRank();
				if (set != null && set.isDefined()) {
					size = set.getMaxSize();
				}
				// The size comes from the registry rule when it defines one, otherwise from the
				// saved game's rank.
				int i = RuleTables.indexOfStep(size);
				valueCombo.setSelectedItem(new TileKey(this, i));
				// Resetting to the prompt entry keeps this combo a one-shot picker; the event this
				// fires is ignored because the prompt is not a MeldEntry.
				if (meldCombo.getSelectedIndex() > 0) {
					meldCombo.setSelectedIndex(0);
				}
			}
			if (!debugger)
				return;
		}
		if (name.equals(nameCombo.getActionCommand())) {
			String alias = (String) nameCombo.getSelectedItem();
			if (alias != null) {
				Move set = host.getItemRegistry().getEntry(alias);
				// A defined rule fixes the size: the user's choice is saved, the rule's size is
				// shown, and the combo is locked.
				if (set.isDefined()) {
					int i = RuleTables.indexOfStep(set.getMaxSize());
					if (this.valueCombo.isEnabled())
						selectedValue = (TileKey) this.valueCombo
								.getSelectedItem();
					this.valueCombo.setSelectedItem(new TileKey(this, i));
					this.valueCombo.setEnabled(false);
					if (!debugger) {
						return;
					}
				}
				// An undefined rule after a locked one brings back the saved size and unlocks the
				// combo.
				if (!valueCombo.isEnabled()) {
					valueCombo.setSelectedItem(selectedValue);
					valueCombo.setEnabled(true);
				}
			}
			if (!debugger)
				return;
		}
		if (name.equals(applyButton.getActionCommand())) {
			String alias = (String) nameCombo.getSelectedItem();
			Move set = host.getItemRegistry().getEntry(alias);
			// Undefined rules are copied with the chosen size before being submitted with the
			// selected config.
			if (!set.isDefined()) {
				TileKey value = (TileKey) valueCombo.getSelectedItem();
				set = new SettingsBuilder(set).setMaxSize(value.getValueId())
						.toSettings();
			}
			model.submitRules(set, selectedSet);
		}
	}

	static Game getHost(MeldPickerPanel arg) {
		return arg.host;
	}
}
