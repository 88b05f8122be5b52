package alnodor;

import java.util.List;

/**
* A move that deals tiles from the deck to a set of indexed slots.
*/
public final class IndexedAttribute extends GameMove {

	private final int[] indices;

	private static final String[] strings;

	// Encoded strings, decoded when the class is loaded.
	static {
		strings = new String[] {
			decode(""), decode(""), decode("")
		};
	}

	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 9;
				break;
			case 1:
				key = 51;
				break;
			case 2:
				key = 5;
				break;
			case 3:
				key = 88;
				break;
			default:
				key = 18;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	* Constructor.
	*
	* @param indices the slot indices to deal to
	*/
	public IndexedAttribute(int[] indices) {
		this.indices = indices;
	}

	/**
	* Applies the move to the given session.
	*
	* @param session the game session
	*/
	@Override
	public void applyTo(Game session) {
		Visitor callback = new Visitor(this, session);
		applyWithListener(session, new ActionTask(session, callback));
	}

	/**
	* Deals one tile from the deck to each indexed slot, once per player;
	* in debug mode one more tile goes to the pool.
	*
	* @param state the state to modify
	*/
	@Override
	public void applyToBoard(Config state) {
		boolean flag = GameMove.active;

		state.selectPlayer(-1);
		TileGroup temp = new NormalizedGroup(state);
		int i = 0;
		while (i < state.getSettings().getTimeout()) {
			int[] indices = this.indices;
			int length = indices.length;
			int j = 0;
			while (j < length) {
				int m = indices[j];
				TilePiece tile = state.getBoard().getDeck().peekTile();
				
				if (tile != null || flag) {
					state.getBoard().getDeck().moveTo(tile, temp);
					Rack dest = state.getBoard().getRack(m);
					dest.addTiles(temp.getTiles());
					temp.clearTiles();
				} else {
					break;
				}
				if (flag) {
					break;
				}
				j++;
			}
			i++;
			if (flag) {
				break;
			}
		}
		
		if (state.getSettings().isDebug()) {
			TilePiece tile = state.getBoard().getDeck().peekTile();
			if (tile != null) {
				state.getBoard().getDeck().moveTo(tile, temp);
				state.getBoard().getPool().add(temp);
				temp.clearTiles();
			}
		}
	}

	/**
	* Writes this move's indices to the given writer.
	*
	* @param writer the writer
	*/
	@Override
	public void writeBody(IndentedWriter writer) {
		boolean flag = GameMove.active;

		writer.writeNamedValue(IndexedAttribute.strings[1], IndexedAttribute.strings[2]);
		writer.writeOpen(IndexedAttribute.strings[0]);
		writer.newSection();
		int[] indices = this.indices;
		int length = indices.length;
		int i = 0;
		while (i < length) {
			int m = indices[i];
			writer.writeInt(m);
			
			if (flag) {
				break;
			}
			i++;
		}
		writer.trimSection();
	}

	/**
	* Reads the indices from the given command.
	*
	* @param command the command
	*/
	IndexedAttribute(Command command) {
		boolean flag = GameMove.active;

		List<Node> list = command.getElement().getRequired
			(IndexedAttribute.strings[0]).children();
		indices = new int[list.size()];
		int i = 0;
		for (Node current : list) {
			indices[i++] = current.asInt();
			
			if (flag) {
				break;
			}
		}
	}

	static int[] getIndices(IndexedAttribute attribute) {
		return attribute.indices;
	}

}
