package alnodor;

/**
 * The page a toolbar action opens: the screen's toolbar.
 */
final class ActionPage extends DialogPage {
    final ToolbarAction action;
    private final Game game;

    ActionPage(ToolbarAction action, Game game) {
        super(game);
        this.action = action;
        this.game = game;
    }

    @Override
    protected void buildContent() {
        getPanel().add(((GameScreen) game.getApp().host).createToolbar());
    }
}
