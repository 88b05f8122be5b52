/*
 * Holds one game session's state (rack, in-game flag, current and last player, settings, board
 * snapshot and active phase) and drives the turn flow. setRack and setInGame reset the phase and
 * the player fields and fire the onPhaseChanged hooks. selectPlayer then either settles the game
 * when the declarer or last player comes round, or hands the turn to a MeldTurnState or to a
 * remote peer. settleTiles scores the playable indices, ends the game and reports the result
 * through the host's listener. serialize writes the whole state through an IndentedWriter.
 */
package alnodor;

import java.util.Collection;
import java.util.Collections;
import java.util.List;


public class Config {

	public String label = "";
	public int minWidth = 0;
	public int minHeight = 0;
	public int index = -1;
	public int padding = 0;

    /**
     * Owning game; supplies the options, listener and context used below.
     */
    private final Game host;
    /**
     * Null means no session: getRack falls back to Rack2.EMPTY and isInGame and getCurrentPlayer
     * report false and -1.
     */
    private Rack2 rack = null;
    private boolean inGame = false;
    /**
     * -1 while no player is selected; setInGame always resets it.
     */
    private int currentPlayer = -1;
    /**
     * Last non-negative index given to selectPlayer, so a later -1 does not erase it; notifyPeer
     * reports this player's score.
     */
    private int lastIndex = -1;
    /**
     * Set when selectPlayer hands an eligible turn to a remote player; every selectPlayer call
     * clears it first.
     */
    private boolean turnPending = false;
    private Move settings = null;
    private GameSnapshot board;
    private Action4 phase = null;
    /**
     * Static, so every Config instance draws on one shared count; reportMismatch decrements it
     * only when the current player is the rack's start player.
     */
    private static int retryBudget = 5;
    /**
     * Static; methods read it as normalFlow when it is zero, and it changes their early returns
     * and loop exits.
     */
    public static int debugLevel = 0;

    /**
     * Starts with default settings, a board owned by this instance and an idle ContextualWrapper
     * phase; rack stays null, so the session is inactive until setRack.
     */
    public Config( Game host ) {
        this.host = host;
        settings = new SettingsBuilder().toSettings();
        board = new GameSnapshot( this );
        phase = new ContextualWrapper( this );
    }
    
    /**
     * Rack and settings references are taken as they are, while the board and phase are rebuilt
     * bound to the new instance through copyBoard and copyWith; turnPending is not taken over and
     * starts false.
     */
    public Config( Config other ) {
        this.host = other.host;
        this.rack = other.rack;
        this.inGame = other.inGame;
        this.currentPlayer = other.currentPlayer;
        this.lastIndex = other.lastIndex;
        this.settings = other.settings;
        this.board = other.copyBoard( this );
        this.phase = other.phase.copyWith( this );
    }

    public final Game getHost() {
        return host;
    }

    public final boolean hasRack() {
        return rack != null;
    }

    public final Rack2 getRack() {
        return rack == null ? Rack2.EMPTY : rack;
    }

    public final boolean isInGame() {
        // Both the flag and a rack are required, so clearing the rack hides the flag without
        // touching it.
        return rack != null && inGame;
    }

    public final int getCurrentPlayer() {
        return rack != null && inGame ? currentPlayer : -1;
    }

    public ColorMap getConnection() {
        return ColorMap.IDENTITY;
    }

    public void setRack( Rack2 rack ) {
        // A call is ignored only when both the old and the new rack are null; setInGame(false)
        // runs before the swap, so its hooks still see the old rack.
        if( rack != null || this.rack != null ) {
            setInGame( false );
            this.rack = rack;
            setPhase( new ContextualWrapper( this ) );
            onPhaseChanged( ChangeKind.SESSION );
        }
    }

    public void setInGame( boolean playing ) {
        // Whatever the flag, the phase goes back to idle and both player fields go to -1; GAME
        // fires before TURN.
        inGame = playing;
        setPhase( new ContextualWrapper( this ) );
        currentPlayer = -1;
        lastIndex = -1;
        onPhaseChanged( ChangeKind.GAME );
        onPhaseChanged( ChangeKind.TURN );
    }

    public void selectPlayer( int playerIndex ) {
        boolean normalFlow = debugLevel == 0;
        currentPlayer = playerIndex;
        // Negative indices clear the current player but leave lastIndex at the previous real
        // player.
        if( playerIndex >= 0 ) {
            lastIndex = playerIndex;
        }
        turnPending = false;
        if( currentPlayer < 0 ) {
            setPhase( new ContextualWrapper( this ) );
            if( normalFlow ) {
                onPhaseChanged( ChangeKind.TURN );
                return;
            }
        }
        boolean eligible;
        // Needs a rack to be set. When rule 1 is allowed, only the rack's start player is
        // eligible: with start 2, selectPlayer(3) gives eligible false. Otherwise every player is
        // eligible.
        if( rack.isAllowed( 1 ) ) {
            eligible = isCurrentPlayer( playerIndex );
            if ( !normalFlow ) {
                eligible = true;
            }
        }
        else {
            eligible = true;
        }
        // When the turn comes back to the declarer or the last player, the game is settled and no
        // new phase is started in the normal flow.
        if( currentPlayer == board.getDeclarer() && eligible ) {
            settleTiles();
            if( normalFlow ) {
                onPhaseChanged( ChangeKind.TURN );
                return;
            }
        }
        if( currentPlayer == board.getLastPlayer() && eligible ) {
            settleTiles();
            if( normalFlow ) {
                onPhaseChanged( ChangeKind.TURN );
                return;
            }
        }
        // The board learns the active player only while its turn state is tracking.
        if( board.getTurnState().isTracking() ) {
            board.setActivePlayer( currentPlayer );
        }
        Action4 nextPhase;
        // An eligible remote player gets turnPending and a peer notification, which switches the
        // phase to PeerUpdateAction. In the normal flow no local MeldTurnState is started for
        // them, while every other player gets one.
        if( eligible && board.getPlayer( currentPlayer ).isRemote() ) {
            turnPending = true;
            notifyPeer( this );
            if( !normalFlow ) {
                nextPhase = new MeldTurnState( this, currentPlayer );
                setPhase( nextPhase );
                nextPhase.start();
            }
        }
        else {
            nextPhase = new MeldTurnState( this, currentPlayer );
            setPhase( nextPhase );
            nextPhase.start();
        }
        onPhaseChanged( ChangeKind.TURN );
    }

    /**
     * Has a side effect: when the current player is the declarer or the last player, it settles
     * the game and returns false.
     */
    public boolean canAct() {
        boolean allowed;
        if( !(currentPlayer == board.getDeclarer() || currentPlayer == board.getLastPlayer() ) ) {
            allowed = true;
        }
        else {
            allowed = false;
            settleTiles();
        }
        return allowed;
    }

    protected final boolean isTurnPending() {
        return turnPending;
    }

    /**
     * Builds the expected rule mask from 128 by adding or subtracting one bit per enabled option,
     * some also gated by a settings flag. With only options 14 and 66 enabled and settings not
     * custom, 128 - 32 - 4 gives 92. It then compares the result with the mask of a copy of the
     * board.
     */
    public final void adjustPoints() {
        boolean normalFlow = debugLevel == 0;
        int expectedMask = 128;
        boolean custom = settings.isCustom();
        boolean strict = settings.isStrict();
        boolean extended = settings.isExtended();
        if( host.getOptions().isEnabled( 6 ) && strict ) {
            expectedMask -= 64;
        }
        if( host.getOptions().isEnabled( 14 ) ) {
            expectedMask -= 32;
        }
        if( host.getOptions().isEnabled( 45 ) && extended ) {
            expectedMask -= 16;
        }
        if( host.getOptions().isEnabled( 52 ) || custom || host.getOptions().isEnabled( 134 ) ) {
            expectedMask += 8;
        }
        if( host.getOptions().isEnabled( 66 ) ) {
            expectedMask -= 4;
        }
        if( host.getOptions().isEnabled( 40 ) && strict ) {
            expectedMask += 2;
        }
        GameSnapshot snapshot = copyBoard( this );
        int actualMask = snapshot.getRuleMask();
        if( actualMask != expectedMask ) {
            List<TilePiece> difference;
            // When fewer rules are active than expected, the difference is the tiles of a fresh
            // snapshot that are missing from the copy. Otherwise it is the copy's tiles minus one
            // occurrence of each fresh tile.
            if( actualMask < expectedMask ) {
                difference = GameSnapshot.createFor( this ).getTiles();
                difference.removeAll( snapshot.getTiles() );
                if( normalFlow ) {
                    reportMismatch( actualMask, expectedMask, difference, normalFlow );
                    return;
                }
            }
            difference = snapshot.getTiles();
            for( TilePiece tile : GameSnapshot.createFor( this ).getTiles() ) {
                difference.remove( tile );
                if( !normalFlow ) {
                    break;
                }
            }
            reportMismatch( actualMask, expectedMask, difference, normalFlow );
        }
    }

    private void reportMismatch( int actualMask, int expectedMask, List<TilePiece> difference, boolean normalFlow ) {
        // A mask of 128 or more is tolerated unless the current player is the rack's start player
        // and the shared budget runs out. From 5, the first four such calls return, and the fifth
        // starts a BackgroundTask2 instead of throwing.
        if( expectedMask >= 128 ) {
            if( getCurrentPlayer() != getRack().getStart() || -- retryBudget > 0 ) {
                return;
            }
            new BackgroundTask2( this.host.getContext() );
            if( normalFlow ) {
                return;
            }
        }
        // Any other mismatch aborts with both masks and the differing tiles in the message.
        throw new RuntimeException( Config.strings[ 7 ] + actualMask + Config.strings[ 8 ] + expectedMask + Config.strings[ 6 ] + difference );
    }

    final void resetTurn() {
        onTurnStart();
        // The board's active player is cleared only while the phase is running, after the
        // onTurnStart hook has run.
        if( phase.isRunning() ) {
            board.setActivePlayer( -1 );
        }
    }

    final boolean checkGameOver() {
        // A finished current player ends the game; for the rack's start player, the selection must
        // also be empty.
        boolean finished = currentPlayer >= 0 && board.getPlayer( currentPlayer ).isFinished();
        if( finished && currentPlayer == rack.getStart() ) {
            finished = getSelection().isEmpty();
        }
        // BytecodeDumper.logging forces one finish and is cleared on read, so it acts only once.
        if( BytecodeDumper.logging ) {
            BytecodeDumper.logging = false;
            finished = true;
        }
        if( finished ) {
            settleTiles();
        }
        return finished;
    }

    /**
     * Converts each playable player's points to a score through the settings, and stops after the
     * first in non-normal flow.
     */
    private void settleTiles() {
        boolean normalFlow = debugLevel == 0;
        Result result = new Result();
        for( Integer playerIndex : rack.getPlayableIndices() ) {
            int index = playerIndex;
            result.setScore( index, settings.toScore( board.getPlayer( index ).getPoints() ) );
            if( !normalFlow ) {
                break;
            }
        }
        result.complete();
        // The game is ended before the listener is called, so the listener sees the players reset.
        // The result is applied to a new Rack2 built from the current one, and its snapshot is
        // reported.
        setInGame( false );
        Rack2 finalRack = new Rack2( rack );
        finalRack.applyResult( result, false );
        host.getListener().onMeldAdded( board, result, finalRack.snapshot() );
    }

    public void notifyPeer( Config peer ) {
        // Does nothing outside a game. The peer's board is copied with the peer as owner before
        // the phase switches to PeerUpdateAction.
        if( inGame ) {
            if( lastIndex >= 0 ) {
                int score = settings.toScore( board.getPlayer( lastIndex ).getPoints() );
                host.getListener().onIndexChanged( score );
            }
            host.getListener().onMeldRemoved( peer.copyBoard( peer ) );
            setPhase( new PeerUpdateAction( this, currentPlayer ) );
        }
    }

    protected void onTurnStart() {
    }

    public final void commitMove() {
        // In NO scoring mode, a commit changes nothing. In IMMEDIATE mode the game is settled
        // right after the declaration and the listener call.
        if( settings.getScoringMode() == ScoringMode.NO ) {
            return;
        }
        board.declare( currentPlayer );
        host.getListener().onTurnChanged( new GameRules( settings.getScoringMode(), currentPlayer ), true );
        if( settings.getScoringMode() == ScoringMode.IMMEDIATE ) {
            onTurnStart();
            settleTiles();
        }
    }

    public final boolean hasStartedMeld() {
        // The board reports a negative declarer until someone declares.
        return board.getDeclarer() >= 0;
    }

    void onReset() {
    }

    void restoreState( Placement2 state ) {
        // Both the board and the phase are rebuilt bound to this instance, so a saved state can be
        // restored into any Config.
        board = new GameSnapshot( this, state.getBoardData() );
        setPhase( state.getPhaseData().copyWith( this ) );
    }

    protected void onPhaseChanged( ChangeKind kind ) {
    }

    public void setSettings( Move settings ) {
        this.settings = settings;
    }

    public final Move getSettings() {
        return settings;
    }

    public void setBoard( GameSnapshot snapshot ) {
        // A snapshot already owned by this instance is adopted as is; any other is wrapped in a
        // new GameSnapshot owned by this.
        if( snapshot.getOwner() == this ) {
            board = snapshot;
            if ( debugLevel == 0 )
                return;
        }
        board = new GameSnapshot( this, snapshot );
    }

    public final GameSnapshot getBoard() {
        return board;
    }

    public GameSnapshot copyBoard( Config owner ) {
        // The owner parameter lets the copy belong to another Config, as the copy constructor and
        // notifyPeer use it.
        return new GameSnapshot( owner, board );
    }

    protected void setPhase( Action4 phase ) {
        this.phase = phase;
    }

    public final Action4 getPhase() {
        return phase;
    }

    public final boolean isCurrentPlayer( int playerIndex ) {
        // Compares with the rack's start index, not with currentPlayer.
        return rack != null && playerIndex == rack.getStart();
    }

    public boolean handleCommand( String cmdName ) {
        return false;
    }

    public boolean handleFormatted( String typeName, Object... args ) {
        return false;
    }

    public void logMessage( String msg ) {
    }

    public void clearLog() {
    }

    public void onStart() {
    }

    void onEnd() {
    }

    public boolean isLoggingEnabled() {
        return BytecodeDumper.trace;
    }

    Collection<TilePiece> getSelection() {
        return Collections.emptySet();
    }

    protected final void writeState( IndentedWriter writer ) {
        boolean normalFlow = debugLevel == 0;
        // Writes the occupied rack slots as one section, then the rack and game flags and the
        // current player (through the getters, so -1 outside a game), then the rules and the
        // board, each under a label from strings.
        writer.writeOpen( Config.strings[ 0 ] );
        writer.newSection();
        if( rack != null ) {
            for( int slot : rack.occupiedSlots() ) {
                writer.writeInt( slot );
                if( !normalFlow ) {
                    break;
                }
            }
        }
        writer.trimSection();
        writer.writeNamedFlag( Config.strings[ 3 ], hasRack() );
        writer.writeNamedFlag( Config.strings[ 5 ], isInGame() );
        writer.writeNamedInt( Config.strings[ 2 ], getCurrentPlayer() );
        writer.writeOpen( Config.strings[ 4 ] );
        RuleTables.writeRules( writer, getSettings(), false );
        writer.writeOpen( Config.strings[ 1 ] );
        board.write( writer );
    }

    public String serialize( boolean compact ) {
        // Wraps writeState in one unnamed entry; compact is passed through to the writer.
        IndentedWriter writer = new IndentedWriter( compact );
        writer.writeEntry( ( String ) null, Config.strings[ 9 ] );
        writeState( writer );
        writer.closeEntry();
        return writer.finish();
    }

    private static String decode( String text ) {
        // XORs each character with a key that repeats every five positions and returns the
        // interned result; the length check keeps the do-while from indexing an empty array.
        char[] chars = text.toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            chars[ index ] ^= switch ( index % 5 ) {
                case 0 -> 29;
                case 1 -> 19;
                case 2 -> 56;
                case 3 -> 54;
                default -> 104;
            };
            index++;
        } while( index < chars.length );
        return new String( chars ).intern();
    }
    
    /**
     * Ten labels built once in the static initializer and used by writeState, serialize and the
     * mismatch message.
     */
    private static final String[] strings;

    static {
        String[] decoded = new String[ 10 ];
        for( int index = 0; index < decoded.length; index++ ) {
            decoded[ index ] = decode( "" );
        }
        strings = decoded;
    }

}
