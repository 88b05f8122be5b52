/*
 * Icon delegate that draws the sprite for a StateModel's current Emphasis state and cross-fades
 * from the previous state's sprite when STATE changes. The constructor builds one PropertyIcon per
 * placement, listens to each, and picks the starting placement from the animation's STATE. A
 * change restarts the Animator toward the new placement's weight, and each frame advances it. The
 * reported alignment covers both sprites while a fade runs and only the current one afterwards.
 */
package alnodor;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

class StateAnimator extends IconDelegate implements StateListener {
    private final Map<Placement, PropertyIcon> stateSprites = new HashMap<Placement, PropertyIcon>();
    private Placement currentState;
    private final Animator transition = new Animator(1.0F);
    /**
     * Null until the first state change. After that it holds the placement being faded out, which
     * is drawn only while the transition runs.
     */
    private Placement previousState = null;
    /**
     * Reused to combine alignments without allocating on every refresh.
     */
    private final MutableRect blendedShape = new MutableRect();
    final StateModel model;

    StateAnimator(StateModel model, PropertyIcon animation) {
        super(animation);
        boolean flag = Card.flag;
        this.model = model;
        // Replaces the animation's properties with a map whose only entry sets STATE to DEFAULT,
        // and the lookup at the end of the constructor reads STATE back.
        Map properties = new HashMap();
        properties.put(ComponentProperty.STATE, Emphasis.DEFAULT);
        animation.replaceProperties(properties);
        for (Emphasis state : (Set<Emphasis>) StateModel.statesOf(model).keySet()) {
            Placement placement = (Placement) StateModel.statesOf(model).get(state);
            PropertyIcon sprite = new PropertyIcon(Placement.getOwner(placement));
            this.stateSprites.put(placement, sprite);
            sprite.addListener(this);
            if (flag) {
                int counter = AppContext2.counter;
                counter++;
                AppContext2.counter = counter;
                break;
            }
        }

        this.currentState = (Placement) StateModel.statesOf(model).get((Emphasis) animation.getProperty(ComponentProperty.STATE));
        // The animation takes the starting sprite's alignment before any transition runs.
        animation.setAlignment(this.stateSprites.get(this.currentState).getAlignment());
    }

    /**
     * A state with no placement falls back to DEFAULT.
     */
    private void switchState(Emphasis newState) {
        Placement target = (Placement) StateModel.statesOf(this.model).get(newState);
        if (target == null) {
            target = (Placement) StateModel.statesOf(this.model).get(Emphasis.DEFAULT);
        }

        // The same placement does nothing, so a repeated STATE event does not restart the fade.
        if (target != this.currentState) {
            // Turning back to the placement being faded out passes the complement of the current
            // value; for example, 0.3 becomes 0.7, so the reversal can continue from the blend
            // already visible.
            if (target == this.previousState) {
                this.transition.start(Direction.UP, Placement.getWeight(target), 1.0F - this.transition.getValue());
                if (Card.flag) {
                    this.transition.start(Direction.UP, Placement.getWeight(target));
                }
            } else {
                this.transition.start(Direction.UP, Placement.getWeight(target));
            }

            // Only the placement being left is remembered, so at most two sprites blend. A third
            // state mid-fade drops the older one.
            this.previousState = this.currentState;
            this.currentState = target;
            this.refreshBlend();
        }
    }

    @Override
    protected void onPropertyChanged(PropertyKey attribute, Object from, Object to) {
        if (attribute == ComponentProperty.STATE) {
            this.switchState((Emphasis) to);
        }
    }

    @Override
    protected void setListener(FrameClock event) {
        this.stateSprites.get(this.currentState).setListener(event);
        if (!this.transition.isFinished()) {
            this.transition.advance(event);
            this.getProperties().refresh();
            if (this.transition.isFinished()) {
                this.refreshBlend();
            }
        }
    }

    @Override
    protected void render(GraphicsContext g, Vec2 position) {
        // The current sprite is drawn first at the transition value, then the outgoing one on top
        // at the remainder.
        this.drawState(this.stateSprites.get(this.currentState), g, position, this.transition.getValue());
        if (this.previousState != null && !this.transition.isFinished()) {
            this.drawState(this.stateSprites.get(this.previousState), g, position, 1.0F - this.transition.getValue());
        }
    }

    private void drawState(PropertyIcon state, GraphicsContext g, Vec2 position, float alpha) {
        // The value scaleAlpha returns is restored with setAlpha after painting, so one sprite's
        // fade does not carry into the next draw.
        float previousAlpha = g.scaleAlpha(alpha);
        state.setPainter(g, position);
        g.setAlpha(previousAlpha);
    }

    @Override
    protected boolean hasProperty(PropertyKey property) {
        return false;
    }

    @Override
    protected Object getProperty(PropertyKey property) {
        return null;
    }

    @Override
    public void onEvent(PropertyIcon source) {
        this.refreshBlend();
        this.getProperties().refresh();
    }

    private void refreshBlend() {
        this.blendedShape.setRect(this.stateSprites.get(this.currentState).getAlignment());
        if (this.previousState != null && !this.transition.isFinished()) {
            this.blendedShape.unionRect(this.stateSprites.get(this.previousState).getAlignment());
        }

        this.getProperties().setAlignment(this.blendedShape.toRect());
    }
}
