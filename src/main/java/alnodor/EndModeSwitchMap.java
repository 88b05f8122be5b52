package alnodor;

class EndModeSwitchMap {
    static final int[] ordinals = new int[GameEndMode.values().length];

    static {
        try {
            ordinals[GameEndMode.IMMEDIATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[GameEndMode.ONE_MORE_ROUND.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
