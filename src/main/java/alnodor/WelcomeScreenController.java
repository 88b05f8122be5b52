package alnodor;

import java.util.HashSet;
import java.util.Set;

public abstract class WelcomeScreenController implements ViewProvider, StateListener {

    protected final Game game;
    private boolean welcomeShown = false;

    protected static final Object sessionKey = new Object();
    private final Set<Refreshable> listeners = new HashSet<>();

    protected WelcomeScreenController(final Game game) {
        this.game = game;
        this.game.getSession().addListener(this, ChangeKind.SESSION);
    }

    protected abstract ScreenContent createContent();

    public void onVisibilityChanged(final boolean visible) {
    }

    @Override
    public final void paint(final GameScreen2 source, final ChangeKind kind) {
        if (source.isActive()) {
            game.getPopups().dismiss(sessionKey);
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
        if (game.getSettings().isEnabled(Setting.WELCOME_SCREEN) && !game.getSession().isActive() && !welcomeShown) {
            return buildWelcome();
        }
        return null;
    }

    public final boolean isWelcomeOpen() {
        return game.getPopups().isShowing() && !game.getSession().isActive();
    }

    public final void showWelcome() {
        game.getPopups().show(buildWelcome());
    }

    private PopupOverlay buildWelcome() {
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
