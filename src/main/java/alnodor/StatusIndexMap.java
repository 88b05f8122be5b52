/*
 * Gives DOWNLOADING index 1 and READY index 2, leaving every other DownloadState at 0. A
 * NoSuchFieldError for either constant is caught and leaves that slot at 0.
 */
package alnodor;

/**
 * Switch lookup table for DownloadState values.
 */
class StatusIndexMap {
    static final int[] statusOrdinals = new int[DownloadState.values().length];

    static {
        try {
            statusOrdinals[DownloadState.DOWNLOADING.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            statusOrdinals[DownloadState.READY.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }

    }
}
