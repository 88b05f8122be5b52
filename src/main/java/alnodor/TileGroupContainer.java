/*
 * An element that holds a set of RoomConfig tiles. The Command constructor builds one RoomConfig
 * for each child whose name matches a tag decoded at class load. writeTo writes each tile to an
 * IndentedWriter in turn. The element's default name and the child tag are the two strings decoded
 * in the static initialiser.
 */
package alnodor;

import java.util.HashSet;
import java.util.Set;

public class TileGroupContainer extends Element2 {
    public TileGroupContainer() {
        super( TileGroupContainer.strings[ 0 ] );
    }

    protected TileGroupContainer( Command command ) {
        super( command );
        boolean debug = Element2.debugFlag;
        // With Element2.debugFlag set, the loop stops after the first child, whether or not it
        // matched.
        for( Command child : command.getChildren() ) {
            if( child.getName().equals( TileGroupContainer.strings[ 1 ] ) ) {
                tiles.add( new RoomConfig( child ) );
            }
            if ( debug )
                break;
        }
    }

    /**
     * Returns the live set, so changes made by callers also change what writeTo emits.
     */
    public Set<RoomConfig> getTiles() {
        return tiles;
    }

    @Override
    protected void writeTo( IndentedWriter writer ) {
        boolean debug = Element2.debugFlag;
        // Tiles come out in HashSet iteration order, so the output order is not fixed.
        for( RoomConfig tile : tiles ) {
            tile.write( writer );
            if ( debug ) {
                break;
            }
        }
    }
    
    /**
     * Although declared below the constructors, this initialiser runs right after super() and
     * before the constructor body adds tiles.
     */
    protected final Set<RoomConfig> tiles = new HashSet<>();

    private static String decode( String text ) {
        char[] chars = text.toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            chars[ index ] ^= switch ( index % 5 ) {
                case 0 -> 14;
                case 1 -> 84;
                case 2 -> 73;
                case 3 -> 74;
                default -> 121;
            };
            index++;
        } while( index < chars.length );
        return new String( chars ).intern();
    }
    
    private static final String[] strings;

    static {
        String[] decoded = new String[ 2 ];
        for( int index = 0; index < decoded.length; index++ ) {
            decoded[ index ] = decode( "" );
        }
        strings = decoded;
    }

}
