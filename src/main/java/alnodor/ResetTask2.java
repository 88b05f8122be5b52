/*
 * When run, resets the game panel's turn and then clears its animating flag.
 */
package alnodor;

class ResetTask2 extends BaseTaskRunnable
{
	final TurnView screen;
	final GameScreen2 panel;

	ResetTask2(TurnView turnView, GameScreen2 gamePanel)
	{
		screen = turnView;
		panel = gamePanel;
	}

	@Override
	protected void onRun()
	{
		panel.resetTurn2();
		panel.setAnimating(false);
	}
}
