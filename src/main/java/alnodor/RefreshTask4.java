/*
 * Task that copies the chat view's enabled state to its panel's input, and to its dialog's input
 * when a dialog exists.
 */
package alnodor;

class RefreshTask4 extends Task {
    final ChatView chatView;

    RefreshTask4(ChatView chatView) {
        this.chatView = chatView;
    }

    @Override
    public void run() {
        ChatView.getPanel(this.chatView).setInputEnabled(ChatView.isEnabled(this.chatView));
        if (ChatView.getDialog(this.chatView) != null) {
            ChatView.getDialog(this.chatView).setInputEnabled(ChatView.isEnabled(this.chatView));
        }
    }
}
