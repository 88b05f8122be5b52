/*
 * Shows the log of the ended game as a modal layer on the board's glass pane. show hands this
 * overlay to the game's overlay manager; open adds the panel to the glass pane and close removes
 * it and repaints. A click on the text asks the manager to remove the overlay.
 */
package alnodor;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** The layer over the board that shows the log of the game just ended: one at a time (owner {@link #KEY}); a click closes it. */
final class HintAction implements Overlay {
    /**
     * One shared key, so every instance reports the same owner.
     */
    static final Object KEY = new Object();

    private final Game game;
    private final JPanel layer = new JPanel(new BorderLayout());

    HintAction(Game game) {
        this.game = game;
        // The log is read once here, so the layer shows the log as it stood when this object was
        // built.
        JTextArea text = new JTextArea(game.getScreen().getLog());
        text.setEditable(false);
        text.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                HintAction.this.game.getOverlayManager().removeOverlay(HintAction.this);
            }
        });
        layer.add(new JScrollPane(text), BorderLayout.CENTER);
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
        // A sixth of the width and height on each side leaves a centred box two thirds the size; a
        // 600 by 300 pane gives bounds 100, 50, 400, 200.
        layer.setBounds(glass.getWidth() / 6, glass.getHeight() / 6, glass.getWidth() * 2 / 3, glass.getHeight() * 2 / 3);
        glass.add(layer);
        // validate lays out the newly added layer so it appears.
        glass.validate();
    }

    @Override
    public void close() {
        JPanel glass = game.getGlassPane();
        glass.remove(layer);
        glass.repaint();
    }
}
