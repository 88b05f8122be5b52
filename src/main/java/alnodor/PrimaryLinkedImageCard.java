package alnodor;

/** An image card of a project with a text element drawn from the same model. */
public final class PrimaryLinkedImageCard extends ImageCard
{
	private final TextElement companion;
	
	public PrimaryLinkedImageCard(GameSession session, Card model, String source, String name)
	{
		super(session, model, source, name);
		companion = new NamedCommand(session, model, source, name);
	}
	
	public TextElement getCompanion()
	{
		return companion;
	}
}
