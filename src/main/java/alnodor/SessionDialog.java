package alnodor;

import java.awt.Window;

import javax.swing.JDialog;

/** The window of a session, titled by the action that opened it. */
public class SessionDialog extends JDialog {
	final SessionPanel owner;

	public SessionDialog(SessionPanel owner, String caption) {
		super((Window) null, caption);
		this.owner = owner;
	}

	public void open() {
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}
}
