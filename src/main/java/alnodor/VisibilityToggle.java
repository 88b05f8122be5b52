/*
 * Task that shows or hides the owner ChatView's panel and dialog depending on whether the view is
 * active.
 */
package alnodor;

class VisibilityToggle extends Task {
    final ChatView owner;
    
    VisibilityToggle(ChatView owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        int flag = ActionBase.flowFlag;
        if (ChatView.isActive(owner)) {
            // Active with no dialog shows the panel; with a dialog, the dialog is shown and the
            // panel hidden.
            if (ChatView.getDialog(owner) == null) {
                ChatView.getPanel(owner).setVisible(true);
                if (flag == 0) return;
            }
            ChatView.getDialog(owner).setVisible(true);
            ChatView.getPanel(owner).setVisible(false);
            if (flag == 0) return;
        }
        // Inactive hides both and drops the dialog reference.
        ChatView.getPanel(owner).setVisible(false);
        if (ChatView.getDialog(owner) != null) {
            ChatView.getDialog(owner).setVisible(false);
            ChatView.setDialog(owner, null);
        }
    }
}
