package alnodor;

/**
 * The key bindings of a game: binds key strokes to actions through the game's input dispatcher.
 */
class KeyBindings {
    final Game app;

    KeyBindings(Game app) {
        this.app = app;
    }

    /** Binds a key code with a modifier mask (see {@link java.awt.event.InputEvent#getModifiersEx}) to an action. */
    public void bind(int code, int modifiers, boolean repeating, KeyAction action) {
        app.getInput().bindKey(code, modifiers, repeating, action);
    }

    public void addBinding(int code, int modifiers, boolean repeating, KeyAction action) {
        bind(code, modifiers, repeating, action);
    }

    static Game appOf(KeyBindings bindings) {
        return bindings.app;
    }
}
