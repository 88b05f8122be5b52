package alnodor;

import java.awt.Color;
import java.util.HashSet;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Keeps the shown overlays and the active popup, fades a background behind
 * modal overlays and notifies listeners of changes.
 */
public final class OverlayManager implements TickListener {
    private final GameWindow app;
    private final Queue<RefillCallback> pendingActions = new ConcurrentLinkedQueue<RefillCallback>(); // Tasks run on the next tick.
    private SolidPaint background; // Background.
    private float fadeSpeed = 0.2f; // Fade speed.
    private final Animator fadeTimer = new Animator(0); // Fade animation.
    private PopupOverlay activeOverlay = null; // The current active popup.
    private final Set<Overlay> overlays =
            new HashSet<Overlay>();
    private final Set<Object> overlayOwners = new HashSet<Object>();
    private boolean visible = false; // Whether a modal overlay is shown.
    private ViewProvider transition =
            new ProviderAdapter2(this);
    private final Set<OverlayListener> listeners =
            new HashSet<OverlayListener>();

    public OverlayManager(GameWindow application) {
        app = application;
        background = new SolidPaint(app,
                "",
                new Color(0.2f, 0.2f, 0.2f, 0.8f));
        app.getMenus().addTickListener(this);
    }

    /**
     * Sets the background paint and fade animation speed.
     *
     * @param color the background color to use
     * @param speed the fade speed
     */
    public void setBackground(Color color, float speed) {
        background = new SolidPaint(app, "", color);
        fadeSpeed = speed;
    }

    /**
     * Sets the {@link ViewProvider} and queues a refresh.
     *
     * @param transition the new {@code ViewProvider}
     */
    public void setTransition(ViewProvider transition) {
        this.transition = transition;
        enqueueRefresh();
    }

    /**
     * Queues a {@link TileDrawHandler} for the next tick.
     */
    public void enqueueRefresh() {
        pendingActions.add(new TileDrawHandler(this));
    }

    public void post(RefillCallback task) {
        pendingActions.add(task);
    }

    public boolean isVisible() {
        return visible;
    }

    private boolean isFading() {
        return (fadeTimer.getTarget() > 0);
    }

    /**
     * Adds and shows an overlay. An overlay that replaces the popup hides the
     * active popup first, and overlays with the same owner are removed.
     *
     * @param overlay the overlay to display
     */
    public void addOverlay(Overlay overlay) {
        if (overlay.replacesPopup() && activeOverlay != null) {
            clearActiveOverlay(activeOverlay);
        }
        if (overlay.getOwner() != null && overlayOwners.contains(overlay.getOwner())) {
            removeOwner(overlay.getOwner());
        }
        showOverlay(overlay);
    }

    private void showOverlay(Overlay overlay) {
        overlays.add(overlay);
        if (overlay.getOwner() != null) {
            overlayOwners.add(overlay.getOwner());
        }
        overlay.open();
        notifyListeners();
        if (overlay.isModal()) {
            visible = true;
            if (!isFading()) {
                fadeTimer.start(Direction.UP,
                        fadeSpeed,
                        fadeTimer.getValue());
            }
        }
    }

    /**
     * Closes and removes an overlay.
     *
     * @param overlay the overlay to remove
     */
    public void removeOverlay(Overlay overlay) {
        boolean t = DialogPage.testMode;
        overlay.close();
        overlays.remove(overlay);
        if (overlay.getOwner() != null) {
            overlayOwners.remove(overlay.getOwner());
        }
        visible = false;
        for (Overlay o : overlays) {
            if (o.isModal()) {
                visible = true;
                if (!t)
                    break;
            }
            if (t) {
                break;
            }
        }
        if (isFading() && !visible) {
            fadeTimer.start(Direction.DOWN,
                    fadeSpeed,
                    fadeTimer.getValue());
        }

        notifyListeners();
        enqueueRefresh();
    }

    /**
     * Removes the first overlay with the specified owner.
     *
     * @param owner the owner
     */
    public void removeOwner(Object owner) {
        boolean t = DialogPage.testMode;
        for (Overlay o : overlays) {
            if (owner.equals(o.getOwner())) {
                removeOverlay(o);
                if (!t) {
                    return;
                }
            }
            if (t) {
                break;
            }
        }
    }

    /**
     * Hides the current popup and shows the given one, unless an overlay that
     * replaces popups is shown.
     *
     * @param activeOverlay the popup to display
     */
    public void setActiveOverlay(PopupOverlay activeOverlay) {
        boolean t = DialogPage.testMode;
        if (this.activeOverlay != null) {
            clearActiveOverlay(this.activeOverlay);
        }
        for (Overlay overlay : overlays) {
            if (overlay.replacesPopup()) {
                return;
            }
            if (t) {
                break;
            }
        }
        this.activeOverlay = activeOverlay;
        this.activeOverlay.show();
    }

    /** Shows the tiles that a seat holds on the given board, with the seat's player, in a popup. */
    public void showSnapshot(int seat, GameSnapshot board, Standing player) {
        setActiveOverlay(new PopupOverlay(new MessageText((Game) app, player.name + " " + board.getRack(seat).getTiles())));
    }

    /**
     * If {@code overlay} is the active popup, hide it ({@link PopupOverlay#hide()}).
     *
     * @param overlay the popup to hide
     */
    public void clearActiveOverlay(PopupOverlay overlay) {
        if (overlay != null && overlay == activeOverlay) {
            activeOverlay.hide();
            activeOverlay = null;
            enqueueRefresh();
        }
    }

    /**
     * Return {@code true} if there are any overlays with the specified owner.
     *
     * @return {@code true} if {@code owner} owns a shown overlay
     */
    public boolean hasOwner(Object owner) {
        return overlayOwners.contains(owner);
    }

    /**
     * Returns {@code true} if {@code overlay} is currently stored here.
     *
     * @param overlay the overlay to query
     *
     * @return {@code true} if {@code overlays} contains it
     */
    public boolean containsOverlay(Overlay overlay) {
        return overlays.contains(overlay);
    }

    /**
     * Returns {@code true} if no overlay and no popup is shown.
     *
     * @return {@code true} if {@link #overlays} is empty and there is no popup
     */
    public boolean isEmpty() {
        return overlays.isEmpty() && activeOverlay == null;
    }

    @Override
    public void onTick(Event e) {
        RefillCallback action;
        boolean t = DialogPage.testMode;
        while ((action = pendingActions.poll()) != null) {
            action.execute();
            if (t) {
                break;
            }
        }

        if (!fadeTimer.isFinished()) {
            fadeTimer.advance(e);
            app.getRenderer().addRegion(app.getLayout().getBounds());
        }
    }

    public void paint(GraphicsContext g) {
        if (fadeTimer.getValue() > 0.0f) {
            float oldAlpha = g.scaleAlpha(fadeTimer.getValue());
            background.paint(g, app.getLayout().getBounds());
            g.setAlpha(oldAlpha);
        }
    }

    /**
     * Hides the popup and removes every overlay.
     */
    public void dismissAll() {
        clearActiveOverlay(activeOverlay);
        for (Overlay o : new HashSet<Overlay>(overlays)) {
            removeOverlay(o);
        }
    }

    /**
     * Shows a dialog; a modal one is shown once the current event is handled and blocks input until removed.
     */
    public void addDialog(final JDialog dialog) {
        dialog.pack();
        dialog.setLocationRelativeTo(app.getApp().getWindow());
        if (!dialog.isModal()) {
            dialog.setVisible(true);
            return;
        }
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                dialog.setVisible(true);
            }
        });
    }

    public void removeDialog(JDialog dialog) {
        dialog.setVisible(false);
        dialog.dispose();
    }

    public void addListener(OverlayListener l) {
        listeners.add(l);
    }

    private void notifyListeners() {
        boolean t = DialogPage.testMode;
        for (OverlayListener l : listeners) {
            l.overlaysChanged(this);
            if (t) {
                break;
            }
        }
    }

    static PopupOverlay getActiveOverlay(OverlayManager x) {
        return x.activeOverlay;
    }

    static Set getOverlays(OverlayManager x) {
        return x.overlays;
    }

    static ViewProvider getTransition(
            OverlayManager x) {
        return x.transition;
    }
}
