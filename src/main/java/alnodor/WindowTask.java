package alnodor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Runs a task once its iconified window is restored. */
class WindowTask extends WindowAdapter {
	final WindowFrame owner;
	private final Runnable task;

	WindowTask(WindowFrame owner, Runnable task) {
		this.owner = owner;
		this.task = task;
	}

	@Override
	public void windowDeiconified(WindowEvent e) {
		e.getWindow().removeWindowListener(this);
		task.run();
	}
}
