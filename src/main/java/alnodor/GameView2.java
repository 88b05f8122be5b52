package alnodor;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.Writer;

/**
 * The on-screen game screen showing the board, hand, melds, and supporting UI.
 */
public final class GameView2 extends SortedItemList implements Painter, TickListener {

    /**
     * The lightweight screen wrapper that owns this view.
     */
    final private GameScreen2 game;

    /**
     * The single facade-like shared state holder.
     */
    final private Game context4;

    /**
     * The renderer used to draw the board background image.
     */
    final private ResourceRef boardRenderer;

    /** The extent passed to the background renderer */
    private Vec2 pointer = Vec2.ONE;

    /** The buffer to draw the board background onto */
    private BufferedImage buffer = null;

    /**
     * The local panel displaying the hand.
     */
    final private BoardPanel handPanel;

    /** The rack area.  */
    final private RackLayout rackView;

    /**
     * The local panel for meld manipulation.
     */
    final private MeldPanel meldView;

    /** The primary row */
    final private HandView primaryRow;

    /** The second row, shown with more than three players. */
    final private HandView secondaryRow;

    /** The third row, shown with more than two players. */
    final private HandView tertiaryRow;

    /** The score board panel */
    final private RackView scoreBoard;

    /**
     * The overlay widget positioned by {@code placePointer}.
     */
    final private ModelBoundWidget overlay;

    /** The callback that took the pointer gesture in progress, and the event that started it. */
    private SelectionCallback gesture = null;
    private TileEvent pressed = null;
    
    /**
     * Pending actions; the view is not ready while any are pending.
     */
    final private ActionQueue historyLog = new ActionQueue();
    
    /** Manages whether the view layers are in sync need to be refreshed. */
    final private ZoomController refresher;

    /** The scale and visible part of the window the view is drawn in. */
    final private ScaleModel.WindowScale viewer;

    /**
     * Whether this players turn is active.
     */
    private boolean enabled2 = false;

    /**
     * Whether the player can act now.
     */
    private boolean canAct = false;

    /**
     * Creates a new screen using the supplied game context.
     *
     * @param game the facade used to access shared state
     */
    public GameView2(GameScreen2 game) {
        super(game.getHost());
        boolean debug = debugMode;
        this.game = game;
        this.context4 = game.getHost();

        this.game.subscribeOne(this, ChangeKind.TABLE_PLAYERS);

        boardRenderer = new ResourceRef(context4.getResources(), BACKGROUND_DEFAULT); 

        handPanel = new BoardPanel(this.context4);
        addChild(handPanel);
        rackView = new RackLayout(this.context4);
        addChild(rackView);
        meldView = new MeldPanel(this.context4, this.game);
        addChild(meldView);  
        this.addWeighted(meldView.getLabelNode(), 3.0F);
        
        
        this.primaryRow = new HandView(this.context4, this.game, QuarterTurn.NO_TURN);
        addChild(primaryRow);
        secondaryRow = new HandView(this.context4, this.game, QuarterTurn.LEFT_TURN);
        addChild(secondaryRow);
        tertiaryRow = new HandView(this.context4, this.game, QuarterTurn.RIGHT_TURN);
        addChild(tertiaryRow);

        overlay = new ModelBoundWidget(this.context4, this.context4.getTheme(), CARD_PLAY_IMAGE);
        overlay.setEnabledFlag(false);
        this.addWeighted(overlay, 1.0F);

        scoreBoard = new RackView(this.context4, this.game);
        this.addWeighted(scoreBoard, 3.0F);
        
        viewer = ScaleModel.of(this.context4, meldView);
        refresher = new ZoomController(this, viewer, this.context4.getViewport());

        this.context4.getController().getRoot().addChild(this);

        /* Trigger view updates */
        this.paint(game, ChangeKind.TABLE_PLAYERS);
        
        
        canAct = false;

        if (debug) {
          AppContext2.instanceCount++;
        }
    } // public GameView2(GameScreen2 game) {

    void addLayer(NodeBase node) {
        this.addWeighted(node, 2.0F);
    }

    /**
     * Adds a new history entry to track and mark the rack busy until it
     * completes.
     */
    public void addAction(Loader loader) {
        historyLog.enqueue(loader);
        updateReady();
    }

    /**
     * Clear all pending history entries.
     */
    public void clearHistory() {
        historyLog.cancelAll();
        updateReady();
    }

    /** Returns true if the player is allowed to submit the current move. */
    public boolean canSubmit() {
        return (handPanel.needsScroll());
    }

    /** Sort the player's hand to make things more ordered. */
    public void sortHand() {
    	handPanel.resetLayout();
        context4.getNotifier().post(4);
    }

    TurnController getRackState() {
        return rackView.getHandArea();
    }

    MeldPanel getTileArea() {
        return meldView;
    }

    ToolPanel getTileView() {
        return rackView.getJokerArea();
    }

    MeldPanel getMeldView() {
        return meldView;
    }

    CellHighlighter getRackSlot(int slotNumber) {
        return rackView.getSlot(slotNumber);
    }

    HandView getRow(int playerIndex) {
        if (primaryRow.getRowIndex() == playerIndex) return primaryRow;
        if (tertiaryRow.getRowIndex() == playerIndex) return tertiaryRow;
        if (secondaryRow.getRowIndex() == playerIndex) return secondaryRow;
        return null;
    }
    
    /** Repaints the row of the given player, as {@link #resetViews} does for all rows. */
    public void reset(int playerIndex) {
        HandView row = getRow(playerIndex);
        if (row != null) row.repaintNow();
    }

    /** Show indication that the row is changing */
    public void selectRow(int rowNumber) {
        HandView row = getRow(rowNumber);
        if (row != null) row.updateHint();
    }

    GameLayout getLayout() {
        return new GameLayout(this);
    }

    BoardPanel getHandPanel() {
        return handPanel;
    }

    /** Retrieves the rack settings view. */
    public CountdownView getRackSettings() {
        return rackView.getExtraArea();
    }

    /** Applies the flag to all rows. */
    public void setRowsEnabled(boolean sorting) {
    	secondaryRow.setSorted(sorting);
    	primaryRow.setSorted(sorting);
    	tertiaryRow.setSorted(sorting);
    }

    /** Refreshes the meld view and marks the layout for fitting */
    public void refreshViews() {
        meldView.refresh();
        refresher.markPendingFit();
    }

    /** Re-evaluates whether the player can act. */
    public void onUpdate() {
        updateReady();
    }
    
    /** Mark the turn as active for this view. */
    public void setTurnActive(boolean enabled) {
        enabled2 = enabled;
        updateReady();
    }

    private void updateReady() {
        boolean newCanAct = enabled2 && game.isMyTurn()
                && historyLog.isIdle();
        if (newCanAct != canAct) {
            canAct = newCanAct;
            game.onEnd();
        }
    }

    /** Returns true if the game is ready for user interactions. */
    public boolean isReady() {
        return canAct;
    }
    
    BoardViewer getViewer() {
        return viewer;
    }

    public ZoomController getRefresher() {
        return refresher;
    }

    /**
     * The players at the table have changed. Assigns the player indices to
     * the rows.
     */
    @Override
    public void paint(GameScreen2 game, ChangeKind cause) {
        boolean debug = debugMode;
        
        Rack2 rack = game.getRack();
        secondaryRow.accept(rack.size2() > 3);
        tertiaryRow.accept(rack.size2() > 2);
        int indices[] = rack.occupiedSlots();

        /* Assign the player indices to the rows */
        switch (rack.size2()) {
        case 4: {
            secondaryRow.setRowIndex(indices[1]);
            primaryRow.setRowIndex(indices[2]);
            tertiaryRow.setRowIndex(indices[3]);
        } break;
        case 3: {
            primaryRow.setRowIndex(indices[1]);
            tertiaryRow.setRowIndex(indices[2]);
            if (debug) {
                secondaryRow.setRowIndex(indices[1]);
                primaryRow.setRowIndex(indices[2]);
                tertiaryRow.setRowIndex(indices[3]);
            }
        } break;
        case 2: {
            primaryRow.setRowIndex(indices[1]);
            if (debug) {
                primaryRow.setRowIndex(indices[1]);
                tertiaryRow.setRowIndex(indices[2]);
                secondaryRow.setRowIndex(indices[1]);
                primaryRow.setRowIndex(indices[2]);
                tertiaryRow.setRowIndex(indices[3]);
            }
        } break;
        }

        refresher.markPendingFit();
    }
    
    public void onHandChanged(Move move) {
        rackView.applyState(move);
        meldView.refresh();
        refresher.markPendingFit();
    }
    
    /**
     * Moves the overlay so that it is centred horizontally on the location,
     * and shows it.
     */
    void placePointer(Vec2 location) {
        FloatRect stateBounds = overlay.computeState();
        Vec2 screenLocation = new Vec2(location.getX() - stateBounds.getWidth() / 2 - stateBounds.getX(),
                location.getY() - stateBounds.getY());
        overlay.setPosition(screenLocation);
        overlay.setEnabledFlag(true);
    }

    /** Hide the overlay panel */
    void hideOverlay() {
    	overlay.setEnabledFlag(false);
    }

    /** Re-repaint the node backgrounds */
    public void resetViews() {
        rackView.refreshSlots();
        meldView.resetBackground();
        
        secondaryRow.repaintNow();
        primaryRow.repaintNow();
        tertiaryRow.repaintNow();

        handPanel.syncTiles();

    }

    /** Create a snapshot state that can be recovered later. */
    public GameSnapshot createSnapshot() {
    	return new GameSnapshot(this);
    }

    /** Restore the state of this panel. */
    public void restoreSnapshot(GameSnapshot memento) {
        memento.restoreInto(this);
    }

    /** Writes the state of the game, e.g. into a bug report. */
    public void writeTo(Writer out) throws IOException {
        out.write(game.serialize(false));
    }

    /** Notes a line in the game's log. */
    public void record(String line) {
        game.logMessage(line);
    }

    /** Clears the rack. */
    public void clearRack() {
        rackView.clearExtra();
        handPanel.clearBackgroundImage();
        refresher.markPendingFit();
    }
    
    /** Updates the rack from the game's current move.  */
    public void refreshRack() {
        rackView.applyState(context4.getMove());
        handPanel.updateTiles();
        refresher.markPendingFit();
    }
    
    /** Refresh the node if it is tagged as changed. */
    public void refreshIfChanged() {
        /* Proces the board state. */
        if (handPanel.loadBackground()) {
            refresher.markPendingFit();
        }
    }

    /** Marks the refresher dirty */
    public void pauseRefresh() {
        refresher.markDirty();
    }

    
    //---------------------------------------------------------------------
    // Event handling
    
    @Override
    public void attach(FrameClock evt) {
        super.attach(evt);
        dispatchPointer();
        historyLog.dispatch(evt);
        updateReady();
        
        refresher.refresh();
        primaryRow.updateCount();
        secondaryRow.updateCount();
        tertiaryRow.updateCount();
    }
    
    /** Turns this frame's pointer input into tile events: a press picks a view, the first move picks up
     * the tiles under the press into the carried tiles, a release drops them on the view under the pointer;
     * carried tiles that no view takes go back to the rack as far as the turn lets them, else to where they lay
     * at the last kept move, or, before the turn's first kept move, stay on the table as a meld of their own. */
    private void dispatchPointer() {
        PlayState mouse = context4.getInput().getMouseTracker();
        Vec2 at = mouse.getPosition();
        ObservedBoard carried = game.getTiles();
        if (mouse.isComplete()) {
            pressed = pointerEvent(MoveKind.PICKUP, TileEvent.Type.PRESS, at, at, mouse, null, false);
            gesture = build(pressed);
        }
        if (pressed != null && mouse.isDirty() && carried.isEmpty()) {
            TileEvent drag = pointerEvent(MoveKind.PICKUP, TileEvent.Type.SELECT, pressed.getPosition(), pressed.getPosition(), mouse, carried, true);
            SelectionCallback pick = build(drag);
            if (pick != null && pick.canHandle(drag)) {
                pick.onAction(drag);
                if (pick.tryApply(drag)) {
                    if (gesture != null) {
                        gesture.onDone();
                    }
                    gesture = pick;
                }
            }
            pressed = null;
        }
        if (mouse.isStopped()) {
            if (!carried.isEmpty()) {
                TileEvent drop = new TileEvent(MoveKind.DROP, at, scoreBoard.getState(), !mouse.isFlagged(), carried.getTileAt(0), -1,
                        scoreBoard.getRawRegion(), carried, true);
                drop.setType(TileEvent.Type.RELEASE);
                SelectionCallback target = build(drop);
                if (target instanceof Callback && target.canHandle(drop) && target.tryApply(drop)) {
                    scoreBoard.startAnimation((Callback) target, scoreBoard.getState(), drop);
                } else {
                    game.getMoves().drawCard(carried);
                    if (!carried.isEmpty() && game.getHistory().current() != null) {
                        game.resetTurn2();
                    } else if (!carried.isEmpty()) {
                        game.getMoves().drawFromPile(carried);
                        handPanel.syncTiles();
                    }
                    meldView.refresh();
                    if (target != null) {
                        target.onDone();
                    }
                }
            }
            if (gesture != null) {
                gesture.onDone();
            }
            gesture = null;
            pressed = null;
        }
    }

    private static TileEvent pointerEvent(MoveKind kind, TileEvent.Type type, Vec2 at, Vec2 from, PlayState mouse, TileGroup group, boolean dragging) {
        TileEvent event = new TileEvent(kind, at, from, !mouse.isFlagged(), null, -1, null, group, dragging);
        event.setType(type);
        return event;
    }

    @Override
    public void onTick(Event whocares) {
    	refresher.refresh();
    }

    @Override
    public void handle(GraphicsContext g) {
        //
        // Render the board background once, then reuse it.
        //    
        if (buffer == null) {
            renderBoard(g);
        }
        g.drawImage(buffer, Vec2.ZERO);        
        super.handle(g);
    } // public void handle(GraphicsContext g) {

    //---------------------------------------------------------------------
    // helper methods

    private void renderBoard(GraphicsContext g) {
        Vector2i dimensions = context4.getLayout().getSize();
        buffer = g.getGraphics().getDeviceConfiguration().createCompatibleImage(dimensions.getXOffset(), dimensions.getYOffset());
        GraphicsContext localEx = new GraphicsContext(context, buffer);

        boardRenderer.getResource().paint(localEx, FloatRect.of(Vec2.ZERO, pointer));

        // superimpose the effects of the different local view features
        handPanel.paintBackground(localEx);
        rackView.paintBackground(localEx);
        meldView.paintBackground(localEx);

        primaryRow.paintFrame(localEx);
        if (secondaryRow.isEnabledFlag()){
            secondaryRow.paintFrame(localEx);
        }
        if (tertiaryRow.isEnabledFlag()){
            tertiaryRow.paintFrame(localEx);
        }

        localEx.disposeGraphics();
    } // private void renderBoard(GraphicsContext g) {

    public String describeHand() {
        return handPanel.getScrollState().toString();
    }

    public void dumpState(StringBuilder sb) {
        sb.append(LEGEND_CAN_ACT).append(canAct).append("\n");
        sb.append(LEGEND_ENABLED).append(enabled2).append("\n");
        sb.append(LEGEND_ANIMATING).append(scoreBoard.hasAnimation()).append("\n");
        sb.append(LEGEND_HISTORY).append(historyLog.toString()).append("\n");
    }

    GameLayout createHistoryEntry() {
        return new GameLayout(this);
    }

    //---------------------------------------------------------------------
    // Static const

    /** Flag checked by the constructor and by {@code paint}. */
    public static boolean debugMode;

    private static final String[] LABELS = new String[]{
            "", "", "", "", "", ""
    };
    /** Image passed to the overlay widget. */
    private static final String CARD_PLAY_IMAGE =
        LABELS[4];
    /** Resource for the board background. */
    private static final String BACKGROUND_DEFAULT =
        LABELS[5];
    private static final String LEGEND_CAN_ACT =
        LABELS[3];
    private static final String LEGEND_ENABLED =
        LABELS[1];
    private static final String LEGEND_ANIMATING = 
        LABELS[0];
    private static final String LEGEND_HISTORY =
        LABELS[2];

    static HandView getPrimaryRow(GameView2 view) {
        return view.primaryRow;
    }

    static HandView getSecondaryRow(GameView2 view) {
        return view.secondaryRow;
    }

    static HandView getTertiaryRow(GameView2 view) {
        return view.tertiaryRow;
    }

    static BoardPanel getHandView(GameView2 view) {
        return view.handPanel;
    }

    static MeldPanel getMeldPanel(GameView2 view) {
        return view.meldView;
    }

    static RackLayout getRackView(GameView2 view) {
        return view.rackView;
    }

    static Game getContext(GameView2 view) {
        return view.context4;
    }

    static Vec2 getPointer(GameView2 view) {
        return view.pointer;
    }

    static Vec2 setPointer(GameView2 view, Vec2 pointer) {
        return view.pointer = pointer;
    }

    static BufferedImage setBuffer(GameView2 view, BufferedImage buffer) {
        return view.buffer = buffer;
    }
}
