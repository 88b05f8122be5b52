package alnodor;

/** Hands the file chosen for the background back to its {@link BackgroundImageChooser}. */
class ChooserResult implements Runnable {
    final BackgroundImageChooser owner;
    final AppModalDialog dialog;

    ChooserResult(BackgroundImageChooser owner, AppModalDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        BackgroundImageChooser.saveBackgroundFor(owner, dialog);
    }
}
