/*
 * Registers a ViewFactory2 with Element2 under a key decoded once at class load, and answers
 * result callbacks by passing itself to the visitor's visit method.
 */
package alnodor;

final class CardRuleRegistrar
extends NamedEntry implements ResultCallback {
    private CardRuleRegistrar( Command command ) {
        super( command );
    }
    @Override
    public void onResult( Visitor2 visitor ) {
        visitor.visit( this );
    }
    public static void register() {
        Element2.registerType( CardRuleRegistrar.text, new ViewFactory2() );
    }
    CardRuleRegistrar( Command command, ViewFactory2 factory ) {
        this( command );
    }

    /**
     * Each character is XORed with one of five keys, chosen by its index modulo 5, and the result
     * is interned. The do-while runs only for a non-empty array, so it never indexes past an empty
     * one.
     */
    private static String decode( String text ) {
        char[] chars = text.toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            chars[ index ] ^= switch ( index % 5 ) {
                case 0 -> 89;
                case 1 -> 62;
                case 2 -> 72;
                case 3 -> 66;
                default -> 124;
            };
            index++;
        } while( index < chars.length );
        return new String( chars ).intern();
    }
    
    private static final String text;

    static {
        // Runs at class initialisation, so the key is set before register() can read it.
        text = decode( "" );
    }

}
