package alnodor;

/** Runs the final set-up of a game that was resumed, on the event dispatch thread. */
class ResumeTask implements Runnable {
  final BaseGame game;

  ResumeTask(BaseGame game) {
    this.game = game;
  }

  @Override
  public void run() {
    game.setup();
  }
}
