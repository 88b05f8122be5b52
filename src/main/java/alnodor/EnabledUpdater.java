/*
 * A task that copies the supplier's current enabled state onto the owner's toolbar button when it
 * runs.
 */
package alnodor;

class EnabledUpdater extends Task {
  final ToolbarOwner owner_;
  final EnabledSupplier reference_;
  EnabledUpdater(ToolbarOwner owner, EnabledSupplier reference) {
    owner_ = owner;
    reference_ = reference;
  }
  @Override
  public void run() {
    ToolbarOwner.getButton(owner_).setEnabled(reference_.isEnabled());
  }
}
