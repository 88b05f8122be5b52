package alnodor;

import java.awt.GridLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The window of a session, titled by the action that opened it. Opened from the session item it lists the players
 * at the table with their score in this game and their session record (wins, points, games); a column label sorts
 * the list by its column.
 */
public class SessionDialog extends JDialog {
	final SessionPanel owner;

	public SessionDialog(SessionPanel owner, String caption) {
		super((Window) null, caption);
		this.owner = owner;
		if (owner != null) {
			add(new Standings(owner.getGame()).table);
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		}
	}

	public void open() {
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}

	/** The player list: a row of column labels, then a row for each occupied seat, in the order of the chosen label. */
	private final class Standings extends Listener2 {
		private final Game game;
		private final CardComparator order;
		private final List<ToggleLabel> labels = new ArrayList<ToggleLabel>();
		final JPanel table = new JPanel(new GridLayout(0, SortOrder.values().length + 1));

		Standings(Game game) {
			this.game = game;
			this.order = new CardComparator(this, game);
			for (SortOrder key : SortOrder.values()) {
				labels.add(new ToggleLabel(this, "", key.name()));
			}
			labels.get(0).setSelected(true);
			fill();
		}

		@Override
		void onSelected(String key) {
			for (ToggleLabel label : labels) {
				label.setSelected(label.getKey().equals(key));
			}
			order.setSortKey(SortOrder.valueOf(key));
			fill();
		}

		private void fill() {
			GameScreen2 screen = game.getScreen();
			List<GameState> players = new ArrayList<GameState>();
			for (int seat : screen.getRack().occupiedSlots()) {
				GameState player = screen.getRack().slot(seat);
				setScore(player, screen.getSettings().toScore(screen.getBoard().getPlayer(seat).getPoints()));
				players.add(player);
			}
			players.sort(order);
			table.removeAll();
			table.add(new JLabel());
			for (ToggleLabel label : labels) {
				table.add(label);
			}
			for (GameState player : players) {
				table.add(new JLabel(player.getName()));
				table.add(new JLabel(String.valueOf(getScores(this).get(player))));
				table.add(new JLabel(String.valueOf(player.getWins())));
				table.add(new JLabel(String.valueOf(player.getPoints())));
				table.add(new JLabel(String.valueOf(player.getGamesPlayed())));
			}
			table.revalidate();
			table.repaint();
		}
	}
}
