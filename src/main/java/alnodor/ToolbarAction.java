/*
 * Toolbar action for a Game that passes its two labels to ActionBase and, on each refresh, opens a
 * new ActionPage for this action and game. The labels are built once at class load.
 */
package alnodor;

/**
 * Action that opens a page for the game
 */
public final class ToolbarAction extends ActionBase {

    public ToolbarAction(Game game) {
        // LABELS is filled by the static initializer during class loading, before any constructor
        // runs.
        super(game, LABELS[0],
        	LABELS[1]);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void refresh(){
        open(new ActionPage(this, getGame()));
    }
    private static final String LABELS[];
    
    static
    {
        // Each string is XORed character by character with a key chosen by position modulo 5, then
        // interned.
        String tmp[] = new String[2];
        tmp[0] = "".intern();
        tmp[1] = "".intern();
        
        for (int ix = 0;
            ix < tmp.length;
            ++ix)
        {
            char[] data = tmp[ix].toCharArray();
            
            for (int u = 0; u < data.length; ++u)
            {
                data[u] =
                    (char)(data[u]
                    ^ (u%5 == 3?26:
                    (u%5 == 2?78:
                    (u%5 == 1?58:
                    (u%5 == 0?93:
                    15)))));
            }
            
            tmp[ix] =
                new String(data).intern();
        }
        
        LABELS = tmp;
    }
}
