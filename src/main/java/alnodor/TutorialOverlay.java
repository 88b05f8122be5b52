/*
 * Shows the tutorial as a transparent layer laid over the whole glass pane. show() hands the
 * overlay to the game's overlay manager, and a click on the layer asks that manager to remove it.
 * open() and close() add the layer to the glass pane and take it off again.
 */
package alnodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/** The tutorial layer over the board: one at a time (owner {@link #KEY}); a click closes it. */
final class TutorialOverlay implements Overlay {
    /**
     * One shared owner object for every instance, so all tutorial overlays report the same owner.
     */
    static final Object KEY = new Object();

    private final Game game;
    private final JPanel layer = new JPanel();

    TutorialOverlay(Game game) {
        this.game = game;
        // A non-opaque panel leaves the board visible underneath while still taking the mouse
        // clicks.
        layer.setOpaque(false);
        layer.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Removal goes through the same overlay manager that show() added the overlay to.
                TutorialOverlay.this.game.getOverlayManager().removeOverlay(TutorialOverlay.this);
            }
        });
    }

    void show() {
        game.getOverlayManager().addOverlay(this);
    }

    @Override
    public Object getOwner() {
        return KEY;
    }

    @Override
    public boolean isModal() {
        return true;
    }

    @Override
    public boolean replacesPopup() {
        return true;
    }

    @Override
    public void open() {
        JPanel glass = game.getGlassPane();
        // The layer takes the glass pane's size as it is at the moment of opening.
        layer.setBounds(0, 0, glass.getWidth(), glass.getHeight());
        glass.add(layer);
        glass.validate();
    }

    @Override
    public void close() {
        JPanel glass = game.getGlassPane();
        glass.remove(layer);
        glass.repaint();
    }
}
