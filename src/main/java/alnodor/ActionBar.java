package alnodor;

/**
 * The screen's start-up steps: the loaders added to it run one after another once the view runs the bar.
 */
final class ActionBar extends ActionSequence {

    ActionBar(boolean finished) {
        super(finished);
    }

    /** The steps are added before the bar starts. */
    @Override
    protected void deal() {
    }
}
