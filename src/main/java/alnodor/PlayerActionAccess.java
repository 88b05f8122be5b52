package alnodor;

/** Marks the constructor of {@link NoopOverlay} that {@link PlayerAction} calls. */
final class PlayerActionAccess {
    private PlayerActionAccess() {
    }
}
