/*
 * An Element that can produce a Cursor2 to render itself.
 */
package alnodor;

public abstract class RenderNode extends Element{

	public RenderNode(AppContext2 host, String name) {
		super(host, name);
	}

	public abstract Cursor2 createRenderer();

}
