package alnodor;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * A named item the session works with (project, font, image, sound, card), shown in choosers.
 * It is a component itself, so that a view such as {@link CardImageView} can draw in place.
 */
public abstract class Base extends JComponent implements Comparable<Base>
{
	static boolean active;
	static boolean singlePass;
	static boolean simpleFrames;

	protected final GameSession session;
	private Object value;
	private final String source;
	private final String displayName;

	public Base(GameSession session, Object value, String source, String displayName)
	{
		this.session = session;
		this.value = value;
		this.source = source == null ? "" : source;
		this.displayName = displayName == null ? "" : displayName;
	}

	public Base(Base other)
	{
		this(other.session, other.value, "", other.displayName);
	}

	protected Base()
	{
		this(null, null, "", "");
	}

	public Object getValue()
	{
		return value;
	}

	public void setModel(Object value)
	{
		this.value = value;
	}

	/** The model this item stands for. */
	public Object getKey()
	{
		return value;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	@Override
	public String getName()
	{
		return displayName;
	}

	public String getIdentifier()
	{
		return displayName;
	}

	/** Items that belong to a named source are copied rather than changed. */
	public boolean isReadOnly()
	{
		return !source.isEmpty();
	}

	public String getLabel(boolean withSource)
	{
		return withSource && !source.isEmpty() ? displayName + " (" + source + ")" : displayName;
	}

	public JComponent getIconComponent()
	{
		return createComponent();
	}

	public JComponent createComponent()
	{
		return createView();
	}

	public JComponent createView()
	{
		return new JLabel(getLabel(false));
	}

	@Override
	public int compareTo(Base other)
	{
		return displayName.compareToIgnoreCase(other.displayName);
	}
}
