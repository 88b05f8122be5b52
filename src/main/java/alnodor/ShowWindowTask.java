/*
 * Moves the owner's chat into a separate dialog. The first run creates the ChatDialog over the
 * main window, then each run shows the dialog, brings it to the front and hides the inline panel.
 */
package alnodor;

class ShowWindowTask extends Task {
  final ChatView owner;

  ShowWindowTask(ChatView owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    // The dialog is created once and reused, so the enabled flag and buffered text are copied only
    // on that first run.
    if (ChatView.getDialog(owner) == null) {
      ChatView.setDialog(owner,
          new ChatDialog(ChatView.getContext(owner).getFrame().getWindow(), owner));
      ChatView.getDialog(owner)
          .setInputEnabled(ChatView.isEnabled(owner));
      ChatView.getDialog(owner)
          .setEditorText(ChatView.getBuffer(owner).toString());
    }
    ChatView.getDialog(owner).setVisible(true);
    ChatView.getDialog(owner).toFront();
    ChatView.getPanel(owner).setVisible(false);
  }
}
