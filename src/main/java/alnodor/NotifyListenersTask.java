package alnodor;

class NotifyListenersTask extends Task {
  final TabbedPaneManager owner;

  NotifyListenersTask(TabbedPaneManager owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    final boolean n = DialogPage.testMode;
    for (final VisibilityListener fireChangeEvent : TabbedPaneManager.trackedSetOf(this.owner)) {
      fireChangeEvent.visibilityChanged(TabbedPaneManager.isVisibleFlag(this.owner));
      if (n) {
        break;
      }
    }
  }
}
