/*
 * Resource format that claims any resource whose name ends with a fixed suffix, compared without
 * regard to case, and opens each claimed resource by wrapping it in a new AudioPlayback reader.
 */
package alnodor;

import java.util.Locale;

/**
 * Format that accepts resources by the suffix of their name.
 */
class ArchiveFileFilter implements ResourceFormat {

    private static final String suffix;

    static {
        // decode the obfuscated constant
        final char[] chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++) {
            chars[index] ^= new int[] { 117, 46, 53, 103, 21 }[index % 5];
        }
        suffix = new String(chars).intern();
    }

    private ArchiveFileFilter() {}

    ArchiveFileFilter(final FormatRegistry registry) {
        this();
    }

    @Override
    public Cursor2 createReader(final NamedResource source) {
        return new AudioPlayback(source);
    }

    @Override
    public boolean accepts(final NamedResource source) {
        // Lower-casing with Locale.ENGLISH keeps the match the same under any default locale, so
        // FILE.X and file.x are treated alike; the stored suffix is compared exactly as built.
        return source.getName().toLowerCase(Locale.ENGLISH)
                .endsWith(suffix);
    }

}
