package alnodor;

/**
 * The pop-up panel of a start button: it offers to start a game, subclasses add their own actions;
 * picking an action runs it and closes the panel.
 */
abstract class PanelBase extends AbstractAppPanel {
    private static final String START = "start";
    private final StartButtonAction owner;

    PanelBase(StartButtonAction owner, Game context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected final void buildContent2() {
        initialize();
    }

    protected void initialize() {
        newSection();
    }

    protected final void addDefaultActions() {
        addDescribedItem(owner.getCaption(), START);
    }

    protected final void addAction(String label, String command) {
        addLocalizedItem(label, command);
    }

    @Override
    protected final void onMessage(String command) {
        onSelect(command);
    }

    protected void onSelect(String command) {
        if (command.equals(START))
            owner.submit(new StartTask(owner, getApp2()));
        close();
    }

    protected final Game getContext() {
        return getApp2();
    }

    protected final void close() {
        notifyListener();
    }
}
