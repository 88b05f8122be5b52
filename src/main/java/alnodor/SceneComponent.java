package alnodor;

/** A card scene read from a file, kept in the component registry. */
public final class SceneComponent extends Base
{
	private final CardScene scene;
	private boolean dirty = false;

	public SceneComponent(GameSession session, CardScene scene, String name)
	{
		super(session, scene, "", name);
		this.scene = scene;
	}

	public void setDirty(boolean dirty)
	{
		this.dirty = dirty;
	}

	/** Checks the scene and wraps it, named by its caption. */
	public static SceneComponent load(GameSession session, CardScene scene)
	{
		scene.validate();
		return new SceneComponent(session, scene, scene.getCaption());
	}
}
