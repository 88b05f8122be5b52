/*
 * Rebuilds the session's history from the save directory and then the data file. It then opens a
 * new project dialog on the game window, stored in the session, with the named project preselected
 * when a name is given.
 */
package alnodor;

class ProjectStartTask extends Task {

    final String projectName;
    final GameSession session;

    ProjectStartTask(GameSession session, String projectName) {
        this.session = session;
        this.projectName = projectName;
    }

    @Override
    public void run() {
        // Emptying the history first means it holds only what the two following loads read.
        GameSession.historyOf(session).clear();
        GameSession.historyOf(session).loadDirectory(GameSession.saveDirOf(session), true);
        GameSession.historyOf(session).loadDirectory(GameSession.dataFileOf(session), false);
        // A null name passes a null project to the dialog.
        Project project = projectName == null ? null : GameSession.historyOf(session).findPc(projectName);
        GameSession.setDialogOf(session, new ProjectDialog(session, GameSession.gameOf(session).getUi().getWindow(), project));
        GameSession.dialogOf(session).open();
    }

}
