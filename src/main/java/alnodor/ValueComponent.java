/*
 * Base component tied to a RenderNode source; it names that source for display and builds a
 * ValueComponentPanel for it. A TrackAction source supplies its own name, a PlayerAction source
 * gets a string looked up in the session context, and any other source gets an empty string.
 */
package alnodor;

import javax.swing.JComponent;

public final class ValueComponent extends Base {
    /**
     * Also passed to Base, and kept here so the type checks below can use it.
     */
    private RenderNode source;
    private static final String PLAYER_SOURCE_KEY = decode("");

    // String literals are stored XOR-masked with a five-byte key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 77;
                    break;
                case 2:
                    key = 32;
                    break;
                case 3:
                    key = 41;
                    break;
                default:
                    key = 46;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public ValueComponent(GameSession session, RenderNode source, String fromLocation, String toLocation) {
        super(session, source, fromLocation, toLocation);
        this.source = source;
    }

    public RenderNode getSource() {
        return this.source;
    }

    public String getSourceName() {
        // TrackAction is tested first, so a source that is both kinds reports its own name.
        if (this.source instanceof TrackAction) {
            return ((TrackAction) this.source).getName();
        }

        if (this.source instanceof PlayerAction) {
            return this.session.getContext().lookup(PLAYER_SOURCE_KEY);
        }

        return "";
    }

    /**
     * True only for TrackAction sources, the same case in which getSourceName returns the source's
     * own name.
     */
    public boolean isFromLiteral() {
        return this.source instanceof TrackAction;
    }

    @Override
    public JComponent createComponent() {
        // Each call makes a new panel over this component.
        return new ValueComponentPanel(this);
    }

    /**
     * Static accessor exposing the private source field to code in the package.
     */
    static RenderNode sourceOf(ValueComponent v) {
        return v.source;
    }
}
