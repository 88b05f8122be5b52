/*
 * A Source that reads the current hand from the owner's board rack state each time get is called,
 * instead of keeping a copy.
 */
package alnodor;

class ProviderAdapter implements Source {
        final GameScreen2 owner;

        ProviderAdapter(GameScreen2 state) {
            owner = state;
        }

        @Override
        public Hand get()
        {
            return owner.getBoard2().getRackState().getTile();
        }
    }
