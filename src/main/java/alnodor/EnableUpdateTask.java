/*
 * Task that enables the owner panel's button only while the panel is ready and not busy.
 */
package alnodor;

class EnableUpdateTask extends Task {
    final ActionPanel owner;

    EnableUpdateTask(ActionPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ActionPanel.getButton(owner).setEnabled(ActionPanel.isReady(owner) && !ActionPanel.isBusy(owner));
    }
}
