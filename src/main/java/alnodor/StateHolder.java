/*
 * Node whose bounds are a FloatRect built from a position and a size, starting as FloatRect.EMPTY.
 * A position change keeps the size, and setSecond replaces the size while keeping the position.
 * Each change passes the new rectangle to onStateChanged(FloatRect) so subclasses can react. While
 * active, onRefresh adds the bounds as a renderer region before running the parent's refresh.
 */
package alnodor;

public class StateHolder extends CompositeNode2 {
    private FloatRect state2;

    public StateHolder(GameWindow owner) {
        super(owner);
        this.state2 = FloatRect.EMPTY;
    }

    public final void setSecond(Vec2 second) {
        this.state2 = FloatRect.of((Vec2)this.state2.getPosition(), (Vec2)second);
        this.onStateChanged(this.state2);
    }

    protected void onStateChanged(FloatRect state) {
    }

    Vec2 getOrigin() {
        return this.state2.getPosition();
    }

    @Override
    public final FloatRect getBounds() {
        return this.state2;
    }

    @Override
    protected void onStateChanged(Vec2 position) {
        super.onStateChanged(position);
        this.state2 = FloatRect.of(position, (Vec2)this.state2.getSize());
        this.onStateChanged(this.state2);
    }

    @Override
    protected void onRefresh() {
        if (this.isActive()) {
            context.getRenderer().addRegion(this.state2);
            super.onRefresh();
        }

    }
}
