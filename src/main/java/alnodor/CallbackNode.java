/*
 * A widget bound to a model that runs a stored callback with a stored argument when it is applied.
 * build claims an input event only when the widget is enabled, active and the event position lies
 * inside its bounds. onAction and onDone switch the emphasis between HOVER and NORMAL, and
 * tryApply fires the callback. The active flag starts true and gates build, both emphasis changes
 * and the callback.
 */
package alnodor;

public class CallbackNode extends ModelBoundWidget implements SelectionCallback {
    private boolean active = true;
    private Callback2 callback = null;
    private Object argument = null;

    public CallbackNode(GameWindow owner, ValueHolder model, String string) {
        super(owner, model, string);
    }

    public CallbackNode(GameWindow owner, PropertyIcon emoticon) {
        super(owner, emoticon);
    }

    public boolean isActive2() {
        return active;
    }

    public final void setCallback(Callback2 callback, Object argument2) {
        this.callback = callback;
        this.argument = argument2;
    }

    @Override
    public SelectionCallback build(InputEvent2 event) {
        CallbackNode result = null;
        if (isEnabledFlag() && isActive2()) {
            if (getBounds().contains(event.getPosition())) {
                result = this;
            }
        }
        return result;
    }

    @Override
    public final void onAction(InputEvent2 event) {
        if (active) {
            this.setState(Emphasis.HOVER);
        }
    }

    @Override
    public boolean canHandle(InputEvent2 event) {
        return getBounds().contains(event.getPosition());
    }

    @Override
    public final void onDone() {
        if (active) {
            this.setState(Emphasis.NORMAL);
        }
    }

    @Override
    public boolean tryApply(InputEvent2 event) {
        if (active) {
            if (callback != null) {
                callback.accept(argument);
            }
        }
        // Reports the event as handled even when the node is inactive or has no callback set.
        return true;
    }
}
