/*
 * Decides when a welcome popup appears and clears popups when the session changes. The constructor
 * subscribes to the screen's SESSION changes and installs this controller as the popups'
 * transition. On a change, entering a game removes popups owned by sessionKey and rearms the
 * welcome, while leaving a game dismisses all popups; listeners are then notified. Subclasses
 * supply the popup's content through createContent.
 */
package alnodor;

import java.util.HashSet;
import java.util.Set;

public abstract class WelcomeScreenController implements ViewProvider, Painter {

    protected final Game game;
    private boolean welcomeShown = false;

    protected static final Object sessionKey = new Object();
    /**
     * A set, so registering the same callback twice has no extra effect; notification order is not
     * defined.
     */
    private final Set<Refreshable> listeners = new HashSet<>();

    protected WelcomeScreenController(final Game game) {
        this.game = game;
        this.game.getScreen().subscribeOne(this, ChangeKind.SESSION);
        this.game.getPopups().setTransition(this);
    }

    protected abstract DialogPage createContent();

    public void onVisibilityChanged(final boolean visible) {
    }

    @Override
    public final void paint(final GameScreen2 source, final ChangeKind kind) {
        if (source.isInGame()) {
            game.getPopups().removeOwner(sessionKey);
            welcomeShown = false;
            if (ScreenFlags.mode != 0) {
                game.getPopups().dismissAll();
            }
        } else {
            game.getPopups().dismissAll();
        }
        notifyListeners();
    }

    @Override
    public final PopupOverlay currentView() {
        // welcomeShown limits this to one popup per stretch out of game; later calls return null
        // until paint sees a game start and resets the flag.
        if (game.getPreferences().isEnabled(Setting.WELCOME_SCREEN) && !game.getScreen().isInGame() && !welcomeShown) {
            welcomeShown = true;
            return buildWelcome();
        }
        return null;
    }

    public final boolean isWelcomeOpen() {
        return OverlayManager.getActiveOverlay(game.getPopups()) != null && !game.getScreen().isInGame();
    }

    /** The welcome screen can be shown while no game is on. */
    public final boolean isReady() {
        return !game.getScreen().isInGame();
    }

    /**
     * Ignores both the WELCOME_SCREEN preference and welcomeShown, and does not set welcomeShown.
     */
    public final void showWelcome() {
        game.getPopups().setActiveOverlay(buildWelcome());
    }

    private PopupOverlay buildWelcome() {
        // Each call builds fresh content through createContent.
        final PopupOverlay popup = new PopupOverlay(createContent());
        popup.setVisible(true);
        return popup;
    }

    public final void addListener(final Refreshable callback) {
        listeners.add(callback);
    }

    private void notifyListeners() {
        for (final Refreshable listener : listeners) {
            listener.update();
            if (ScreenFlags.mode != 0) {
                break;
            }
        }
    }

}
