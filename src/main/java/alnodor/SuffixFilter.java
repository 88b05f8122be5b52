package alnodor;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts file names that end with a given suffix.
 *
 */
class SuffixFilter implements FilenameFilter {
    private final String suffix;

    final DiskCache owner;

    public SuffixFilter(DiskCache cache, String suffix) {
        owner = cache;
        this.suffix = suffix;
    }

    /**
     * Returns {@code true} iff the filename {@code filename} ends with the nominal
     * suffix of this filter.
     * @param dir
     * @param filename
     * @return
     */
    @Override
    public boolean accept(File dir, String filename) {
        return filename.endsWith(suffix);
    }

}
