package alnodor;

/** An image card of a project, kept under its own kind in the component registry. */
public final class PrimaryImageCard extends ImageCard
{
	public PrimaryImageCard(GameSession session, Card model, String source, String name)
	{
		super(session, model, source, name);
	}
}
