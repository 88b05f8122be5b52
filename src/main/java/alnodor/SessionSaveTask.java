/*
 * Task that saves a new SessionRecord for the session and name into the save directory from the
 * session's settings.
 */
package alnodor;

final class SessionSaveTask extends Task {
	final Game session;
	final String name;

	SessionSaveTask(final Game session, final String name) {
		this.session = session;
		this.name = name;
	}

	@Override
	public void run() {
		SessionRecord.save(new SessionRecord(session, name, null), session.getSettings().getSaveDir());
	}
}
