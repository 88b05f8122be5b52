package alnodor;

class ProviderAdapter implements Source {
        final GameState owner;

        ProviderAdapter(GameState state) {
            owner = state;
        }

        @Override
        public Hand get()
        {
            return GameState.boardOf(owner).getRack().getHand();
        }
    }
