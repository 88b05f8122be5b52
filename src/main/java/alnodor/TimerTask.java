package alnodor;

/** The task run when a turn's time is up: the turn ends with the result its phase has reached. */
class TimerTask {
  final GameScreen2 turn;

  TimerTask(GameScreen2 turn) {
    this.turn = turn;
  }

  void execute(Game game) {
    turn.applyEnd(turn.getPhase().getResult());
  }
}
