package alnodor;

import java.util.HashMap;
import java.util.Map;

/**
 * A card that shows one of several cards according to the emphasis state, blending from one to the
 * next in the given time.
 */
public final class StateModel extends Card {
    private final Map<Emphasis, Placement> states = new HashMap<>();
    private final float weight;

    public StateModel(AppContext2 context, String name, Card card, float weight) {
        super(context, name);
        this.weight = weight;
        setCard(Emphasis.DEFAULT, card);
    }

    /** Sets the card shown in the given state. */
    public void setCard(Emphasis state, Card card) {
        states.put(state, new Placement(null, card, weight));
    }

    /** Writes the card of the default state. */
    @Override
    public void writeTo(ResourceArchive2 archive, String name) throws java.io.IOException {
        Placement.getOwner(states.get(Emphasis.DEFAULT)).writeTo(archive, name);
    }

    @Override
    public IconDelegate createDelegate(PropertyIcon icon) {
        return new StateAnimator(this, icon);
    }

    static Map<Emphasis, Placement> statesOf(StateModel model) {
        return model.states;
    }
}
