package alnodor;

/** Where a download stands. */
enum DownloadState {
    DOWNLOADING,
    READY
}
