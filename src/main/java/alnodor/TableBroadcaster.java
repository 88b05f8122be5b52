package alnodor;

import java.util.Map;

/**
 * Hands what the table decides to the game's own screen state, the table's only client.
 */
final class TableBroadcaster {
  private final Game game;
  private final SnapshotDispatcher snapshots;

  TableBroadcaster(Game game) {
    this.game = game;
    this.snapshots = new SnapshotDispatcher(game);
  }

  void tableCreated(Limits limits, Move rules, int start) {
    game.getScreen().setRack(new Rack2(game, limits, start));
    sendMove(rules);
  }

  void sendMove(Move rules) {
    game.getScreen().setSettings(rules);
  }

  void seatsChanged(Map<Integer, Standing> seats) {
    game.getScreen().getRack().syncTiles(seats);
  }

  void prepare() {
    game.getScreen().setInGame(false);
  }

  void begin() {
    game.getScreen().setInGame(true);
  }

  void sendSnapshot(GameSnapshot snapshot) {
    game.getScreen().setBoard(snapshot);
  }

  /** The move is played on the board, and the board's views follow it; a player going out, declared or with the hand played out, also goes to the game. */
  void sendGameMove(GameMove move) {
    move.applyToBoard(game.getScreen());
    game.getScreen().getBoard2().resetViews();
    if (move instanceof GameRules || move instanceof Submission) {
      move.applyTo(game);
    }
  }

  void setCurrentSeat(int seat) {
    game.getScreen().selectPlayer(seat);
  }

  void playComputerTurn(int seat, GameSnapshot snapshot) {
    new Config2(game, seat).play(snapshot);
  }

  void sendComputerPlayer(ComputerPlayer player) {
    player.registerWith(game);
  }

  /** The game is over: the screen takes the result, then the winner's seat is shown on the final board. */
  void gameEnded(Result result) {
    game.getScreen().handleResult(result);
    int winner = game.getScreen().getRack().getWinner();
    if (winner >= 0) {
      snapshots.dispatch(winner, game.getScreen().getBoard());
    }
  }

  void resetTable(int seat) {
    game.getScreen().onReset();
  }
}
