/*
 * Builds candidate moves for one hand by feeding tile counts, the current player's rack and
 * optional partner or board-slot tiles into the inherited accumulator, then running progressively
 * wider searches. The searches cover runs and sets, table-run extensions, a refilled collector,
 * reuse of table groups, and tier-2 runs with final singles; each later stage runs only while
 * hasPlayableCandidate is false. Every search step resets the accumulator cursor, installs a rule
 * on the shared workingSet, adds tiles, and calls collectCandidates2, which turns the working
 * groups into MoveNodes in results. A nonzero SearchFlags.state breaks out of most loops early.
 */
package alnodor;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

final class MoveSearcher extends AbstractTileCollector {
	/**
	 * Filled by collectCandidates2 and returned by findMoves; nothing here clears it, so nodes
	 * stay across calls on one instance.
	 */
	private final Set<MoveNode> results = new HashSet<MoveNode>();
	private Move2 hand;
	/**
	 * Scratch builder shared by every search step: each step sets a rule and adds tiles before
	 * collectCandidates2 reads its groups.
	 */
	private final GroupCandidates workingSet;
	/**
	 * One rule per stage, used in turn by the run, set, extension, linked and final searches, and
	 * shared by all instances.
	 */
	private static final Rule runSeed;
	private static final Rule setSeed;
	private static final Rule groupSeed;
	private static final Rule singleSeed;
	private static final Rule lastSeed;
	
	public MoveSearcher(MoveNode aContext) {
		super(aContext);
		this.workingSet = new GroupCandidates(context.getState());
	}
	
	Collection<MoveNode> findMoves(Move2 move) {
		if (BytecodeDumper.enabled) {
			context.getLog().dispatch(DiagnosticLog.PRIMARY_KEY, strings[0] + move + strings[4] + this.context.getState().getCurrentPlayer()
				+ strings[1] + this.context + "\n" + BytecodeDumper.dumpCode(context.getState()));
		}
		this.hand = move;
		// The tile values from the context are loaded first; a nonzero SearchFlags.state stops
		// after the first entry.
		loadCounts();
		// The spare slot is considered only when the hand branch did not run, or when it ran for a
		// simple move with SearchFlags.state nonzero.
		boolean checkSpare = true;
		if (this.hand.isLegalType() || this.hand.isFixLoose())
		{
			addHandTiles();
			if (move.isParticularCard()) {
				final int h = context.getState().getCurrentPlayer();
				accumulator.putCopy(move.getPartner(), h);
			}
			checkSpare = false;
			if  (move.isSimple()) {
				// Simple moves drop unplayable entries before any search.
				accumulator.removeUnplayable();
				checkSpare = SearchFlags.state != 0;
			}
		}
		
		if (checkSpare && this.hand.isSpare())
		{
			Constants cc = context.getState().getBoard().getSlot(move.getIndex()).getKey();
			accumulator.putLast(context.getState().getBoard().getSlot(move.getIndex()).getTile(), move.getIndex());
		}
		
		// With no indexed actions and nothing playable there is nothing to seed a search, so
		// results is returned unchanged.
		if (accumulator.getIndexed().isEmpty() && !accumulator.hasPlayable()) {
			return results;
		}
		processGroups();
		if (context.getState().getPhase().isFinished()) {
			return results;
		}

		// From here each stage runs only while no playable candidate is reported, widening the
		// search one step at a time.
		if (!hasPlayableCandidate()) {
			visitGroups();
			searchExtensions();
		}
		if  (move.isSimple()) {
			return results;
		}
		if (!hasPlayableCandidate()) {
			
			if (BytecodeDumper.enabled) {
				context.getLog().dispatch(DiagnosticLog.PRIMARY_KEY, strings[2]);
			}
			fillCollector();
			collectCandidates();
			processGroups();
			searchExtensions();
		}
		if (!hasPlayableCandidate()) {
			// Only the single best extra action is tried against table groups; null skips the
			// reuse step.
			CardAction card = accumulator.bestExtra();
			if (card != null) {
				addReusableCandidates(card);
			}
		}
		// The last stage also needs the context below its depth limit and tier 2 unlocked in
		// settings.
		if (!hasPlayableCandidate() && !context.isAtDepthLimit() && context.getSettings().unlockedTier2) {
		
			if (BytecodeDumper.enabled) {
				context.getLog().dispatch(DiagnosticLog.PRIMARY_KEY, strings[3]);
			}
			collectRuns();
			processGroups();
			searchExtensions();
			if (!move.isParticularCard()) {
				addFinalCandidates();
			}
		}
		return results;
	}

	
	private void loadCounts()
	{
		for (Map.Entry<TilePiece, Integer> entry : this.context.getTileValues().entrySet()) {
			accumulator.put(entry.getKey(), entry.getValue());
			if (SearchFlags.state != 0) { break; }
		}
	}
	
	private void addHandTiles() {
		int value = context.getState().getCurrentPlayer();
		
		
		Iterator<TilePiece> e = context.getState().getBoard().getRack(value).getTiles().iterator();
		while (e.hasNext()) {
			TilePiece tile = e.next();
			accumulator.putCopy(tile, value);
			if (SearchFlags.state != 0) { break; }
		}
		
	}
	
	/**
	 * The answer comes from host flags, not the nodes themselves: the first valid node returns
	 * flag 31, and otherwise (including an empty set or an early break) flag 81 is returned.
	 */
	private boolean hasPlayableCandidate() {
		for (Iterator<MoveNode> it = results.iterator(); it.hasNext();) {
	        
			MoveNode m = it.next();
			if (m.isValid()) {
				return this.context.getState().getHost().getFlags().isSet(31);
			}
			if (SearchFlags.state != 0) { break; }
		}
		return this.context.getState().getHost().getFlags().isSet(81);
	}

	/**
	 * Each working group is copied into a node via MoveNode.extend and kept if it is non-null and
	 * not exhausted. The hand tile's scale acts as a random filter: a scale of 0 keeps every node,
	 * a scale of 0.5 keeps about 60% (1 − 0.5/1.25), and a scale of 1.25 or more keeps none.
	 */
	private void collectCandidates2() {
		for (Iterator<TileGroup2> it = workingSet.getGroups().iterator(); it.hasNext();) {
			TileGroup2 candidate = it.next();
			MoveNode m = MoveNode.extend(this.context, new TileGroup2(candidate));
			if (m != null && !m.isExhausted()) {
				if (hand.getTile().scale == 0.0F || Math.random() * 1.25 > hand.getTile().scale)
				{
					results.add(m);
				}
			}
			if (SearchFlags.state != 0) { break; }
		}
	}
	
	
	/**
	 * Every indexed action seeds both a run search and a set search from its rack position.
	 */
	private void processGroups() {
		for (Iterator<CardAction> it = accumulator.getIndexed().iterator(); it.hasNext();) {
			CardAction card = it.next();
			if (BytecodeDumper.enabled) {
				context.getLog().dispatch(DiagnosticLog.PRIMARY_KEY, strings[7] + card);
			}
			searchRuns(card.getRack());
			searchSets(card.getRack());
			if (SearchFlags.state != 0) { break; }
		}
	}

	/**
	 * Collects runs in the seed's suit that contain the seed. Each outer pass starts one rank
	 * lower, extends upward, and accepts a first group only when it has at least 3 tiles and at
	 * least size tiles, so every run reaches back to the seed. For example, with seed 5, the third
	 * pass starts at 3 with size 3, and its shortest collected run is 3-4-5.
	 */
	private void searchRuns(Constants seed) {

		int index = seed.getSuit();
		int min = seed.getRank();
		int card = -1;
		int size = 1;
		int value = min;
		do {
			accumulator.resetCursor();
			workingSet.setRule(runSeed);

			CardAction xv = accumulator.nextAt(index, value);
			if (!workingSet.addTile(xv) && SearchFlags.state == 0) { return; }
			// The first start tile's stage is remembered, and a later start with the same stage
			// ends the search, as does a start tile that cannot be added.
			if (card < 0) {
				card = xv.getStage();
			} else if (xv.getStage() == card && SearchFlags.state == 0) {
				return;
			}
			
			int n = value;
			// values above 13 wrap around to the low end, depending on the mode
			while ((++n <= 13 || tileSource != JokerMode.LOW) && (n <= 14 || tileSource != JokerMode.EITHER || SearchFlags.state != 0)) {
				// In LOW mode the inner loop stops before 14; in EITHER mode it allows 14, which
				// wraps to 1 as an ace above the king. Other modes keep going until a tile fails
				// or the wrapped rank comes back to the start.
				int wrapped = n <= 13 ? n : n - 13;
				if (wrapped == value && SearchFlags.state == 0 || !this.workingSet.addTile(accumulator.nextAt(index, wrapped)) && SearchFlags.state == 0) { break; }
				if (this.workingSet.getFirstGroupSize() >= 3) {
					if (this.workingSet.getFirstGroupSize() >= size) {
						collectCandidates2();
					}
				}
				if (SearchFlags.state != 0) { break; }
			}
			
			value--;
			size++;
			if (value < 1) {
				// With EITHER and an ace seed, restarting at 12 with size raised again makes the
				// next pass Q-K-A and the one after J-Q-K-A; in BOTH mode, 0 becomes 13.
				if (tileSource == JokerMode.EITHER && min == 1) {
					value = 12;
					size++;
					if (SearchFlags.state == 0) { continue; }
				}
				if (tileSource == JokerMode.BOTH) {
					value += 13;
				}
			}
		} while (SearchFlags.state == 0);
	}

	/**
	 * First tries all four suits of the seed's rank and collects only a full four. Then, for each
	 * suit other than the seed's, it leaves that suit out and collects exactly three. For example,
	 * seed suit 2 tries the sets without suit 0, 1 and 3, each of which still includes suit 2.
	 */
	private void searchSets(Constants seed) {
		int n = seed.getSuit();
		int v = seed.getRank();
		accumulator.resetCursor();
		
		workingSet.setRule(setSeed);
		for (int i = 0; i < 4; i = ++i)
		{
			this.workingSet.addTile(accumulator.nextAt(i, v));
			if (SearchFlags.state != 0) { break; }
		}
		if (workingSet.getFirstGroupSize() == 4) {
			collectCandidates2();
		}
		
		
		for (int i = 0; i < 4; i = ++i) { 
			if (i != n) {
				accumulator.resetCursor();
				workingSet.setRule(setSeed);
				for (int j = 0; j < 4; j = ++j) {
					if (j != i) { workingSet.addTile(accumulator.nextAt(j, v)); }
					if (SearchFlags.state != 0) { break; }
				}
				if (workingSet.getFirstGroupSize() == 3) {
					collectCandidates2();
				}
			}
			if (SearchFlags.state != 0) { break; }
		}
	}

	/**
	 * For each indexed action, tries extending table runs forward and backward, then linking the
	 * action to single-tile entries.
	 */
	private void searchExtensions() {
		for (Iterator<CardAction> it = accumulator.getIndexed().iterator(); it.hasNext();) {
			CardAction card = it.next();
			if (BytecodeDumper.enabled) {
				context.getLog().dispatch(DiagnosticLog.PRIMARY_KEY, strings[6] + card);
			}
			extendGroup(card.getRack(), 1);
			extendGroup(card.getRack(), -1);
			searchLinked(card.getRack());
			if (SearchFlags.state != 0) { break; }
		}
	}

	/**
	 * dy = 1 uses forwardRuns and dy = −1 uses backwardRuns. m = 0 looks up the seed's rank and m
	 * = 1 the rank one step against dy, wrapping below 1 by +13 unless the mode is LOW, and above
	 * 13 by −13 only in BOTH.
	 */
	private void extendGroup(Constants seed, int dy) {
		Map<Constants, Set<TileEntry>> runs = dy > 0 ? forwardRuns : backwardRuns;
		
		
		for (int m = 0; m <= 1; m = ++m)
		{
			Constants nt = seed;
			
			Integer ic = nt.getSuit();
			
			int v = nt.getRank() - m * dy;
			if (v < 1) { if (tileSource != JokerMode.LOW) { v += 13; } }
			else if (v > 13 && tileSource == JokerMode.BOTH) { v -= 13; }
			if (v >= 1 && v <= 13) {
				Set<TileEntry> trend = runs.get(Constants.of(ic, v));
				if (trend != null) {
					Iterator<TileEntry> it2 = trend.iterator();
					while (it2.hasNext()) {
						TileEntry trend2 = it2.next();
						accumulator.resetCursor();
						workingSet.setRule(groupSeed);
						int current = v;
						
						int i = 0;
						// Adds at most getIndex tiles and stops at the first one rejected. Once
						// the group holds more than m tiles, it is reconciled with the entry, and
						// an emptied group ends that entry.
						while (i < trend2.getIndex() && (workingSet.addTile(accumulator.nextAt(ic.intValue(), current)) || SearchFlags.state != 0)) {
							if (workingSet.getFirstGroupSize() > m) {
								workingSet.removeInvalid(trend2);
								if (workingSet.getFirstGroupSize() == 0 && SearchFlags.state == 0) { break; }
								collectCandidates2();
							}
							// Steps one rank in direction dy with full wraparound: 13 + 1 gives 1,
							// and 1 − 1 gives 13.
							current = current+dy; if (current < 1) { current = current+13; } else if (current > 13) { current = current-13; }
							
							i++;
							if (SearchFlags.state != 0) { break; }
						}
						if (SearchFlags.state != 0) { break; }
					}
				}
			}
			if (SearchFlags.state != 0) { break; }
		}
	}

	/**
	 * Only entries keyed by exactly this seed are used; a missing key means nothing is linked.
	 */
	private void searchLinked(Constants seed) {
		Set<TileEntry> trend = forwardSingles.get(seed);
		if (trend == null) { return; }
		
		for (Iterator<TileEntry> it = trend.iterator(); it.hasNext();) {
			
			TileEntry entry = it.next();
			accumulator.resetCursor();
			workingSet.setRule(singleSeed);
			if (this.workingSet.addTile(accumulator.nextAt(seed.getSuit().intValue(), seed
					.getRank()))) {
				this.workingSet.removeInvalid(entry);
				collectCandidates2();
			}
			if (SearchFlags.state != 0) { break; }
		}
	}

	/**
	 * Returns at once when REUSE_IN_MELD is enabled and the phase refuses to drop the card.
	 * Otherwise it looks at every table group not already holding the card, and each position that
	 * group offers yields a card-only working set, reconciled with an entry built from the group's
	 * first tile and that position.
	 */
	private void addReusableCandidates(CardAction g) 
	{
		if (
	        this.context.getState().getSettings().isEnabled(ActionType.REUSE_IN_MELD) 
	    && !this.context.getState().getPhase().canDropOn(g.getCard())
	       ) 
			return;

		for (Iterator<TileGroup> it = this.context.getState().getBoard().getTable().getGroups().iterator(); it
				.hasNext();) {
			TileGroup tgx = it.next();
			if (!tgx.contains(g.getCard())) 
			{
				for (Iterator<Float> it2 = tgx.positionsFor(g.getCard()).iterator(); it2
						.hasNext();) 
				{
					float v = it2.next();
					this.workingSet.setRule(Rule.DEFAULT);
					this.workingSet.addTile(g);
					this.workingSet.removeInvalid(new TileEntry(tgx.getFirstTile(), v, 1));
				
					collectCandidates2();
					if (SearchFlags.state != 0) { break; }
				}
			}
			if (SearchFlags.state != 0) { break; }
		}
	}

	/**
	 * Walks the backward singles; keys for which the accumulator has no tile are skipped, and each
	 * entry of the remaining keys gets a fresh lastSeed set holding that tile.
	 */
	private void addFinalCandidates() {
		if (BytecodeDumper.enabled) {
			context.getLog().dispatch(DiagnosticLog.PRIMARY_KEY, strings[5]);
		}
		for (Map.Entry<Constants, Set<TileEntry>> entry : backwardSingles
				.entrySet()) {
			accumulator.resetCursor();
			Constants seed = entry.getKey();
			
			CardAction g = accumulator.nextAt(seed.getSuit().intValue(), seed.getRank());
			if (g != null) {
				for (Iterator<TileEntry> it = entry.getValue().iterator(); it
						.hasNext();) {
					TileEntry entry2 = it.next();

					this.workingSet.setRule(lastSeed);

					if (this.workingSet.addTile(g)) {
						this.workingSet.removeInvalid(entry2);
						collectCandidates2();
					}
					if (SearchFlags.state != 0) { break; }
				}
			}
			if (SearchFlags.state != 0) { break; }
		}
	}




	private static final String[] strings;

	static {
		String[] decoded = new String[8];
		for (int i = 0; i < decoded.length; i++) {
			decoded[i] = decode("");
		}
		strings = decoded;
		runSeed = new MeldPolicy();
		setSeed = new SetFilter();
		groupSeed = new TileReuseRule();
		singleSeed = new ReuseMeldValidator();
		lastSeed = new ReplaceFilter();
	}

	// XOR-decodes a literal with a five-byte key
	private static String decode(String encoded) {
		char[] c = encoded.toCharArray();
		int t = c.length;
		int b = 0;
		if (t > 0) do {
			int key;
			switch (b % 5) {
			case 0:
				key = 57;
				break;
			case 1:
				key = 16;
				break;
			case 2:
				key = 67;
				break;
			case 3:
				key = 89;
				break;
			default:
				key = 73;
				break;
			}
			c[b] = (char) (c[b] ^ key);
			b++;
		} while (b < t);
		return new String(c).intern();
	}
}
