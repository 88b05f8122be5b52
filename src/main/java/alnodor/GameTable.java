/*
 * Tracks the seats and turn order of one game table and forwards each change to the game's
 * TableBroadcaster. Seats are a Standing array in which null marks an empty seat; each seating
 * stamps the player with a fresh revision, and publishSeats sends the occupied seats keyed by
 * index. The phase moves from IDLE to STARTING in onHandChanged, to GAME on the next
 * onMeldRemoved, and back to IDLE through onMeldAdded, onReset, onTileMoved or a restart without a
 * game. Most handlers check the phase first and drop events that arrive in the wrong one.
 */
package alnodor;

import java.util.HashMap;
import java.util.Map;

final class GameTable implements GameListener {
  private final Game context;
  private final TableBroadcaster broadcaster;
  /**
   * Table number counter; each new table from onTileMoved or restart takes the next value for its
   * Limits.
   */
  private int sequence;
  /**
   * Shared stamp given to a Standing whenever it is seated or replaced, so later seat changes
   * carry larger numbers.
   */
  private int revision;
  private Standing[] seats;
  /**
   * Seat whose turn it is; changed by onMeldRemoved's advance, restart and onPlayerChanged.
   */
  private int currentSeat;
  private TablePhase phase;
  private static final String unsupportedMessage;

  static {
    // XOR-decodes the stored text with a five-byte repeating key
    char[] chars = "".toCharArray();
    int length = chars.length;
    int i = 0;
    if (length > 0) do {
      int key;
      switch (i % 5) {
        case 0:
          key = 113;
          break;
        case 1:
          key = 22;
          break;
        case 2:
          key = 1;
          break;
        case 3:
          key = 113;
          break;
        default:
          key = 127;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    } while (length > i);
    unsupportedMessage = new String(chars).intern();
  }

  public GameTable(Game game) {
    this.sequence = 0;
    this.revision = 0;
    this.seats = new Standing[0];
    this.currentSeat = 0;
    this.phase = TablePhase.IDLE;
    this.context = game;
    this.broadcaster = this.context.getBroadcaster();
  }

  /**
   * Resumes a game already in progress: the caller's array becomes the seats as is, and the table
   * enters GAME directly. seats[initialPlayerIndex] must not be null.
   */
  public GameTable(Game game, Standing[] players, int initialPlayerIndex,
      GameSnapshot initialGame) {
    this.sequence = 0;
    this.revision = 0;
    this.seats = new Standing[0];
    this.currentSeat = 0;
    this.phase = TablePhase.IDLE;
    this.context = game;
    this.broadcaster = this.context.getBroadcaster();
    this.seats = players;
    this.currentSeat = initialPlayerIndex;
    this.phase = TablePhase.GAME;
    if (this.seats[initialPlayerIndex].isComputer()) {
      // A computer starter is stepped back one seat so that the advance in onMeldRemoved lands on
      // it again and its turn is requested. For example, index 2 becomes 1 and is advanced back to
      // 2; index 0 becomes -1, and (-1 + 1) % length gives 0.
      --this.currentSeat;
      onMeldRemoved(initialGame);
    }
  }

  @Override
  public void onTileMoved(Move rack, Standing result, int value) {
    // Opens a fresh four-seat table with result in seat 0 and discards any earlier seats.
    this.phase = TablePhase.IDLE;
    this.seats = new Standing[4];
    this.seats[0] = result;
    result.seatIndex = 0;
    // With feature flag 33 enabled, onHandChanged runs while still IDLE, which posts
    // GameStartEvent and moves to STARTING before the table is announced.
    if (FeatureFlags.flags.isEnabled(33)) {
      this.onHandChanged((EntryMap) null);
    }
    result.version = ++this.revision;
    final Limits r = new Limits(++this.sequence, 4);
    // The last argument is a seat index: seat 0 here, where result sits, while restart passes its
    // first human seat.
    this.broadcaster.tableCreated(r, rack, 0);
    this.publishSeats();
  }

  @Override
  public void onTileSelected(Standing event) {
    boolean b2 = GameMove.active;
    if (this.phase != TablePhase.IDLE) {
      return;
    }
    int i = 0;
    while (i < this.seats.length) {
      if (this.seats[i] == null) {
        this.seats[i] = event;
        event.version = ++this.revision;
        event.seatIndex = i;
        this.publishSeats();
        if (!b2) {
          return;
        }
      }
      ++i;
      if (b2) {
        break;
      }
    }
  }

  @Override
  public void onGroupSelected(Move action) {
    if (this.phase != TablePhase.IDLE) {
      return;
    }
    this.broadcaster.sendMove(action);
  }

  @Override
  public void onHandChanged(EntryMap delta) {
    if (this.phase != TablePhase.IDLE) {
      return;
    }
    this.phase = TablePhase.STARTING;
    this.context.getTaskQueue().post(new GameStartEvent(this.context));
    this.broadcaster.prepare();
    this.broadcaster.begin();
  }

  @Override
  public void onMeldChanged(GameSnapshot players) {
    // Snapshots are forwarded in STARTING and GAME and dropped while IDLE.
    if (this.phase == TablePhase.IDLE) {
      return;
    }
    this.broadcaster.sendSnapshot(players);
  }

  @Override
  public void onTurnChanged(GameMove currentPlayerIndex, boolean isTurn) {
    if (this.phase == TablePhase.IDLE || !isTurn) {
      return;
    }
    this.broadcaster.sendGameMove(currentPlayerIndex);
  }

  @Override
  public void onIndexChanged(int index) {
  }

  @Override
  public final void onMeldRemoved(GameSnapshot game) {
    boolean debugFlag = GameMove.active;
    advance: {
      switch (this.phase) {
        case STARTING:
          this.phase = TablePhase.GAME;
          if (debugFlag) {
            break;
          }
          break advance;
        case GAME:
          break;
        default:
          break advance;
      }
      // move on to the next occupied seat
      do {
        // Wraps modulo the seat count and skips nulls. With four seats where 1 and 2 are empty,
        // seat 0 moves to 3 and seat 3 to 0. At least one seat must be occupied for this loop to
        // end.
        this.currentSeat = (this.currentSeat + 1) % this.seats.length;
      } while (this.seats[this.currentSeat] == null);
    }
    if (this.phase == TablePhase.GAME) {
      this.broadcaster.sendSnapshot(game);
      this.broadcaster.setCurrentSeat(this.currentSeat);
      // A computer seat gets its move requested right away with the same snapshot.
      if (this.seats[this.currentSeat].isComputer()) {
        this.broadcaster.playComputerTurn(this.currentSeat, game);
      }
    }
  }

  @Override
  public void onMeldAdded(GameSnapshot group, Result index,
      EntryMap lastGroup) {
    // Ends a running game: the table goes back to IDLE before the final snapshot and the result
    // are sent.
    if (this.phase != TablePhase.GAME) {
      return;
    }
    this.phase = TablePhase.IDLE;
    this.broadcaster.sendSnapshot(group);
    this.broadcaster.gameEnded(index);
  }

  @Override
  public void onReset() {
    boolean debugFlag = GameMove.active;
    // Empties the seats in place, so the array keeps its length, and sends a table reset instead
    // of a seat list.
    this.phase = TablePhase.IDLE;
    int i = 0;
    while (i < this.seats.length) {
      this.seats[i] = null;
      ++i;
      if (debugFlag) {
        break;
      }
    }
    this.broadcaster.resetTable(0);
  }

  @Override
  public void onTileChanged(int w, Standing event) {
    // Only replaces one computer with another; a human or empty seat is never overwritten here. w
    // must be a valid seat index.
    if (this.seats[w] == null || !this.seats[w].isComputer() || !event.isComputer()) {
      return;
    }
    this.seats[w] = event;
    event.version = ++this.revision;
    this.publishSeats();
  }

  @Override
  public void onTimeout(long g, Standing index, int carry) {
    throw new UnsupportedOperationException(unsupportedMessage);
  }

  @Override
  public void onPlayerChanged(ComputerPlayer aiIndex) {
    // Takes the current seat from the computer player's opening value and forwards the player to
    // the broadcaster.
    this.currentSeat = aiIndex.getOpeningValue();
    this.broadcaster.sendComputerPlayer(aiIndex);
  }

  @Override
  public void onFlagChanged(int index, boolean value) {
  }

  @Override
  public void onStateChanged(ConfigEntry entry) {
  }

  @Override
  public void onEvent(StateRecord top) {
  }

  @Override
  public void onStart() {
  }

  @Override
  public void onMessage(int w, String r, String c) {
  }

  @Override
  public void onEnd() {
  }

  @Override
  public void onUpdate() {
  }

  @Override
  public void onTick(FrameClock clock) {
  }

  /**
   * Sends occupied seats only, keyed by index; seats {A, null, B, null} give {0=A, 2=B}.
   */
  private void publishSeats() {
    boolean debugFlag = GameMove.active;
    final Map<Integer, Standing> m = new HashMap<Integer, Standing>();
    int i = 0;
    while (i < this.seats.length) {
      if (this.seats[i] != null) {
        m.put(i, this.seats[i]);
      }
      ++i;
      if (debugFlag) {
        break;
      }
    }
    this.broadcaster.seatsChanged(m);
  }

  /**
   * Rebuilds the table from a saved seat array and announces it with the chips. A non-negative
   * result is the seat to play first: the table goes to STARTING, and onMeldRemoved turns it to
   * GAME without advancing. A negative result sends a game end with no result and leaves the table
   * IDLE.
   */
  public void restart(Standing[] players, Move chips,
      GameSnapshot activePlayerIndex, int result) {
    boolean debugFlag = GameMove.active;
    this.seats = players;
    int n = 0;
    int i = 0;
    while (i < this.seats.length) {
      // Occupied seats are stamped up to and including the first human, where the scan stops; n
      // stays 0 if every seat is a computer. For example, {CPU, CPU, human, CPU} stamps seats 0 to
      // 2 and gives n = 2.
      if (players[i] != null) {
        players[i].version = ++this.revision;
        if (!this.seats[i].isComputer()) {
          n = i;
          if (!debugFlag) {
            break;
          }
        }
      }
      ++i;
      if (debugFlag) {
        break;
      }
    }
    final Limits state = new Limits(++this.sequence, 4);
    this.broadcaster.tableCreated(state, chips, n);
    this.publishSeats();
    if (result >= 0) {
      this.broadcaster.prepare();
      this.currentSeat = result;
      this.phase = TablePhase.STARTING;
      this.onMeldRemoved(activePlayerIndex);
      if (!debugFlag) {
        return;
      }
    }
    this.broadcaster.gameEnded((Result) null);
    this.phase = TablePhase.IDLE;
  }
}
