package alnodor;

/** Marks the constructor of {@link ArchiveFileFilter} that other classes may call. */
final class FormatRegistry {
    private FormatRegistry() {
    }
}
