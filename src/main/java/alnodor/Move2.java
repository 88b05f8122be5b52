/*
 * Immutable description of a move: a move type, the Difficulty it applies to, an optional partner
 * tile and an index. Instances are built only through the static factories. newSpare sets the
 * index and newParticularCard sets the partner, while the other factories leave the index at -1
 * and the partner null. Callers query the type through the is-methods and the count cap through
 * getLimit.
 */
package alnodor;

final class Move2 {
	private final Difficulty tile;
	private final MoveType type;
	private final int index;
	private final TilePiece partner;

	private static final String TEXT = decode("");

	// Strings are stored XOR-masked with a five-value key.
	private static String decode(String encoded) {
		int[] key = {95, 89, 81, 40, 75};
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % key.length]);
		}
		return new String(chars).intern();
	}
	
	private Move2(Difficulty tile, MoveType type, TilePiece partner, int index){
		this.tile = tile;
		this.type = type;
		this.partner = partner;
		this.index = index;		
	}
	
	Difficulty getTile(){
		return tile;
	}
	
	/**
	 * FIX_LOOSE falls through its empty case to return false, as does any type not listed.
	 */
	@SuppressWarnings("fallthrough")
	boolean isLegalType(){
		switch (type){
		case SPARE:
		case PARTICULAR_CARD:
		case WINNING:
		case SIMPLE:
		case NORMAL: 
			return true;
		case FIX_LOOSE:
		}
		return false;
	}
	
	boolean isFixLoose(){
		return type == MoveType.FIX_LOOSE;
	}
	
	boolean isSimple(){
		return type == MoveType.SIMPLE;
	}
	
	boolean isSpare(){
		return type == MoveType.SPARE;
	}
	
	int getIndex() {
		return index;
	}
	
	boolean isParticularCard(){
		return type == MoveType.PARTICULAR_CARD;
	}
	
	TilePiece getPartner(){
		return partner;
	}
	
	boolean isWinning() {
		return type == MoveType.WINNING;
	}
	
	/**
	 * Caps at 20 for normal, winning and any other type, and at 3 for fix-loose, particular-card
	 * and spare moves, never above the tile's maxCount; e.g. maxCount 5 gives 5 for a normal move
	 * and 3 for a spare one.
	 */
	int getLimit(){
		switch (type){
		case NORMAL: 
		case WINNING:
			return Math.min(20, tile.maxCount);
		case FIX_LOOSE:
		case PARTICULAR_CARD:
		case SPARE:
			return Math.min(3, tile.maxCount);
		default:
			return Math.min(20, tile.maxCount);
		}
	}
		
	/**
	 * The partner is null for every type except particular-card, so in those cases the text ends
	 * in null.
	 */
	public String toString(){
		return  type.toString() + 
				TEXT +
				partner;
	}

	static Move2 newNormal(Difficulty tile) {
		return new Move2(tile,MoveType.NORMAL,null,-1);
	}
	
	static Move2 newSpare(Difficulty tile, int index) {
		return new Move2(tile,MoveType.SPARE,null,index);
	}	

	static Move2 newParticularCard(Difficulty tile, TilePiece partner) {
		return new Move2(tile,MoveType.PARTICULAR_CARD,partner,-1);		
	}

	static Move2 newWinning(Difficulty tile) {
		return new Move2(tile,MoveType.WINNING,null,-1);
	}

	static Move2 newSimple(Difficulty tile) {
		return new Move2(tile,MoveType.SIMPLE,null,-1);		
	}

	static Move2 newFixLoose(Difficulty tile) {
		return new Move2(tile,MoveType.FIX_LOOSE,null,-1);
	}
}
