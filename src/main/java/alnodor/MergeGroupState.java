package alnodor;

import java.util.ArrayList;
import java.util.List;

/**
 * Meld handler that always accepts and merges with its successor.
 */
final class MergeGroupState extends MeldHandler {

    /**
     * Creates a merge group state.
     * @param trackable the owning meld
     */
    public MergeGroupState(TileGroup trackable) {
        super(trackable);
    }

    @Override
    MeldHandler createHandler(TileGroup meld) {
        return new MergeGroupState(meld);
    }

    @Override
    void update() {
        MeldHandler succ = findHandler();
        if (succ != null)
            meld.setState(succ);
    }

    @Override
    boolean isValid() {
        return true;
    }

    @Override
    List<Float> valuesFor(TileGroup trackable) {
        List<Float> aggregated = new ArrayList<>();
        aggregated.add((float) meld.size());
        return aggregated;
    }

    @Override
    void place(float addedWeight, TileGroup other) {
        meld.tiles.addAll(other.tiles);
    }

    @Override
    boolean allows(int addedWeight) {
        return true;
    }
}
