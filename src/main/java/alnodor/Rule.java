package alnodor;

/**
 * Decides which tiles may start or extend a candidate group in the move search.
 */
interface Rule {

    /** The rule that lets every tile start and extend a group. */
    Rule DEFAULT = new Rule() {
        @Override
        public boolean canExtend(Config state, TileGroup2 group, CardAction action) {
            return true;
        }

        @Override
        public boolean canStart(Config state, CardAction action) {
            return true;
        }
    };

    boolean canExtend(Config state, TileGroup2 group, CardAction action);

    boolean canStart(Config state, CardAction action);
}
