/*
 * Task that shows the given text in the chat view's panel and also in the dialog's editor when a
 * dialog exists.
 */
package alnodor;

class StatusUpdateTask extends Task {
	final String name;

	final ChatView owner;

	StatusUpdateTask(ChatView owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	@Override
	public void run() {
		ChatView.getPanel(this.owner).setContent(this.name);

		if (ChatView.getDialog(this.owner) != null) {
			ChatView.getDialog(this.owner).setEditorText(this.name);
		}
	}

}
