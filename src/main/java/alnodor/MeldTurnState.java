package alnodor;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class MeldTurnState extends Action4 {
  /**
   * Filled once by the static block and looked up by position, so each index keeps the meaning of
   * its place in the encoded array.
   */
  private static final String[] messages;
  /**
   * Tiles this seat may work with this turn. onBegin sets it to the union of the scanned racks,
   * draw pile, discard pile and state selection, and apply narrows it to this seat's rack.
   */
  private final Set<TilePiece> allowedTiles = new HashSet<>();
  /**
   * Tiles that were in the two board slots when onBegin ran, kept so later checks can tell whether
   * a slot tile is new or the slots changed.
   */
  private final Set<TilePiece> discardTiles = new HashSet<>();
  /**
   * Discard pile contents at turn start; canAddAll refuses collections containing any of them, and
   * getResult treats a rack holding only these as having nothing to discard.
   */
  private final Set<TilePiece> fixedTiles = new HashSet<>();
  private final Move rules;
  /**
   * Tiles from newly scored melds, added by onUpdate when option 38 is on; canInsertAll refuses to
   * move them into this seat's own target.
   */
  private final Set<TilePiece> replaceable = new HashSet<>();
  /**
   * Tiles hovered via onHover that were not already allowed; the joker checks accept tiles found
   * here.
   */
  private final Set<TilePiece> newTiles = new HashSet<>();
  private int seat;
  /**
   * Draws counted toward rules.getRequiredDraws(). onPlace stops raising it once the requirement
   * is met, but onRemove raises it unconditionally.
   */
  private int tilesTaken = 0;
  private boolean tookDiscard = false;
  /**
   * Draws beyond the requirement, compared against getMaxExtraDraws() unless extra draws are
   * unlimited.
   */
  private int surplusCount = 0;
  /**
   * True when at least one table tile is also in allowedTiles, as recomputed by refreshPlayable.
   */
  private boolean hasPlayable = false;
  private boolean locked = false;
  /**
   * Cached MeldChecker result. needsRecheck starts true and is set again by onEnd, which makes
   * isMeldReady discard the cache and check again.
   */
  private boolean meldPending = false;
  private boolean needsRecheck = true;
  /**
   * Tile taken in the most recent onRemove; isRequiredTileHeld requires it to still be on the
   * table or in a slot.
   */
  private TilePiece lastDiscard = null;
  /**
   * True while this seat's rack is unopened, as set in onReset. It makes moves outside
   * allowedTiles fail, and onUpdate clears it after opening when the rules allow.
   */
  private boolean restricted = false;
  private final Set<TilePiece> scratch = new HashSet<>();
  private boolean immediate = false;
  /**
   * While true, canUndo and isLocked return false, getStatus reports NOT, and getResult relaxes
   * its rack-size and fixed-tile checks.
   */
  private boolean suspended = false;

  static {
    String[] encoded = new String[]{
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", ""};
    // One decoded string is produced per encoded entry and stored at the same index.
    String[] decoded = new String[encoded.length];
    // Message texts are stored XOR-encoded with a repeating five-value key.
    for (int index = 0; index < encoded.length; index++) {
      char[] chars = encoded[index].toCharArray();
      for (int position = 0; position < chars.length; position++) {
        int key;
        // The key depends only on the character's position modulo 5, so position 7 uses the case 2
        // key just as position 2 does.
        switch (position % 5) {
          case 0:
            key = 73;
            break;
          case 1:
            key = 123;
            break;
          case 2:
            key = 9;
            break;
          case 3:
            key = 98;
            break;
          default:
            key = 95;
            break;
        }
        chars[position] = (char) (chars[position] ^ key);
      }
      // Interning makes equal decoded texts share one instance.
      decoded[index] = new String(chars).intern();
    }
    messages = decoded;
  }

  public MeldTurnState(Config config, int seat) {
    super(config);
    this.seat = seat;
    // Rules are read once from the state's settings. Most queries dereference them directly; only
    // getResult tests for null.
    this.rules = this.state.getSettings();
  }

  @Override
  public Action4 copyWith(Config config) {
    int debugLevel = Config.debugLevel;
    // The new instance is built for the given config, so its state and rules come from that
    // config. The counters are then copied, and each set's contents are added to the copy's own
    // set, so later adds or clears on one instance leave the other's sets unchanged.
    MeldTurnState copy = new MeldTurnState(config, this.seat);
    copy.tilesTaken = this.tilesTaken;
    copy.tookDiscard = this.tookDiscard;
    copy.surplusCount = this.surplusCount;
    copy.hasPlayable = this.hasPlayable;
    copy.locked = this.locked;
    copy.meldPending = this.meldPending;
    copy.needsRecheck = this.needsRecheck;
    copy.lastDiscard = this.lastDiscard;
    copy.restricted = this.restricted;
    copy.allowedTiles.addAll(this.allowedTiles);
    copy.fixedTiles.addAll(this.fixedTiles);
    copy.discardTiles.addAll(this.discardTiles);
    copy.replaceable.addAll(this.replaceable);
    copy.newTiles.addAll(this.newTiles);
    copy.immediate = this.immediate;
    copy.suspended = this.suspended;
    if (BuildInfo.variant != 0) {
      ++debugLevel;
      Config.debugLevel = debugLevel;
    }

    return copy;
  }

  @Override
  void onInit() {
    this.suspended = false;
    // Recomputing hasPlayable here also triggers state.onEnd, so listeners see the initial
    // playable status.
    this.refreshPlayable();
  }

  @Override
  public int getPriority() {
    // The seat index doubles as the priority, and canInsertAll compares insertion targets against
    // it.
    return this.seat;
  }

  @Override
  public void onReset() {
    // The tile sets are rebuilt first so the meld check and the playable refresh below see the
    // current board.
    this.onBegin();
    this.restricted = !this.state.getBoard().getRack(this.seat).isOpened();
    // With no draws required, the meld check may run immediately, with no triggering tile.
    if (this.rules.getRequiredDraws() == 0) {
      this.maybeMeld(null);
    }

    // state.onReset runs before refreshPlayable, which in turn calls state.onEnd.
    this.state.onReset();
    this.refreshPlayable();
  }

  @Override
  public void onBegin() {
    int debugLevel = Config.debugLevel;
    this.fixedTiles.clear();
    this.allowedTiles.clear();
    this.discardTiles.clear();
    this.newTiles.clear();
    // Discard pile tiles become fixed and are also added to allowedTiles further down.
    this.fixedTiles.addAll(this.state.getBoard().getDiscardPile().getTiles());
    int rackIndex = 0;

    TilePiece tile;
    // While debugLevel is zero, this visits racks 0 through 3 and adds all their tiles.
    while (rackIndex < 4) {
      Rack rack = this.state.getBoard().getRack(rackIndex);
      this.allowedTiles.addAll(rack.getTiles());
      ++rackIndex;
      if (debugLevel != 0) {
        break;
      }
    }

    this.allowedTiles.addAll(this.state.getBoard().getDrawPile().getTiles());
    this.allowedTiles.addAll(this.fixedTiles);
    int slot = 0;

    // Checks both board slots; an empty slot returns null and is skipped.
    while (slot < 2) {
      tile = this.state.getBoard().getSlot(slot).getTile();
      if (tile != null) {
        this.discardTiles.add(tile);
      }

      ++slot;
      if (debugLevel != 0) {
        break;
      }
    }

    this.allowedTiles.addAll(this.state.getSelection());
  }

  @Override
  public void onEnd() {
    this.needsRecheck = true;
  }

  @Override
  public void onPlace(TilePiece tile) {
    tally: {
      // Under debugLevel zero, a placement counts as a required draw until the requirement is met,
      // then as surplus. With two required draws, the first two placements raise tilesTaken to 1
      // and 2, and the third raises surplusCount to 1.
      if (this.tilesTaken < this.rules.getRequiredDraws()) {
        ++this.tilesTaken;
        if (Config.debugLevel == 0) {
          break tally;
        }
      }

      ++this.surplusCount;
    }

    // The meld check runs only once the requirement is met and extra draws are under the cap or
    // unlimited; with a cap of 3 and surplusCount already 3, it is skipped.
    if (this.tilesTaken >= this.rules.getRequiredDraws() && (this.surplusCount < this.rules.getMaxExtraDraws() || this.rules.isExtraDrawUnlimited())) {
      this.maybeMeld(tile);
    }

    this.suspended = true;
    this.state.onReset();
    this.refreshPlayable();
  }

  @Override
  public void onRemove(TilePiece tile) {
    // maybeMeld runs before tookDiscard is set, so its hasDiscardAvailable test still uses the
    // earlier pile choice for this draw.
    this.tilesTaken++;
    this.maybeMeld(tile);
    this.tookDiscard = true;
    this.lastDiscard = tile;
    this.suspended = true;
    this.state.onReset();
    this.refreshPlayable();
  }

  @Override
  public void onStop() {
    // Once set, maybeMeld never runs the checker again for this instance.
    this.locked = true;
  }

  @Override
  public void onPause() {
    this.suspended = false;
    // From here on, getResult returns IMMEDIATE and isFinished is true.
    this.immediate = true;
  }

  @Override
  public void onSelect(int player) {
    // Only events for the player currently on turn change the suspension.
    if (player == this.state.getCurrentPlayer()) {
      this.suspended = true;
      this.refreshPlayable();
    }

  }

  @Override
  public void onChange(int player) {
    if (player == this.state.getCurrentPlayer()) {
      this.suspended = false;
      this.refreshPlayable();
    }

  }

  @Override
  public void onResume() {
    this.suspended = true;
    // With option 99 on, allowedTiles is emptied, so drop and containment checks fail until the
    // next onBegin refills it; message 5 is printed.
    if (this.state.getHost().getOptions().isEnabled(99)) {
      this.allowedTiles.clear();
      this.state.getHost().getConsole().print((Object) messages[5]);
    }

    this.refreshPlayable();
  }

  @Override
  public void onUpdate() {
    this.suspended = false;
    if (this.restricted) {
      this.scratch.clear();
      // scoreNewMelds fills scratch with the tiles it scored. Reaching the opening points marks
      // this seat's rack opened.
      if (this.state.getBoard().getTable().scoreNewMelds(this.scratch) >= this.rules.getOpeningPoints()) {
        if (this.state.getHost().getOptions().isEnabled(38)) {
          this.replaceable.addAll(this.scratch);
        }

        this.state.getBoard().getRack(this.seat).markOpened();
        if (this.rules.unlocksAfterOpening()) {
          this.restricted = false;
        }
      }
    }

    this.refreshPlayable();
  }

  @Override
  public void onHover(TilePiece tile) {
    // Only tiles not already allowed are recorded as new.
    if (!this.allowedTiles.contains(tile)) {
      this.newTiles.add(tile);
    }

  }

  @Override
  public void onClear() {
    this.suspended = true;
    this.refreshPlayable();
  }

  @Override
  public void onFinish() {
    this.suspended = false;
    this.refreshPlayable();
  }

  @Override
  public void onSkip() {
    // The turn is applied here only when getResult reports IMMEDIATE.
    if (this.getResult() == Outcome.IMMEDIATE) {
      this.apply();
    }

  }

  private void refreshPlayable() {
    this.scratch.clear();
    this.state.getBoard().getTable().collectTiles(this.scratch);
    // The intersection of table tiles and allowed tiles decides hasPlayable: any overlap makes it
    // true.
    this.scratch.retainAll(this.allowedTiles);
    this.hasPlayable = !this.scratch.isEmpty();
    this.state.onEnd();
  }

  private void maybeMeld(TilePiece tile) {
    // The check runs only if no meld is already pending, the state is not locked, and the rule is
    // on. It also needs the draw requirement met or no tile available from the chosen pile. Once
    // the result is true, it stays cached until isMeldReady clears it.
    if (!this.meldPending && !this.locked && this.rules.isMeldCheckEnabled() && (this.tilesTaken >= this.rules.getRequiredDraws() || !this.hasDiscardAvailable())) {
      this.meldPending = MeldChecker.check(this.state, tile);
      this.needsRecheck = false;
    }
  }

  private boolean isMeldReady() {
    // After onEnd, the cached result is dropped and recomputed with no triggering tile.
    if (this.needsRecheck) {
      this.meldPending = false;
      this.maybeMeld(null);
    }

    return this.meldPending && !this.isLimitReached();
  }

  private boolean isLimitReached() {
    // With a cap of 2 and surplusCount 2, the limit is reached unless extra draws are unlimited.
    return this.surplusCount >= this.rules.getMaxExtraDraws() && !this.rules.isExtraDrawUnlimited();
  }

  @Override
  protected void apply() {
    // Before the base apply, allowedTiles is narrowed to this seat's rack, and the discard and new
    // sets are cleared.
    this.allowedTiles.clear();
    this.discardTiles.clear();
    this.newTiles.clear();
    Rack rack = this.state.getBoard().getRack(this.seat);
    this.allowedTiles.addAll(rack.getTiles());
    super.apply();
  }

  @Override
  public boolean isActive() {
    return this.state.isCurrentPlayer(this.seat) && !this.state.isTurnPending();
  }

  @Override
  public boolean canUndo() {
    // Before the requirement, this refuses once a draw has come from the discard pile. After it,
    // it refuses when extras are used up or playable tiles exist, a meld is ready, one extra is
    // left while a new slot tile exists, or the table is incomplete. Otherwise the draw pile must
    // be non-empty.
    if (this.suspended) {
      return false;
    } else {
      if (this.tilesTaken < this.rules.getRequiredDraws()) {
        if (this.tilesTaken > 0 && this.tookDiscard) {
          return this.state.handleCommand(messages[22]);
        }
      } else {
        if (this.surplusCount >= this.rules.getMaxExtraDraws() || this.hasPlayable) {
          return this.state.handleCommand(messages[33]);
        }

        if (this.isMeldReady()) {
          return this.state.handleCommand(messages[31]);
        }

        if (this.surplusCount == this.rules.getMaxExtraDraws() - 1 && !this.rules.isExtraDrawUnlimited() && this.hasNewDiscardTile()) {
          return this.state.handleCommand(messages[2]);
        }

        if (!this.pileNotEmpty()) {
          return this.state.handleCommand(messages[18]);
        }
      }

      return !this.state.getBoard().getDrawPile().isEmpty() ? true : this.state.handleCommand(messages[32]);
    }
  }

  @Override
  public boolean isLocked() {
    // This mirrors canUndo for the discard pile and is false outright when the rules use no
    // discard.
    if (this.suspended) {
      return false;
    } else if (!this.rules.usesDiscard()) {
      return false;
    } else {
      if (this.tilesTaken < this.rules.getRequiredDraws()) {
        if (this.tilesTaken > 0 && !this.tookDiscard) {
          return this.state.handleCommand(messages[22]);
        }
      } else {
        if (!this.rules.allowsDiscardPickup()) {
          return this.state.handleCommand(messages[21]);
        }

        if (!this.tookDiscard) {
          return this.state.handleCommand(messages[22]);
        }

        if (this.hasPlayable || this.surplusCount > 0) {
          return this.state.handleCommand(messages[21]);
        }

        if (!this.pileNotEmpty()) {
          return this.state.handleCommand(messages[18]);
        }
      }

      return !this.state.getBoard().getDiscardPile().isEmpty() ? true : this.state.handleCommand(messages[20]);
    }
  }

  @Override
  public boolean canAddAll(Collection<TilePiece> tiles) {
    if (!this.rules.usesDiscard()) {
      return false;
    } else {
      // This branch runs once the requirement is met and either the extra-draw cap is hit or tiles
      // are playable, or when the chosen pile has nothing left. For example, with zero required
      // draws, a cap of 1 and one surplus draw, it is entered.
      if (this.tilesTaken >= this.rules.getRequiredDraws() && (this.surplusCount >= this.rules.getMaxExtraDraws() || this.hasPlayable) || !this.hasDiscardAvailable()) {
        if (this.isMeldReady() && !this.hasPlayable) {
          return this.state.handleCommand(messages[31]);
        } else {
          // Passing requires getResult to be DISCARD, every tile to be allowed, and none to be a
          // turn-start discard-pile tile, checked in that order.
          return this.getResult() != Outcome.DISCARD ? false : (!this.canDropAll(tiles) ? this.state.handleCommand(messages[30]) : (MiscUtils.containsAny(this.fixedTiles, tiles) ? this.state.handleCommand(messages[29]) : true));
        }
      } else {
        return this.state.handleCommand(messages[28]);
      }
    }
  }

  @Override
  public boolean canAdd(TilePiece tile) {
    return true;
  }

  @Override
  public boolean canInsertAll(int target, Collection<TilePiece> tiles) {
    // For this seat's own target, replaceable tiles are refused first, then every tile must be
    // allowed. Any other target passes only if it equals the rack start.
    if (target == this.getPriority()) {
      if (MiscUtils.containsAny(this.replaceable, tiles)) {
        return this.state.handleCommand(messages[1]);
      } else {
        return !this.allowedTiles.containsAll(tiles) ? this.state.handleCommand(messages[0]) : true;
      }
    } else {
      return target == this.state.getRack().getStart();
    }
  }

  @Override
  public boolean canRemove(TilePiece tile) {
    // Removal is refused while tiles are playable, when the tile is not allowed, or when this
    // seat's rack holds no group of that tile type.
    if (this.isRunning()) {
      return this.state.handleCommand(messages[10]);
    } else if (!this.canDropOn(tile)) {
      return this.state.handleCommand(messages[11]);
    } else {
      Rack rack = this.state.getBoard().getRack(this.seat);
      return !rack.containsGroup(tile.getTileType()) ? this.state.handleCommand(messages[11]) : true;
    }
  }

  @Override
  public boolean canRemoveAll(Collection<TilePiece> tiles) {
    int debugLevel = Config.debugLevel;
    // isValid gates everything, so removal fails while draws are owed or the extra-draw limit is
    // reached.
    if (!this.isValid()) {
      return false;
    } else if (this.restricted && !this.allowedTiles.containsAll(tiles)) {
      return this.rejectRestricted();
    } else if (this.rules.hasRule(ActionType.REPLACE)) {
      Iterator iterator = tiles.iterator();

      while (true) {
        if (!iterator.hasNext()) {
          return true;
        }

        TilePiece tile = (TilePiece) iterator.next();
        // Under the replace rule, a joker must appear in allowedTiles, discardTiles or newTiles.
        // The refusal message depends on whether REPLACE_NEW is also on.
        if (tile.getTileType().isJoker() && !this.allowedTiles.contains(tile) && !this.discardTiles.contains(tile) && !this.newTiles.contains(tile)) {
          return this.state.handleCommand(this.rules.hasRule(ActionType.REPLACE_NEW) ? messages[9] : messages[34]);
        }

        if (debugLevel != 0) {
          return true;
        }
      }
    } else {
      return true;
    }
  }

  @Override
  public boolean canTakeAll(Collection<TilePiece> tiles) {
    int debugLevel = Config.debugLevel;
    if (this.rules.hasRule(ActionType.FIXED_MELD)) {
      Iterator iterator = tiles.iterator();

      while (true) {
        if (!iterator.hasNext()) {
          return true;
        }

        TilePiece tile = (TilePiece) iterator.next();
        // Under the fixed-meld rule, a joker must be allowed or newly hovered; slot tiles do not
        // count here.
        if (tile.getTileType().isJoker() && !this.allowedTiles.contains(tile) && !this.newTiles.contains(tile)) {
          return this.state.handleCommand(messages[16]);
        }

        if (debugLevel != 0) {
          return true;
        }
      }
    } else {
      return true;
    }
  }

  @Override
  public boolean canPlaceAll(Collection<TilePiece> tiles) {
    // Restricted seats are refused when any tile is outside allowedTiles; otherwise the result is
    // isValid.
    return this.restricted && !this.allowedTiles.containsAll(tiles) ? this.rejectRestricted() : this.isValid();
  }

  @Override
  public boolean canMove(Collection<TilePiece> from, Collection<TilePiece> to, boolean skipChecks) {
    if (!skipChecks) {
      if (!this.isValid()) {
        return false;
      }

      if (this.restricted && (!this.allowedTiles.containsAll(from) || !this.allowedTiles.containsAll(to))) {
        return this.rejectRestricted();
      }
    }

    // When any new tile is involved under REUSE_IN_MELD, every other tile must be allowed. For
    // example, moving new tile A onto B leaves scratch as {B}, so B must be in allowedTiles.
    if (this.rules.hasRule(ActionType.REUSE_IN_MELD) && (MiscUtils.containsAny(this.newTiles, from) || MiscUtils.containsAny(this.newTiles, to))) {
      this.scratch.clear();
      this.scratch.addAll(from);
      this.scratch.addAll(to);
      this.scratch.removeAll(this.newTiles);
      if (!this.allowedTiles.containsAll(this.scratch)) {
        return this.state.handleCommand(messages[3]);
      }
    }

    return true;
  }

  @Override
  public boolean canSwap(TilePiece first, TilePiece second) {
    // With REPLACE_NEW on, the swap passes if either tile is allowed.
    if (!this.rules.hasRule(ActionType.REPLACE_NEW)) {
      return true;
    } else if (this.allowedTiles.contains(first)) {
      return true;
    } else if (this.allowedTiles.contains(second)) {
      return true;
    } else {
      return this.state.handleCommand(messages[9]);
    }
  }

  @Override
  public boolean canRetry() {
    if (this.rules.isOpeningRequired() && !this.state.getBoard().getRack(this.seat).isOpened()) {
      return this.rejectRestricted();
    } else {
      return this.isValid();
    }
  }

  @Override
  public boolean canDiscard(Collection<TilePiece> tiles) {
    int debugLevel = Config.debugLevel;
    if (!this.isValid()) {
      return false;
    } else if (this.discardTiles.containsAll(tiles)) {
      return true;
    } else if (this.rules.getDrawMode() != OpLevel.PLAYABLE) {
      return this.state.handleCommand(messages[4]);
    } else if (!this.hasPlayable) {
      return this.state.handleCommand(messages[2]);
    } else if (this.rules.hasRule(ActionType.REUSE_IN_MELD)) {
      Iterator iterator = tiles.iterator();

      while (true) {
        if (!iterator.hasNext()) {
          return true;
        }

        TilePiece tile = (TilePiece) iterator.next();
        if (tile.getTileType().isJoker() && this.newTiles.contains(tile)) {
          return this.state.handleCommand(messages[3]);
        }

        if (debugLevel != 0) {
          return true;
        }
      }
    } else {
      return true;
    }
  }

  @Override
  public Outcome getResult() {
    // The fallback is computed before anything else, so the meld cache may be refreshed even when
    // the immediate result is returned.
    Outcome fallback = this.isMeldReady() ? Outcome.PLAYFORME : Outcome.PENALTY;
    if (this.immediate) {
      return Outcome.IMMEDIATE;
    } else {
      // While draws are still owed, NOT is returned as long as the pile chosen so far still has
      // tiles.
      if (this.rules == null || this.tilesTaken < this.rules.getRequiredDraws()) {
        boolean canDraw = true;
        if (this.tookDiscard && this.state.getBoard().getDiscardPile().isEmpty()) {
          canDraw = false;
        }

        if (!this.tookDiscard && this.state.getBoard().getDrawPile().isEmpty()) {
          canDraw = false;
        }

        if (canDraw) {
          return Outcome.NOT;
        }
      }

      // With nothing playable, a new slot tile or a changed slot set reports its message and
      // returns the fallback.
      if (!this.hasPlayable && this.hasNewDiscardTile()) {
        this.state.handleCommand(messages[2]);
        return fallback;
      } else if (!this.hasPlayable && this.discardsChanged()) {
        this.state.handleCommand(messages[26]);
        return fallback;
      } else if (!this.hasPlayable && (this.surplusCount < this.rules.getMaxExtraDraws() || this.isMeldReady())) {
        // This is the last extra draw, with no meld ready and no discard rule. A complete table
        // then gives DRAW, or IMMEDIATE when the draw pile is empty.
        if (this.surplusCount == this.rules.getMaxExtraDraws() - 1 && !this.rules.isExtraDrawUnlimited() && !this.isMeldReady() && !this.rules.usesDiscard()) {
          if (!this.pileNotEmpty()) {
            return fallback;
          } else {
            return this.state.getBoard().getDrawPile().isEmpty() ? Outcome.IMMEDIATE : Outcome.DRAW;
          }
        } else {
          // With extras remaining but the chosen pile empty, the turn moves to discarding, or ends
          // immediately when the rules use no discard.
          if (this.surplusCount < this.rules.getMaxExtraDraws()) {
            if (this.tookDiscard && this.state.getBoard().getDiscardPile().isEmpty()) {
              return Outcome.DISCARD;
            }

            if (!this.tookDiscard && this.state.getBoard().getDrawPile().isEmpty()) {
              return this.rules.usesDiscard() ? Outcome.DISCARD : Outcome.IMMEDIATE;
            }
          }

          if (this.isMeldReady() && !this.hasPlayable) {
            return Outcome.PLAYFORME;
          } else {
            return Outcome.NOT;
          }
        }
      } else if (!this.pileNotEmpty()) {
        return fallback;
      } else if (this.hasPlayable && this.rules.isOpeningRequired() && !this.state.getBoard().getRack(this.seat).isOpened()) {
        // Tiles are playable but the opening requirement is unmet, so the required points are
        // reported.
        this.state.handleFormatted(messages[27], this.rules.getOpeningPoints());
        return fallback;
      } else if (!this.rules.usesDiscard()) {
        return !this.hasEnoughTiles() ? fallback : Outcome.IMMEDIATE;
      } else if (this.rules.mustPlayTakenTile() && !this.isRequiredTileHeld()) {
        return fallback;
      } else if (!this.hasEnoughTiles()) {
        return fallback;
      } else if (this.state.getBoard().getRack(this.seat).hasNoTiles() && !this.suspended) {
        // An empty rack ends the turn at once unless a final discard is required.
        return this.rules.requiresFinalDiscard() ? fallback : Outcome.IMMEDIATE;
      } else {
        if (!this.suspended) {
          this.scratch.clear();
          this.scratch.addAll(this.state.getBoard().getRack(this.seat).getTiles());
          // A rack holding only fixed tiles has nothing it may discard, so the fallback is
          // returned.
          this.scratch.removeAll(this.fixedTiles);
          if (this.scratch.isEmpty()) {
            return fallback;
          }
        }

        return Outcome.DISCARD;
      }
    }
  }

  @Override
  public Outcome getStatus() {
    return this.suspended ? Outcome.NOT : this.getResult();
  }

  @Override
  public boolean isFinished() {
    // && binds tighter than ||, so the turn is finished either when immediate or when the limit is
    // reached under no-discard rules.
    return this.immediate || this.isLimitReached() && !this.rules.usesDiscard();
  }

  private boolean pileNotEmpty() {
    // This returns whether the table is complete, reporting message 18 when it is not.
    boolean complete = this.state.getBoard().getTable().isComplete();
    if (!complete) {
      this.state.handleCommand(messages[18]);
    }

    return complete;
  }

  private boolean isRequiredTileHeld() {
    int debugLevel = Config.debugLevel;
    boolean held = true;
    if (this.lastDiscard != null) {
      this.scratch.clear();
      this.state.getBoard().getTable().collectTiles(this.scratch);
      int slot = 0;

      while (slot < 2) {
        // Both slot tiles are added even when empty; a null entry cannot match lastDiscard because
        // lastDiscard was checked non-null.
        this.scratch.add(this.state.getBoard().getSlot(slot).getTile());
        ++slot;
        if (debugLevel != 0) {
          break;
        }
      }

      held = this.scratch.contains(this.lastDiscard);
      if (!held) {
        this.state.handleCommand(messages[17]);
      }
    }

    return held;
  }

  private boolean hasEnoughTiles() {
    boolean reserve = false;
    if (this.rules.usesDiscard() && !this.suspended) {
      reserve = true;
    }

    Rack rack = this.state.getBoard().getRack(this.seat);
    // With the discard rule and no suspension, one tile is kept back. A 1-tile rack with a new
    // slot tile then goes to handleCommand, while a 2-tile rack passes.
    int limit = reserve ? 1 : 0;
    return rack.tileCount() <= limit && this.hasNewDiscardTile() ? this.state.handleCommand(messages[19]) : true;
  }

  private boolean hasNewDiscardTile() {
    int debugLevel = Config.debugLevel;
    int slot = 0;

    while (slot < 2) {
      TilePiece tile = this.state.getBoard().getSlot(slot).getTile();
      // True as soon as one slot holds a tile that was not there at onBegin.
      if (tile != null && !this.discardTiles.contains(tile)) {
        return true;
      }

      ++slot;
      if (debugLevel != 0) {
        break;
      }
    }

    return false;
  }

  private boolean discardsChanged() {
    int debugLevel = Config.debugLevel;
    HashSet current = new HashSet();
    int slot = 0;

    while (slot < 2) {
      TilePiece tile = this.state.getBoard().getSlot(slot).getTile();
      if (tile != null) {
        current.add(tile);
      }

      ++slot;
      if (debugLevel != 0) {
        break;
      }
    }

    // Empty slots are ignored, so the test compares the current occupied slot tiles with the
    // turn-start set.
    return !current.equals(this.discardTiles);
  }

  @Override
  public boolean isValid() {
    // Draws are owed while the requirement is unmet and the chosen pile still has tiles.
    if (this.tilesTaken < this.rules.getRequiredDraws() && this.hasDiscardAvailable()) {
      return this.state.handleCommand(messages[36]);
    } else {
      return this.isLimitReached() ? this.state.handleCommand(messages[35]) : true;
    }
  }

  @Override
  public boolean isReady() {
    EndRule endRule = this.state.getSettings().getEndRule();
    if (endRule == EndRule.NO) {
      return false;
    } else if (this.state.isTurnPending()) {
      return false;
    } else if (this.suspended) {
      return false;
    } else {
      Rack rack = this.state.getBoard().getRack(this.seat);
      int points = this.state.getSettings().countPoints(rack.getTiles());
      // A rack worth more than the point limit blocks readiness unless BytecodeDumper.paused is
      // set.
      if (points > this.state.getSettings().getPointLimit() && !BytecodeDumper.paused) {
        return false;
      } else {
        // The end rule's ordinal is mapped through the lookup table. Case 1 is ready only before
        // any draw with nothing playable; case 2 needs a valid state and a complete table.
        switch (ActionOrdinalMap2.actionOrdinals[endRule.ordinal()]) {
          case 1:
            return this.tilesTaken > 0 || this.hasPlayable
                    ? false
                    : true;
          case 2:
            return this.isValid() && this.pileNotEmpty();
          default:
            return false;
        }
      }
    }
  }

  @Override
  public boolean isRunning() {
    return this.hasPlayable;
  }

  @Override
  public boolean hasEffect() {
    return this.restricted;
  }

  @Override
  public boolean canDropOn(TilePiece tile) {
    return this.allowedTiles.contains(tile);
  }

  @Override
  public boolean includes(TilePiece tile) {
    return !this.restricted || this.allowedTiles.contains(tile);
  }

  @Override
  public boolean canDropAll(Collection<TilePiece> tiles) {
    return this.allowedTiles.containsAll(tiles);
  }

  @Override
  public boolean isReplaceBlocked(TilePiece tile) {
    // True when the replace rule is off or the tile is known in one of the three sets, the inverse
    // of canRemoveAll's joker refusal.
    return !this.rules.hasRule(ActionType.REPLACE) || this.allowedTiles.contains(tile) || this.discardTiles.contains(tile) || this.newTiles.contains(tile);
  }

  public boolean appendDebugState(TilePiece tile, StringBuilder builder) {
    builder.append(messages[6]).append(this.allowedTiles).append(messages[7]).append(this.discardTiles).append(messages[8]).append(this.newTiles).append("\n");
    // After appending the three sets, this returns the same predicate as isReplaceBlocked.
    return !this.rules.hasRule(ActionType.REPLACE) || this.allowedTiles.contains(tile) || this.discardTiles.contains(tile) || this.newTiles.contains(tile);
  }

  private boolean rejectRestricted() {
    // This tests the current player's rack, not necessarily this seat's. Opening points above 3
    // are reported in a formatted message carrying that value.
    if (this.restricted && this.state.getBoard().getRack(this.state.getCurrentPlayer()).isOpened()) {
      return this.state.handleCommand(messages[24]);
    } else {
      return this.rules.getOpeningPoints() > 3
              ? this.state.handleFormatted(messages[23], this.rules.getOpeningPoints())
              : this.state.handleCommand(messages[25]);
    }
  }

  private boolean hasDiscardAvailable() {
    // Checks whichever pile the turn has drawn from so far, the draw pile until a discard is
    // taken.
    return this.tookDiscard
            ? !this.state.getBoard().getDiscardPile().isEmpty()
            : !this.state.getBoard().getDrawPile().isEmpty();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder(super.toString());
    // Seat, allowed tiles and new tiles are appended after the base description.
    builder.append(messages[12]);
    builder.append(messages[14]).append(this.seat);
    builder.append(messages[13]).append(this.allowedTiles);
    builder.append(messages[15]).append(this.newTiles);
    return builder.toString();
  }
}
