/*
 * Holds one tile game's table state as seen from this machine's seat and keeps views, timers and
 * console output in step with the state kept by GameState3. initialize builds the observed tiles,
 * board view, move controller, undo history, table, console and default action; those fields stay
 * null until it runs, while the hand zone, pile, rack cells and turn timer exist from
 * construction. Turn changes, results and board updates reset the table and board views and may
 * start a countdown through startTimers on the host's frame clock. Tiles the user has picked up
 * are held in tiles; snapshots and serialized state include them. Undo navigation restores earlier
 * placements, and painters subscribed to ChangeKind sets are called on matching changes.
 */
package alnodor;

import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class GameScreen2 extends GameState3 {
  private GameView2 board;
  private ObservedBoard tiles;
  private MoveController moves;
  private UndoHistory solver;
  private TableView table;
  private Console console;
  /**
   * The current action entry. setAction replaces it, and startTimers compares against it so that a
   * countdown belonging to an older entry stops.
   */
  private Action2 scheduler;
  private SavedGameInfo moveListener = null;
  /**
   * The latest countdown task. Replacing it makes earlier countdowns drop out, because startTimers
   * checks identity on every tick.
   */
  private TimerTask timer = null;
  /**
   * Stored by setPendingMove and used once, by setInGame or handleResult, which copy it into the
   * rack and clear it.
   */
  private Rack2 pendingRequest = null;
  private final TurnTimer renderer;
  private RoomConfig selection = null;
  /**
   * Gates console output in handleCommand, handleFormatted and logMessage. setTurnLock swaps it
   * and returns the old value.
   */
  private boolean logEnabled = false;
  private boolean animating = false;
  private boolean started = false;
  /**
   * One ChangeKind set per painter; subscribing the same painter again replaces its set.
   */
  private final Map<Painter, Set<ChangeKind>> subscriptions = new HashMap<>();
  private final Map<String, Action2> players = new HashMap<>();
  /**
   * Set once the large-rack reminder condition is met in selectPlayer. setInGame clears it, and so
   * does notifyPeer after a finished local turn.
   */
  private boolean reminded = false;
  private static final String[] strings;

  public GameScreen2(Game host) {
    super(host);
    // Calls the superclass setter directly, since the override below uses board, which is still
    // null here.
    super.setSettings((new SettingsBuilder()).toSettings());
    this.renderer = new TurnTimer(this);
  }

  public void initialize() {
    this.tiles = new ObservedBoard(this);
    this.board = new GameView2(this);
    this.moves = new MoveController(this);
    this.solver = new UndoHistory();
    this.table = new TableView(this);
    this.console = new Console(this.getHost());
    this.scheduler = Action2.create("");
  }

  private final HandZone handZone = new HandZone(this);
  private final MoveRule pile = new MoveRule(this);

  /** The zone the current player takes tiles into. */
  public HandZone getHandZone() {
    return this.handZone;
  }

  private final TileSelection[] cells = { new TileSelection(this), new TileSelection(this) };

  /** The tile held in one of the two rack cells. */
  public TileSelection getCell(int index) {
    return this.cells[index];
  }

  /** The pile whose top tile the current player can place. */
  public MoveRule getPile() {
    return this.pile;
  }

  public GameView2 getBoard2() {
    return this.board;
  }

  public MoveController getMoves() {
    return this.moves;
  }

  public ObservedBoard getTiles() {
    return this.tiles;
  }

  public TableView getTable() {
    return this.table;
  }

  public TurnTimer getRenderer() {
    return this.renderer;
  }

  public boolean isMyTurn() {
    // The rack's start seat is this machine's seat, so this is true only while that seat is the
    // current player.
    return this.getCurrentPlayer() == this.getRack().getStart();
  }

  /** Whether the user may lay out a meld now: the turn is the user's and the game is not busy. */
  public boolean isMeldable() {
    return this.canSubmit() && !this.isAnimating();
  }

  /** Whether the seat is the one played on this machine. */
  public boolean isLocalPlayer(int seat) {
    return seat == this.getRack().getStart();
  }

  @Override
  public GameSnapshot copyBoard(Config gs) {
    GameSnapshot p = super.copyBoard(gs);
    // Picked-up tiles are put back into this seat's rack in the copy, so the snapshot holds every
    // tile.
    if (!this.tiles.isEmpty()) {
      p.getRack(this.getRack().getStart()).addTiles(this.tiles.getTiles());
    }

    return p;
  }

  public void setSelection(RoomConfig config) {
    this.selection = config;
  }

  public RoomConfig getSelection2() {
    return this.selection;
  }

  @Override
  public void setRack(Rack2 pending) {
    this.tiles.clearTiles();
    this.board.clearHistory();
    this.getHost().getHighlighter().clearRack();
    this.table.reset();
    this.renderer.reset();
    // With no pending rack and a stored timer, the timer is re-queued and restarted. Otherwise a
    // rack still in play is finished.
    timers: {
      if (pending == null && this.timer != null) {
        this.scheduler.add(this.timer);
        this.startTimers(this.scheduler);
        if (GameState3.debugLevel == 0) {
          break timers;
        }
      }

      if (this.isInGame()) {
        this.getRack().finish();
      }
    }

    this.board.setTurnActive(false);
    // A pending rack is shown at once, but its rows stay disabled.
    if (pending != null) {
      this.board.refreshRack();
      this.board.setRowsEnabled(false);
    }

    super.setRack(pending);
  }

  void setPendingMove(Rack2 pending) {
    this.pendingRequest = pending;
  }

  @Override
  public void setInGame(boolean start) {
    // Setup runs only on the change from not in game to in game. Without a pending request the
    // turn is reset; with one, its state is copied in. Either way the request is used only once.
    if (start && !this.isInGame()) {
      if (this.pendingRequest == null) {
        this.getRack().resetTurn();
        this.started = false;
        if (GameState3.debugLevel != 0) {
          this.getRack().copyStateFrom(this.pendingRequest);
        }
      } else {
        this.getRack().copyStateFrom(this.pendingRequest);
      }

      this.pendingRequest = null;
      this.moves.reset();
      this.reminded = false;
      this.getHost().getAlerts().clear();
      new DelayedCheck2(this.getHost(), 8.33F);
    }

    super.setInGame(start);
  }

  public void setAction(Action2 pending) {
    // Replacing the scheduler also ends, on its next tick, any countdown started for the old
    // entry.
    this.getHost().getDebugLog().log((Object)(strings[16] + pending.describe()));
    this.scheduler = pending;
    this.onPhaseChanged(ChangeKind.PLAYER);
  }

  public Action2 getAction() {
    return this.scheduler;
  }

  /** Makes the named account the current player; a blank name finds no player and the current one stays. */
  public void setUserName(String name) {
    Action2 player = this.findPlayer(name);
    if (player != null) {
      this.setAction(player);
    }
  }

  /** The text log of the game. */
  public Console getOutput() {
    return this.console;
  }

  /** The entry of the named player, made on first use; null for a blank name. */
  public Action2 findPlayer(String name) {
    if (name == null || name.isEmpty()) {
      return null;
    }
    // The same name always yields the same entry: calling with "ann" twice creates one Action2 and
    // returns it both times.
    return this.players.computeIfAbsent(name, Action2::create);
  }

  /** The names of the players made so far. */
  public Collection<String> getPlayerNames() {
    // A live view of the map's keys, so names added later show up in it.
    return this.players.keySet();
  }

  @Override
  public void setSettings(Move settings) {
    super.setSettings(settings);
    this.getHost().getDebugLog().log((Object)(strings[10] + this.serialize(false)));
    // The board first gets the received settings. It gets them again unless the rack allows 1 and
    // the registry holds a matching entry under the same key, in which case that local entry is
    // used.
    this.board.onHandChanged(settings);
    Move s2 = settings;
    if (this.getRack().isAllowed(1)) {
      Move localConfig = this.getHost().getItemRegistry().getEntry(settings.getKey());
      if (localConfig != null && localConfig.sameAs(settings)) {
        s2 = localConfig;
      }
    }

    this.board.onHandChanged(s2);
    this.onPhaseChanged(ChangeKind.SESSION);
  }

  @Override
  public void setBoard(GameSnapshot board) {
    super.setBoard(board);
    // If the new board no longer holds this seat's picked-up tiles, they are dropped and the
    // pending moves are reset.
    if (!this.getBoard().holds(this.getRack().getStart(), this.getSelection())) {
      this.tiles.clearTiles();
      this.moves.reset();
    }

    this.board.resetViews();
  }

  public void applyTiles(Map<Integer, Standing> tiles) {
    this.getRack().syncTiles(tiles);
    this.board.refreshViews();
  }

  @Override
  protected void onTurnStart() {
    this.table.reset();
    this.clearLog();
  }

  @Override
  public void selectPlayer(int turn) {
    int dbg = GameState3.debugLevel;
    // Read before super.selectPlayer, so it tells whether the turn that is ending was this seat's.
    boolean foundTurn = this.isMyTurn();
    this.table.reset();
    int prevTurn = this.getCurrentPlayer();
    // A negative index means no one held the turn, so there is no previous player to release.
    if (prevTurn >= 0) {
      this.getBoard().getPlayer(prevTurn).setMayEndTurn(true);
    }

    super.selectPlayer(turn);
    if (foundTurn) {
      this.getHost().getDebugLog().mark(DiagnosticLog.PRIMARY_KEY);
      new DelayedCheck3(this.getHost(), 3.1415927F);
    }

    this.getHost().getDebugLog().mark(HistoryBuffer.lock);
    this.getHost().getDebugLog().log((Object)(strings[6] + turn + strings[7] + this.serialize(false) + "\n" + this.getBoard2().describeHand()));
    // A countdown is made only when the rack disallows 1 and the countdown is positive. It is
    // started here only if the ending turn was local; otherwise setRack starts it later.
    if (!this.getRack().isAllowed(1) && this.getSettings().getCountdown() > 0) {
      this.timer = new TimerTask(this);
      if (foundTurn) {
        this.scheduler.add(this.timer);
        this.startTimers(this.scheduler);
      }
    }

    this.setAnimating(false);
    // Local turn: reset moves, optionally sort the hand, show the table, refresh highlights, post
    // a notice and signal alerts.
    if (this.isMyTurn()) {
      this.moves.reset();
      if (this.getHost().getSettings().isEnabled(Setting.AUTO_TIDY_TABLE)) {
        this.board.sortHand();
        this.getHost().getDebugLog().log((Object)(strings[8] + this.getBoard2().describeHand()));
      }

      if (this.getBoard().getMarkedIndex() >= 0) {
        this.table.show(this.getSettings().getMode(), true);
      }

      if (this.getSettings().isVisible() && !this.isTurnPending()) {
        this.table.show(this.getSettings().getMode(), true);
      }

      this.getHost().getHighlighter().refreshRack();
      this.getHost().getNotifier().post(strings[9]);
      this.board.setTurnActive(true);
      if (this.board.canSubmit()) {
        this.getHost().getAlerts().signal(4);
      }

      // Once reminded is set, each later local turn signals alert 8 and returns here.
      if (this.reminded) {
        this.getHost().getAlerts().signal(8);
        if (dbg == 0) {
          this.renderer.setTurn(turn);
          return;
        }
      }

      // The reminder is armed only if the rack disallows 1, this rack holds more than 26 tiles (27
      // qualifies, 26 does not), the result is not NOT and Config2.check passes.
      if (this.getRack().isAllowed(1) || this.getBoard().getRack(turn).tileCount() <= 26 || this.getPhase().getResult() == Outcome.NOT || !Config2.check(this, null)) {
        this.renderer.setTurn(turn);
        return;
      }

      this.reminded = true;
      if (dbg == 0) {
        this.renderer.setTurn(turn);
        return;
      }
    }

    // On another seat's turn, the table is shown in non-local form when the settings make it
    // visible.
    if (turn >= 0 && !this.isCurrentPlayer(turn) && this.getSettings().isVisible()) {
      this.table.show(this.getSettings().getMode(), false);
    }

    this.renderer.setTurn(turn);
  }

  @Override
  public void notifyPeer(Config vs) {
    if (this.reminded && this.isMyTurn() && this.getPhase().isFinished()) {
      this.reminded = false;
    }

    super.notifyPeer(vs);
    this.table.reset();
    this.board.setTurnActive(false);
  }

  @Override
  public void onReset() {
    int dbg = GameState3.debugLevel;
    if (this.isMyTurn()) {
      if (this.tiles.isEmpty()) {
        this.solver.reset(this, this.getBoard(), this.getPhase());
        if (dbg == 0) {
          return;
        }
      }

      GameState3 stateProxy = new GameState3(this);
      stateProxy.getBoard().putTiles(this.getCurrentPlayer(), this.tiles.getTiles());
      stateProxy.getPhase().onUpdate();
      this.solver.reset(this, stateProxy.getBoard(), stateProxy.getPhase());
      if (dbg == 0) {
        return;
      }
    }

    this.solver.clear2();
  }

  UndoHistory getHistory() {
    return this.solver;
  }

  public void checkpoint() {
    // A checkpoint is pushed only on this seat's turn, then views refresh.
    if (this.isMyTurn()) {
      this.solver.push(this);
      this.onEnd();
    }

  }

  public Collection<UndoAction> getLegalMoves() {
    // Off turn, or while the phase is inactive, the result is an empty EnumSet rather than the
    // history's actions.
    return this.isMyTurn() && this.getPhase().isActive() ? this.solver.availableActions() : EnumSet.noneOf(UndoAction.class);
  }

  public boolean performAction(UndoAction action) {
    this.getHost().getDebugLog().log((Object)(strings[11] + action));
    // navigate may return null. Picked-up tiles are dropped either way, restoreState ignores null,
    // and the return value reports whether navigation moved.
    Placement2 result = this.solver.navigate(action);
    this.tiles.clearTiles();
    this.restoreState(result);
    return result != null;
  }

  public void resetTurn2() {
    this.getHost().getDebugLog().log((Object)strings[3]);
    this.tiles.clearTiles();
    this.moves.reset();
    // Goes back to the history's current entry, discarding picked-up tiles and pending moves.
    this.restoreState(this.solver.current());
  }

  @Override
  void restoreState(Placement2 state) {
    if (state != null) {
      super.restoreState(state);
      this.board.restoreSnapshot(state.getLayout());
      this.board.resetViews();
      this.getHost().getHighlighter().refreshRack();
      this.onEnd();
    }

  }

  public void applyEnd(Outcome outcome) {
    // Animating is set first, so isMeldable is false while the result is shown.
    this.setAnimating(true);
    this.table.reset();
    this.getHost().getListener().onTurnChanged(new ResultEvent(this.getCurrentPlayer(), outcome), true);
  }

  public boolean canSubmit() {
    // Every condition must hold; in particular, no tiles may be picked up.
    return this.isInGame() && !this.getRack().isAllowed(1) && this.isMyTurn() && this.tiles.isEmpty() && (this.getPhase().isActive() || this.getPhase().isReady());
  }

  public boolean setTurnLock(boolean iHateThisPlayer) {
    // Returns the previous flag so the caller can restore it, as onEnd does.
    boolean tmpLogEnabled = this.logEnabled;
    this.logEnabled = iHateThisPlayer;
    return tmpLogEnabled;
  }

  @Override
  public boolean handleCommand(String command) {
    // Output is printed only while logging is on, and false is always returned.
    if (this.logEnabled) {
      this.console.print(command);
    }

    return false;
  }

  @Override
  public boolean handleFormatted(String pattern, Object... args) {
    if (this.logEnabled) {
      this.console.printf(pattern, args);
    }

    return false;
  }

  @Override
  public void logMessage(String message) {
    if (this.logEnabled) {
      this.console.println(message);
    }

  }

  @Override
  public void clearLog() {
    this.console.print((String)null);
  }

  public void showHelp() {
    // The notice is posted only when flush reports true.
    if (this.console.flush()) {
      this.getHost().getNotifier().post(strings[17]);
    }

  }

  public void resetLog() {
    this.console.print((String)null);
    this.console.flush();
  }

  public void setMoveListener(SavedGameInfo info) {
    this.moveListener = info;
    // Choosing a saved game clears any room selection.
    if (info != null) {
      this.setSelection((RoomConfig)null);
    }

  }

  public SavedGameInfo getMoveListener() {
    return this.moveListener;
  }

  public void handleResult(Result result) {
    this.getHost().getDebugLog().log((Object)(strings[4] + this.serialize(false)));
    this.started = true;
    // With no pending request the game is left, the result is applied unless trace is set, a
    // countdown may restart and the move listener records the play. With a pending request, its
    // state is copied in and cleared instead.
    if (this.pendingRequest == null) {
      this.setInGame(false);
      this.table.reset();
      if (!BytecodeDumper.trace) {
        this.getHost().getDebugLog().log((Object)this.scheduler.describe());
        this.getRack().applyResult(result, true);
        this.getHost().getDebugLog().log((Object)this.scheduler.describe());
      }

      if (!this.getRack().isAllowed(1) && this.getSettings().getCountdown() > 0) {
        this.timer = new TimerTask(this);
        this.scheduler.add(this.timer);
        this.startTimers(this.scheduler);
      }

      if (this.moveListener == null) {
        return;
      }

      this.moveListener.recordPlay();
      this.moveListener.placeFromStore(this.getHost());
      if (GameState3.debugLevel == 0) {
        return;
      }
    }

    this.getRack().copyStateFrom(this.pendingRequest);
    this.pendingRequest = null;
  }

  // Runs the entry's timed tasks once the turn's time limit has passed, unless a newer task has replaced them.
  private void startTimers(final Action2 entry) {
    // Captured at registration, so each listener belongs to one task and one entry.
    final TimerTask task = entry.getCurrentTask();
    this.getHost().getTimer().addListener(new Timer2() {
      private float elapsed = 0;

      @Override
      public void onTick(FrameClock clock) {
        elapsed += clock.getElapsed();
        // Either task or entry being replaced removes the listener, so a stale countdown never
        // fires.
        if (task != GameScreen2.this.timer || entry != GameScreen2.this.scheduler) {
          clock.removeListener(this);
        } else if (elapsed >= GameScreen2.this.getSettings().getCountdown()) {
          clock.removeListener(this);
          task.execute(GameScreen2.this.getHost());
        }
      }
    });
  }

  public boolean isAnimating() {
    return this.animating;
  }

  public void setAnimating(boolean animating) {
    // A message is logged only on an actual change, but views refresh every time.
    if (this.animating != animating) {
      this.getHost().getDebugLog().log((Object)(strings[2] + animating));
    }

    this.animating = animating;
    this.onEnd();
  }

  public boolean isStarted() {
    return this.started;
  }

  @Override
  public boolean isLoggingEnabled() {
    return super.isLoggingEnabled();
  }

  public void subscribe(Painter listener, Set<ChangeKind> renderCRP) {
    // The set is stored as passed, so later changes to it alter which kinds reach the painter.
    this.subscriptions.put(listener, renderCRP);
  }

  public void subscribeOne(Painter listener, ChangeKind one) {
    this.subscribe(listener, EnumSet.of(one));
  }

  @Override
  protected void onPhaseChanged(ChangeKind phase) {
    int dbg = GameState3.debugLevel;
    // HashMap order, so painters are called in no fixed order.
    for (Map.Entry<Painter, Set<ChangeKind>> e : this.subscriptions.entrySet()) {
      if (e.getValue().contains(phase)) {
        e.getKey().paint(this, phase);
      }

      if (dbg != 0) {
        break;
      }
    }

  }

  @Override
  public void onEnd() {
    // Logging is off while the board updates and TURN_STATE painters run, then the earlier setting
    // is restored.
    boolean prevLoggingEnabled = this.setTurnLock(false);
    this.board.onUpdate();
    this.onPhaseChanged(ChangeKind.TURN_STATE);
    this.setTurnLock(prevLoggingEnabled);
  }

  @Override
  Collection<TilePiece> getSelection() {
    return this.tiles.getTiles();
  }

  @Override
  protected void setPhase(Action4 phase) {
    this.getHost().getDebugLog().log((Object)(strings[5] + phase));
    super.setPhase(phase);
  }

  public String getLog() {
    return this.console.getText();
  }

  @Override
  public String serialize(boolean compress) {
    // Writes one entry holding the base state plus the picked-up tiles encoded against the
    // connection.
    IndentedWriter w = new IndentedWriter(compress);
    w.writeEntry(null, strings[1]);
    this.writeState(w);
    w.writeNamedValue(strings[0], TilePiece.encodeAll(this.tiles.getTiles(), this.getConnection()));
    w.closeEntry();
    return w.finish();
  }

  public void appendState(StringBuilder sb) {
    // Four lines: phase, current player, rack and animating flag.
    sb.append(strings[13]).append(this.getPhase()).append("\n");
    sb.append(strings[14]).append(this.getCurrentPlayer()).append("\n");
    sb.append(strings[12]).append(this.getRack()).append("\n");
    sb.append(strings[15]).append(this.animating).append("\n");
  }

  static {
    // Fills the strings table once when the class is loaded.
    String[] decoded = new String[18];
    decoded[0] = decodeConstant("");
    decoded[1] = decodeConstant("");
    decoded[2] = decodeConstant("");
    decoded[3] = decodeConstant("");
    decoded[4] = decodeConstant("");
    decoded[5] = decodeConstant("");
    decoded[6] = decodeConstant("");
    decoded[7] = decodeConstant("");
    decoded[8] = decodeConstant("");
    decoded[9] = decodeConstant("");
    decoded[10] = decodeConstant("");
    decoded[11] = decodeConstant("");
    decoded[12] = decodeConstant("");
    decoded[13] = decodeConstant("");
    decoded[14] = decodeConstant("");
    decoded[15] = decodeConstant("");
    decoded[16] = decodeConstant("");
    decoded[17] = decodeConstant("");
    strings = decoded;
  }

  // Reverses the XOR obfuscation applied to the string constants.
  private static String decodeConstant(String encoded) {
    // The same five-key cycling XOR as elsewhere, with this class's own keys, and the result is
    // interned.
    char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch(index % 5) {
      case 0:
        key = 41;
        break;
      case 1:
        key = 110;
        break;
      case 2:
        key = 40;
        break;
      case 3:
        key = 124;
        break;
      default:
        key = 25;
      }

      chars[index] = (char)(chars[index] ^ key);
    }

    return (new String(chars)).intern();
  }
}
