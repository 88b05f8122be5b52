/*
 * A drag rule for one rack tile in a MeldPanel. canHandle accepts events over the tile's rack
 * entry but outside the slide panel. onAction collects the tiles that would move into members and
 * highlights them. tryApply asks the board to place those members into the event's group. onDone
 * sets them back to normal emphasis. members and hasExtended are shared state that onAction builds
 * and tryApply reads, so whatever onAction collected is what gets placed.
 */
package alnodor;

import java.util.ArrayList;
import java.util.List;

class TileSetRule implements Callback {
    final MeldPanel owner;
    private final TilePiece target;
    private final List<TilePiece> members;
    /**
     * When set, tryApply clears the event's group before placing, so the members replace its
     * contents.
     */
    private boolean hasExtended;

    @Override
    public String toString() {
        // Lists the members, adding a marker string only when hasExtended is set.
        return TileSetRule.strings[ 1 ] + members + ( hasExtended ? TileSetRule.strings[ 0 ] : "" ) + TileSetRule.strings[ 2 ];
    }

    public TileSetRule( MeldPanel context, TilePiece tile ) {
        owner = context;
        members = new ArrayList<>();
        hasExtended = false;
        target = tile;
    }

    @Override
    public void onAction( InputEvent2 event ) {
        boolean debug = GameView2.debugMode;
        TileEvent tileEvent = ( TileEvent ) event;
        // The kind's ordinal is mapped through ActionOrdinalMap to a case number, and numbers
        // outside 2 to 5 add nothing. Without the debug flag each case stops at its own break.
        // With it, control falls through into the later cases.
        switch ( ActionOrdinalMap.actionIndex[ tileEvent.getKind().ordinal() ] ) {
            case 2:
                // Case 2 adds only the target, and only if the rack allows it in the event's
                // group.
                if( !MeldPanel.rackOf( owner ).canPlayTile( target, tileEvent.getGroup() ) ) {
                    break;
                }
                members.add( target );
                if ( !debug )
                    break;
                // fall through
            case 3:
                collectMatches( tileEvent.getGroup() );
                if( !debug ) {
                    break;
                }
                // fall through
            case 4:
                // Case 4 adds the target and marks the set as extended, so the group is cleared
                // when the move is applied.
                members.add( target );
                hasExtended = true;
                if ( !debug )
                    break;
                // fall through
            case 5:
                // Case 5 adds every tile the handler's runOf returns for the target, again
                // replacing the group.
                members.addAll( MeldPanel.handlerOf( owner ).runOf( target ) );
                hasExtended = true;
        }
        // Each member's rack node becomes ACTIVE. The holder is used without a null check, so
        // every member needs a rack entry here.
        for( TilePiece tile : members ) {
            RackEntry holder = ( RackEntry ) MeldPanel.entriesOf( owner ).get( tile );
            RackEntry.nodeOf( holder ).setState( Emphasis.ACTIVE );
            if ( debug )
                break;
        }
    }

    /**
     * Walks the target's run in order, adding tiles while a NormalizedGroup built from the screen
     * and the event's group accepts them. Each accepted tile is also placed in that group, so
     * later checks see it. The first rejected tile ends the walk: for a run A, B, C where B is
     * rejected, only A is added.
     */
    private void collectMatches( TileGroup tiles ) {
        boolean debug = GameView2.debugMode;
        TileGroup group = new NormalizedGroup( MeldPanel.screenOf( owner ), tiles );
        for( TilePiece tile : MeldPanel.handlerOf( owner ).runOf( target ) ) {
            if( !group.canAddTile( tile ) && ! debug ) {
                break;
            }
            members.add( tile );
            group.placeTile( tile );
            if ( debug ) {
                break;
            }
        }
    }

    @Override
    public boolean canHandle( InputEvent2 event ) {
        boolean accepted;
        // Events over the slide panel are refused first, even when they also fall on the tile.
        if( MeldPanel.slidePanelOf( owner ).getBounds().contains( event.getPosition() ) ) {
            accepted = false;
        }
        else {
            RackEntry holder = ( RackEntry ) MeldPanel.entriesOf( owner ).get( target );
            // A target that is no longer on the rack has no entry and is refused.
            if( holder == null ) {
                accepted = false;
            }
            else {
                accepted = RackEntry.nodeOf( holder ).getBounds().contains( event.getPosition() );
            }
        }
        return accepted;
    }

    @Override
    public void onDone() {
        boolean debug = GameView2.debugMode;
        for( TilePiece tile : members ) {
            RackEntry holder = ( RackEntry ) MeldPanel.entriesOf( owner ).get( tile );
            // Null holders are skipped, so tiles that left the rack since onAction cause no
            // failure.
            if( holder != null ) {
                RackEntry.nodeOf( holder ).setState( Emphasis.NORMAL );
            }
            if ( debug )
                break;
        }
    }

    @Override
    public boolean tryApply( InputEvent2 event ) {
        boolean placed;
        // Nothing is placed once the target has left the rack.
        if( !MeldPanel.entriesOf( owner ).containsKey( target ) ) {
            placed = false;
        }
        else {
            TileEvent tileEvent = ( TileEvent ) event;
            if( hasExtended ) {
                tileEvent.getGroup().clearTiles();
            }
            // On success, the event is retargeted to the target tile's view, the panel refreshes
            // and the event is consumed. A failed placement leaves the event untouched, although
            // an extended group has already been cleared.
            if( MeldPanel.gameOf( owner ).getState().getBoard().place( members, tileEvent.getGroup() ) ) {
                RackEntry holder = ( RackEntry ) MeldPanel.entriesOf( owner ).get( target );
                tileEvent.setTarget( holder.getView() );
                owner.refresh();
                tileEvent.consume();
                placed = true;
            }
            else {
                placed = false;
            }
        }
        return placed;
    }

    @Override
    public void onCommit( TileEvent event ) {
    }

    /**
     * XORs each character with one of five keys chosen by index modulo 5, then interns the result.
     */
    private static String decode( String text ) {
        char[] chars = text.toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            chars[ index ] ^= switch ( index % 5 ) {
                case 0 -> 84;
                case 1 -> 85;
                case 2 -> 40;
                case 3 -> 66;
                default -> 29;
            };
            index++;
        } while( index < chars.length );
        return new String( chars ).intern();
    }
    
    private static final String[] strings;

    static {
        String[] decoded = new String[ 3 ];
        for( int index = 0; index < decoded.length; index++ ) {
            decoded[ index ] = decode( "" );
        }
        strings = decoded;
    }

}
