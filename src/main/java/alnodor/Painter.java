/*
 * Callback that paints a GameScreen2 view, given the ChangeKind reason.
 */
package alnodor;

public interface Painter {
	void paint(GameScreen2 view, ChangeKind reason);
}
