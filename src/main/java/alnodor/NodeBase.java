package alnodor;

public abstract class NodeBase {
    protected final GameWindow context;
    private Vec2 inheritedState = Vec2.ZERO;
    private Vec2 state = Vec2.ZERO;
    private Vec2 computedState = Vec2.ZERO;
    private boolean enabled = true;
    private NodeBase parent = null;
    protected final MutableVec2 stateFilter = new MutableVec2();
    protected final MutableRect listeners = new MutableRect();
    public static int counter = 0;
    public static int loopGuard = 0;
    
    public NodeBase(GameWindow context) {
        this.context = context;
    }
    final public GameWindow getOwner() { return context; }
    
    /** Sets this object's parent. */
    public void setParent(NodeBase value) {
        if (value == this.parent)
            return;
        this.parent = value;
        refreshState();
    }
    public NodeBase getParent() { return parent; }
    
    /** Updates this object's state based on free state and parent's state. */
    final public void refreshState() {
        inheritedState = parent == null ? Vec2.ZERO : parent.getComputedState();
        recompute();
    }
    
    /** Sets this object's current free state.
     * @param newState this object's new free state */
    final public void setPosition(Vec2 newState) {
        if (!newState.equals(state)) {
            state = newState;
            recompute();
        }
    }
    final public Vec2 getState() { return state; }
    final public Vec2 getComputedState() { return computedState; }
    
    private void recompute() {
        stateFilter.set(inheritedState).add(state);
        if (!stateFilter.matches(computedState)) {
            computedState = stateFilter.toVec2();
            onStateChanged(computedState);
        }
    }
    
    /** Called when the computed state changes. */
    protected void onStateChanged(Vec2 computed) { }
    
    /** Gets this object's bounding box. */
    abstract public FloatRect getBounds();
    
    public boolean isActive() { return enabled && (parent == null || parent.isActive()); }
    
    public boolean isEnabledFlag() { return enabled; }

    /** Sets this object's enabled flag. Returns true iff the flag had changed. */
    public boolean setEnabledFlag(boolean value) {
        boolean changed = (enabled != value);
        enabled = value;
        return changed;
    }
    
    public void attach(FrameClock event) { }
    
    public void handleEvent(FrameClock event) { }
    
    protected abstract void onRefresh();
    
    public abstract void handle(GraphicsContext resolver);
    
    public abstract SelectionCallback build(InputEvent2 e);
}
