package alnodor;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.KeyEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Base class for game view managers.
 */
public abstract class GameScreen implements ScreenManager {

    private Game context = null;

    private JButton actionButton = null;

    @Override
    public void showFailure(Throwable t) {
        getController().logException(t);
    }

    @Override
    public JPanel buildErrorPanel(Throwable t) {
        if (t instanceof GameError) {
            context.getPane().clear();
            return new InfoPanel(context);
        } else if (t instanceof ConnectionException) {
            JOptionPane.showMessageDialog(null, labels[1], labels[0], JOptionPane.ERROR_MESSAGE);
            asHost().openLink(Screen.ERROR318);
            return new JPanel();
        }

        if (context.getHelp() != null)
            context.getHelp().dismiss();

        return new CardPanel(context, ReportType.ERROR, null);
    }

    @Override
    public final void showScreen(BaseGame container) {
        context = new Game(container, this);

        ActionBar bar = new ActionBar(true);
        bar.add(context.getWorkerQueue().openLoader(context));
        bar.add(new StartupTask2(this));
        context.start();

        new KeyActionBinder(context).bindEditKeys();

        KeyBinding action = new KeyBinding(this);
        context.getKeyMap().addBinding(KeyEvent.VK_F10, KeyEvent.SHIFT_DOWN_MASK, false, action);
        context.getKeyMap().addBinding(KeyEvent.VK_F10, KeyEvent.SHIFT_DOWN_MASK | KeyEvent.CTRL_DOWN_MASK, false, action);
        configure(context, bar);

        context.getView().attach(bar);
        new DelayedVerifier(context, 15f);
        new DelayedCheck(context, 20f);
        context.postUpdate();
    }

    @Override
    public final void attachTo(GameWindow parent, Container wrapper, JComponent menuBar) {
        wrapper.setLayout(new BorderLayout());
        wrapper.add(BorderLayout.CENTER, menuBar);

        Game ctx = (Game)parent;
        JPanel div = new JPanel();
        div.setLayout(new BoxLayout(div, BoxLayout.Y_AXIS));

        JPanel inner = new JPanel();
        inner.setLayout(new BoxLayout(inner, BoxLayout.X_AXIS));

        IndexedSessionHandler comp = ctx.getIndexedHandler();
        comp.setVisibleState(true);
        buildContent(ctx, comp);

        comp.getTabs().setAlignmentY(1f);
        inner.add(comp.getTabs());

        if (ctx.getMenuSettings().isEnabled()) {
            actionButton = new ToolbarButton(ctx);
            actionButton.setAlignmentY(1f);
            inner.add(actionButton);
        }

        div.add(inner);

        JComponent sidePanel = ctx.getSidePanel().getComponent();
        if (sidePanel != null) {
            sidePanel.setAlignmentX(comp.getTabs().getAlignmentX());
            div.add(sidePanel);
        }

        wrapper.add(BorderLayout.NORTH, div);
        wrapper.add(BorderLayout.SOUTH, ctx.getFooter().getComponent());
    }

    /**
     * Returns the main game controller.
     */
    public abstract DiagnosticLog getController();

    /**
     * Returns the worker queue.
     */
    public abstract Queue getWorker();

    /**
     * Returns the board renderer.
     */
    public TurnHandler createRenderer() {
        return new DefaultTurnHandler();
    }

    /**
     * Returns the top label view.
     */
    protected abstract Condition getHeader();

    /**
     * Applies configuration to the game.
     * @param ctx the game context
     * @param bar the action bar
     */
    protected void configure(Game ctx, ActionBar bar) {
    }

    /**
     * Performs one-time initialization.
     * @param ctx the game context
     */
    protected void onInit(Game ctx) {
    }

    /**
     * Cleans up view resources.
     */
    protected void onDispose() {
    }

    /**
     * Sets up main view content.
     * @param ctx the game context
     * @param index the session handler
     */
    protected abstract void buildContent(Game ctx, IndexedSessionHandler index);

    /**
     * Returns the view class.
     */
    public abstract Class getScreenClass();

    /**
     * Returns true if the view can handle this event.
     * @param source the timer source
     */
    public abstract boolean canHandle(DelayTimer source);

    /**
     * Returns the view toolbar.
     */
    public abstract JComponent createToolbar();

    /**
     * Returns the view helper.
     * @param ctx the game context
     */
    public abstract WelcomeScreenController createHelper(Game ctx);

    /**
     * Returns the resource manager.
     */
    public abstract AppHost asHost();

    /**
     * Creates a label element.
     * @param ctx the game context
     * @param stg the label text
     */
    public abstract Refreshable2 createLabel(Game ctx, String stg);

    /**
     * Creates a panel element.
     * @param ctx the game context
     */
    public abstract Listener createPanel(Game ctx);

    /**
     * Creates an overlay pane.
     * @param ctx the game context
     */
    public abstract Pane createOverlay(Game ctx);

    /**
     * Creates the view panel for this screen.
     * @param ctx the game context
     */
    public DefaultView createView(Game ctx) {
        return new DefaultView(ctx);
    }

    /**
     * Returns the screen title.
     */
    public String getTitle() {
        return "";
    }

    /**
     * Hides the toolbar action button if present.
     * @param ctx the game context
     */
    public void hideActionButton(Game ctx) {
        if (actionButton != null)
            actionButton.setVisible(false);
    }

    public boolean allowsReturn(Game ctx, boolean current) {
        return false;
    }

    /**
     * Creates the model for the current view.
     * @param ctx the game context
     */
    public abstract Presenter2 createModel(Game ctx);

    /**
     * Disposes game resources.
     */
    @Override
    public void dispose() {
        if (context != null) {
            Queue q = context.getWorkerQueue();
            if (q != null)
                q.shutdownWriter();
        }
    }

    /** Marks the window's layout stale, as after a change of language. */
    public void invalidate() {
        context.getMainPanel().invalidate();
    }

    /** Lays out and repaints the game's window again. */
    public void update(Game ctx) {
        ctx.getMainPanel().validate();
        ctx.getMainPanel().repaint();
    }

    static Game getContext(GameScreen screen) {
        return screen.context;
    }

    private static final String[] labels;

    static {
        String[] encoded = {"", "", "", "", ""};
        String[] decoded = new String[5];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 18;
                        break;
                    case 1:
                        key = 89;
                        break;
                    case 2:
                        key = 44;
                        break;
                    case 3:
                        key = 32;
                        break;
                    default:
                        key = 18;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            decoded[n] = new String(chars).intern();
        }
        labels = decoded;
    }
}
