/*
 * A board-panel selection callback whose only effect is clearing the board state's tiles on a left
 * click. canHandle never claims an event. Its displayed text switches between two entries of
 * STRINGS depending on whether the owner's mouse tracker is active. STRINGS is filled once by the
 * static initializer before any instance can use it.
 */
package alnodor;

/**
 * Callback notified when player selects action to perform in the board panel.
 */
class ActionOption implements SelectionCallback {
    @Override
    public String toString() {
        // The tracker is queried on every call, so the text follows the tracker state at the
        // moment it is shown, not at construction.
        return BoardPanel.getContext(owner).getInput().getMouseTracker().isActive() ? STRINGS[1] : STRINGS[0];
    }

    /**
     * Does nothing.
     */
    @Override
    public void onAction(InputEvent2 event) {}

    /**
     * Never handles the event.
     *
     * @return always false
     */
    @Override
    public boolean canHandle(InputEvent2 event) {
        return false;
    }

    /**
     * Does nothing.
     */
    @Override
    public void onDone() {}

    /**
     * Activates action. Only left button click is allowed.
     *
     * @param event
     * @return true, if event is dispatched
     */
    @Override
    public boolean tryApply(InputEvent2 event) {
        // Any other event returns false without touching the board, leaving it for other handlers.
        if (event.isLeftClick()) {
            BoardPanel.getContext(owner).getState().getTiles().clearTiles();
            return true;
        }
        return false;
    }

    /**
     * Constructor.
     */
    private ActionOption(BoardPanel owner) {
        this.owner = owner;
    }

    /**
     * The tag argument is ignored; it only gives the package a constructor signature distinct from
     * the private one.
     */
    ActionOption(BoardPanel owner, ConstructorTag tag) {
        this(owner);
    }

    final BoardPanel owner;
    private static final String[] STRINGS;

    static {
        String[] encoded = {"", ""};
        String[] strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            // unmask every character
            if (chars.length > 0) do {
                int mask;
                // Each character is XORed with a key chosen by its position modulo 5. Positions 0,
                // 5, 10 use the first key, positions 1, 6, 11 the second, and so on.
                switch (position % 5) {
                    case 0:
                        mask = 42;
                        break;
                    case 1:
                        mask = 49;
                        break;
                    case 2:
                        mask = 7;
                        break;
                    case 3:
                        mask = 20;
                        break;
                    default:
                        mask = 115;
                        break;
                }
                chars[position] = (char) (chars[position] ^ mask);
                position++;
            } while (position < chars.length);
            strings[index] = new String(chars).intern();
        }
        STRINGS = strings;
    }
}
