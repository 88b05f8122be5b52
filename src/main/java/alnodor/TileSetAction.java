/*
 * A content element that sets a CardScene's layout mode from a required registry entry. The
 * entry's text is looked up in a table that maps two decoded names to CARDS and TILES, and an
 * unknown name throws a RuntimeException. parseElement yields no Element of its own. When
 * AppContext2.flag is nonzero, it also increments CardScene.instanceCount.
 */
package alnodor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class TileSetAction extends ContentElement {
    private static final Map<String, LayoutMode> tileTypes;
    private static final String[] strings;

    static {
        String[] decoded = new String[ 3 ];
        for( int index = 0; index < decoded.length; index++ ) {
            decoded[ index ] = decode( prepare( "" ) );
        }
        strings = decoded;
        tileTypes = new HashMap<>();
        tileTypes.put( decode( prepare( "" ) ), LayoutMode.CARDS );
        tileTypes.put( decode( prepare( "" ) ), LayoutMode.TILES );
    }

    public TileSetAction() {
        super( TileSetAction.strings[ 0 ] );
    }

    @Override
    protected Element parseElement( String paramName, NameRegistry registry, List<Command> questionListeners, FontResolver resolver ) {
        // The count is read before parsing but written back only when AppContext2.flag is nonzero.
        // The cast requires the resolver to be a CardScene; any other FontResolver throws
        // ClassCastException.
        int count = CardScene.instanceCount;
        ( ( CardScene ) resolver ).setLayoutMode( parseTileType( registry.getRequired( TileSetAction.strings[ 2 ] ).getText() ) );
        assertEmpty( questionListeners );
        if( AppContext2.flag != 0 ) {
            count ++;
            CardScene.instanceCount = count;
        }
        // Returning null means this element contributes only its side effect on the scene.
        return null;
    }

    private LayoutMode parseTileType( String typeName ) {
        // Lookup is by exact string, so a name that differs in case or whitespace is rejected.
        LayoutMode mode = tileTypes.get( typeName );
        if( mode == null ) {
            throw new RuntimeException( TileSetAction.strings[ 1 ] + typeName );
        }
        return mode;
    }

    /**
     * Arrays of any length other than one are returned unchanged on the first pass. A
     * one-character array leaves the loop because its length is not 0, and that character is XORed
     * with 0x76. For example, a three-character input returns untouched.
     */
    private static char[] prepare( String text ) {
        char[] chars = text.toCharArray();
        int length;
        do {
            length = chars.length;
            if( length != 1 ) {
                return chars;
            }
        } while( length == 0 );
        chars[ 0 ] ^= 0x76;
        return chars;
    }

    /**
     * Works in place on the given array, XORing each character with one of five keys chosen by
     * index modulo 5, then interns the result.
     */
    private static String decode( char[] chars ) {
        int index = 0;
        if (chars.length > 0) do {
            chars[ index ] ^= switch ( index % 5 ) {
                case 0 -> 57;
                case 1 -> 12;
                case 2 -> 43;
                case 3 -> 117;
                default -> 118;
            };
            index++;
        } while( index < chars.length );
        return new String( chars ).intern();
    }

}
