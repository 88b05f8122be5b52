package alnodor;

/** Marks the package-private constructors that only their owner class calls. */
final class AccessMarker {
    private AccessMarker() {
    }
}
