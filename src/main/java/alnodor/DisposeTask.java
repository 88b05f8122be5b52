/*
 * Disposes the session's dialog if one is open and clears the reference, so a second run does
 * nothing.
 */
package alnodor;

class DisposeTask extends Task {
    final GameSession session;

    DisposeTask(GameSession session)
    {
        super();
        this.session = session;
    }

    @Override
    public void run() {
        if (GameSession.dialogOf(session) != null)
        {
            GameSession.dialogOf(session).dispose();
            GameSession.setDialogOf(session, null);
        }
    }
}
