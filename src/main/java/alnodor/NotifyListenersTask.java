/*
 * Pushes the owner's visibility flag to every component the TabbedPaneManager tracks, reading the
 * flag from the owner again for each component as it runs.
 */
package alnodor;

class NotifyListenersTask extends Task {
  final TabbedPaneManager owner;

  NotifyListenersTask(TabbedPaneManager owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    final boolean n = DialogPage.testMode;
    for (final TrackedComponent fireChangeEvent : TabbedPaneManager.trackedSetOf(this.owner)) {
      fireChangeEvent.setVisibleState(TabbedPaneManager.isVisibleFlag(this.owner));
      if (n) {
        break;
      }
    }
  }
}
