/*
 * Builds the folding row for one turn of the hand panel. The constructor turns the turn's player,
 * score and tiles into the texts of a RowPanel, whose header click shows or hides the tile list.
 * The turn stays reachable through getTurn, which HandRowComparator reads to order the rows.
 */
package alnodor;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * One turn in the hand panel: a header that folds a list of the turn's tiles in and out.
 */
final class HandRow {
    private final MeldTurn turn;
    private final RowPanel panel;

    HandRow(Game game, Dispatcher player, MeldTurn turn) {
        this.turn = turn;
        // The title is the player followed by the score in brackets, so a player P with score 12
        // reads "P (12)"; the body is the tile list as text.
        this.panel = new RowPanel(String.valueOf(turn.player) + " (" + turn.score + ")", String.valueOf(turn.tiles));
    }

    MeldTurn getTurn() {
        return turn;
    }

    RowPanel getPanel() {
        return panel;
    }

    static final class RowPanel extends JPanel {
        private final JLabel body;

        RowPanel(String title, String content) {
            super(new BorderLayout());
            JLabel header = new JLabel(title);
            body = new JLabel(content);
            add(header, BorderLayout.NORTH);
            add(body, BorderLayout.CENTER);
            // The body starts hidden, so each row first shows only its header.
            body.setVisible(false);
            header.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    // Each click flips the body's current visibility, so clicks alternate between
                    // open and closed.
                    setExpanded(!body.isVisible());
                }
            });
        }

        void setExpanded(boolean expanded) {
            body.setVisible(expanded);
            // Showing or hiding the body changes the panel's preferred height, so the surrounding
            // layout must be redone.
            revalidate();
        }
    }
}
