package alnodor;

/** What a {@link StatusIcon} shows: nothing, or a transfer going on. */
enum TransferState {
    NONE,
    DOWNLOAD
}
