package alnodor;

/** Option panel using the application's localized texts. */
public abstract class AbstractAppPanel extends OptionPanel
{
	/**
	 * Owning application instance.
	 */
	private final Game app2;

    private static final String prefix = decode("");


    /** Constructs a new panel. */
	public AbstractAppPanel(Game app2)
	{
		super(app2);
		this.app2 = app2;
	}

	/** Decodes an XOR-masked string constant. */
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 98; break;
				case 1: key = 40; break;
				case 2: key = 97; break;
				case 3: key = 114; break;
				default: key = 84; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Returns the app instance.
	 */
	public final Game getApp2()
	{
		return app2;
	}

	/**
	 * Adds an item with locale specific text.
	 */
	protected final void addLocalizedItem(String prompt,
	                                      String value)
	{
		addDescribedItem(app2.getLocalizer().get(prompt), value);
	}

	/**
	 * Adds a toggle name with locale specific text.
	 */
	protected final void addLocalizedToggle(String name)
	{
		addToggleItem(prefix + app2.getLocalizer().get(name) + " ", true);
		
		addSpacer();
	}
}
