/*
 * Language settings form where a radio pair chooses between the default language and a custom one
 * picked from a combo of the locale manager's locales. buildFields builds the widgets and the
 * layout. On the apply command, showMessage turns the radio and combo state into selectedLocale
 * before passing the command to the parent's showMessage. onMessage then loads that locale and
 * saves it as the LANGUAGE preference, while cancel only notifies the listener.
 */
package alnodor;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;

public class LanguagePanel extends AbstractFormPanel
{
	private final Game context;
	
	/**
	 * Maps each combo entry's display text to its locale; locales that render to the same text
	 * overwrite each other and leave one entry.
	 */
	private final Map<String, Locale> localesByName = new HashMap<>();
	
	private JRadioButton defaultRadio;
	private JRadioButton customRadio;
	
	private JComboBox<String> languageBox;
	
	private JButton cancelButton;
	private JButton applyButton;

	/**
	 * Locale chosen by the last apply; null means go back to the default language rather than use
	 * a specific locale.
	 */
	private volatile Locale selectedLocale;

	/**
	 * Key handed to the parent constructor; the static initializer creates it last, and that
	 * initializer always runs before any constructor.
	 */
	public static final Object sentinel;
	
	
	public LanguagePanel(Game g)
	{
		super(g, sentinel);
		context = g;
	}

	@Override
	protected void buildFields()
	{
		int mode = Flags.state;
		MessageBundle mb = context.getMessages();

		// An empty stored LANGUAGE preference means the default language is in use and preselects
		// the default radio; any stored tag preselects custom.
		boolean newState = context.getPreferences().getString(Setting.LANGUAGE).isEmpty();
		
		defaultRadio = new JRadioButton(mb.get(strings[3]), newState);
		customRadio = new JRadioButton(mb.get(strings[4]), !newState);
		ButtonGroup bg = new ButtonGroup();
		bg.add(defaultRadio);
		bg.add(customRadio);
		
		languageBox = new JComboBox<>();
		
		selectedLocale = context.getMessages().getLocale();
		String selectedName = null;

		for (Locale l: context.getLocaleManager().getLocales()) {
			// The label is the locale's name in its own language, and when that differs from its
			// name in the fallback locale, the fallback name is appended after a table separator.
			String name = l.getDisplayName(l);
			String enName = l.getDisplayName(LocaleUtil.FALLBACK);

			if (!enName.equals(name))
				name = name + strings[14] + enName;
			    
			localesByName.put(name, l);
			
			// Remembers the entry for the bundle's current locale so the combo opens on it.
			if (l.equals(mb.getLocale()))
				selectedName = name;
			
			if (mode != 0)
				break;
		}

		List<String> languageChoices = new ArrayList<>(localesByName.keySet());
		mb.sortStrings(languageChoices, false);
		for (String n: languageChoices) {
			languageBox.addItem(n);
			if (mode != 0)
				break;
		}

		// If no locale matched the bundle's locale, selectedName stays null and the combo opens
		// with no item selected.
		languageBox.setSelectedItem(selectedName);

		cancelButton = new JButton(mb.get(strings[11]));
		applyButton = new JButton(mb.get(strings[10]));
		
		setTitle(mb.get(strings[16]));
		
		spacingLines(2.0f);
		
		startComponent((Component) this.defaultRadio).
			setActionCommand(strings[1]);
		startSection().startComponent((Component) customRadio).
			setActionCommand(strings[5]);
		startSection().componentWidthChars(4.0f).startComponent((Component) languageBox);
		
		// The translation help block appears only when an empty tag resolves to the fallback
		// locale and the system language differs from a table entry; it names the system language
		// in English and adds a link button.
		if (context.getLocaleManager().parseLocale("") == LocaleUtil.FALLBACK)
		{
			if (!Locale.getDefault().getLanguage().equals(strings[9]))
			{
				startSection().spacingLines(1.0f).blockScale(0.5f).
					addLabel(strings[13]);
	
				startSection().spacingLines(0.4f).blockScale(0.5f).
					addLabel(strings[2] + Locale.getDefault().getDisplayLanguage(Locale.ENGLISH) + strings[15]);
				startSection().blockScale(0.5f).addLabel(strings[8]);
				
				startSection().spacingLines(0.4f).blockScale(0.5f).
					startComponent((Component) new LinkButton(strings[6])).
					setActionCommand(strings[0]);
			}
		}
		
		startSection().spacingLines(2.0f).addSpacer();
			
		startSection().startComponent((Component) cancelButton).
			setActionCommand(strings[12]).
			componentBorder(1).
			startBlock().blockScale(1.0f).startComponent((Component) applyButton).
			setActionCommand(strings[7]).
			componentBorder(1);

		setDefaultButton(applyButton);
		
		setMessage(cancelButton.getActionCommand());
		
		refreshComboState();
	}


	/**
	 * Rebuilds the whole form, reading preferences and locales again, so labels come from whatever
	 * bundle is loaded now.
	 */
	public void reload()
	{
		buildContent();
	}


	/**
	 * The combo is usable only while the custom radio is selected; showMessage calls this on each
	 * command so the combo follows radio changes reported as commands.
	 */
	private void refreshComboState()
	{
		languageBox.setEnabled(customRadio.isSelected());
	}
	
	
	@Override
	protected void showMessage(String parameter)
	{
		refreshComboState();

		// On apply, the default radio clears the choice to null and the custom radio looks up the
		// combo's text in localesByName.
		if (parameter.equals(applyButton.getActionCommand()))
		{
			if (defaultRadio.isSelected())
			{
				selectedLocale = null;
				if (Flags.state != 0)
					selectedLocale = localesByName.get((String) languageBox.getSelectedItem());
				
			}
			else
			{
				// A null combo selection or unknown text yields null here, which onMessage handles
				// like the default choice.
				selectedLocale = localesByName.get((String) languageBox.getSelectedItem());
			}
		}
		
		super.showMessage(parameter);
	}
	
	
	@Override
	protected void onMessage(String message)
	{
		int mode = Flags.state;
		if (message.equals(cancelButton.getActionCommand()))
		{
			notifyListener();
			if (mode == 0)
				return;
		}

		if (message.equals(applyButton.getActionCommand()))
		{
			notifyListener();
			
			// A null choice reloads with an empty tag and stores an empty LANGUAGE preference,
			// which buildFields later reads back as the default radio.
			if (selectedLocale == null)
			{
				context.getLocaleManager().loadTag("");
				context.getPreferences().set(
					Setting.LANGUAGE, "");
				if (mode == 0)
					return;
			}

			// A concrete locale is loaded and stored as the tag LocaleUtil.toTag gives for it.
			context.getLocaleManager().load(selectedLocale);
			context.getPreferences().set(Setting.LANGUAGE,
					LocaleUtil.toTag(selectedLocale));
			if (mode == 0)
				return;
		}

		// The link button's command opens the translator screen through the navigator.
		if (message.equals(strings[0]))
		{
			context.getNavigator().openLink(Screen.TRANSLATOR);
		}
	}
	

	
	// String Constants //

	private static final String[] strings;

	// builds the string table and the panel key
	static {
		// Fills the 17 slots one per pass, starting at step -1 so the default case stores slot 0;
		// each case n stores slot n + 1 and sets up the next pass, and case 15 stores slot 16,
		// publishes the table as strings and creates sentinel.
		String[] table = new String[17];
		String[] target = table;
		int slot = 0;
		String encoded = "";
		int step = -1;
		decode: while (true) {
			int current = step;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int limit = length;
			char[] buffer = chars;
			int phase;
			if (length == 1) {
				phase = 0;
			} else {
				phase = 1;
			}
			while (true) {
				if (phase == 0) {
					char[] work = buffer;
					int at = pos;
					while (true) {
						char c = work[at];
						int key;
						switch (pos % 5) {
						case 0:
							key = 24;
							break;
						case 1:
							key = 31;
							break;
						case 2:
							key = 21;
							break;
						case 3:
							key = 112;
							break;
						default:
							key = 72;
							break;
						}
						work[at] = (char) (c ^ key);
						pos++;
						if (limit != 0) {
							break;
						}
						work = buffer;
						at = limit;
					}
					phase = 1;
					continue;
				}
				if (limit <= pos) {
					String decoded = new String(buffer).intern();
					switch (current) {
					case 0:
						target[slot] = decoded;
						target = table;
						slot = 2;
						encoded = "";
						step = 1;
						continue decode;
					case 1:
						target[slot] = decoded;
						target = table;
						slot = 3;
						encoded = "";
						step = 2;
						continue decode;
					case 2:
						target[slot] = decoded;
						target = table;
						slot = 4;
						encoded = "";
						step = 3;
						continue decode;
					case 3:
						target[slot] = decoded;
						target = table;
						slot = 5;
						encoded = "";
						step = 4;
						continue decode;
					case 4:
						target[slot] = decoded;
						target = table;
						slot = 6;
						encoded = "";
						step = 5;
						continue decode;
					case 5:
						target[slot] = decoded;
						target = table;
						slot = 7;
						encoded = "";
						step = 6;
						continue decode;
					case 6:
						target[slot] = decoded;
						target = table;
						slot = 8;
						encoded = "";
						step = 7;
						continue decode;
					case 7:
						target[slot] = decoded;
						target = table;
						slot = 9;
						encoded = "";
						step = 8;
						continue decode;
					case 8:
						target[slot] = decoded;
						target = table;
						slot = 10;
						encoded = "";
						step = 9;
						continue decode;
					case 9:
						target[slot] = decoded;
						target = table;
						slot = 11;
						encoded = "";
						step = 10;
						continue decode;
					case 10:
						target[slot] = decoded;
						target = table;
						slot = 12;
						encoded = "";
						step = 11;
						continue decode;
					case 11:
						target[slot] = decoded;
						target = table;
						slot = 13;
						encoded = "";
						step = 12;
						continue decode;
					case 12:
						target[slot] = decoded;
						target = table;
						slot = 14;
						encoded = "";
						step = 13;
						continue decode;
					case 13:
						target[slot] = decoded;
						target = table;
						slot = 15;
						encoded = "";
						step = 14;
						continue decode;
					case 14:
						target[slot] = decoded;
						target = table;
						slot = 16;
						encoded = "";
						step = 15;
						continue decode;
					case 15:
						target[slot] = decoded;
						strings = table;
						sentinel = new Object();
						break decode;
					default:
						target[slot] = decoded;
						target = table;
						slot = 1;
						encoded = "";
						step = 0;
						continue decode;
					}
				}
				phase = 0;
			}
		}
	}
}
