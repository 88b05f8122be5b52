package alnodor;

/** Page listing the state of the game screen: phase, current player, session, animation. */
class GameView extends AbstractAppPanel {
	final TurnStateListener owner;

	GameView(TurnStateListener owner, Game game) {
		super(game);
		this.owner = owner;
	}

	@Override
	protected void buildContent2() {
		StringBuilder sb = new StringBuilder();
		getApp2().getScreen().appendState(sb);
		for (String line : sb.toString().split("\n")) {
			addTextItem(line);
		}
	}
}
