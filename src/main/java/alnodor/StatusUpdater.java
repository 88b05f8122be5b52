/*
 * Task that moves a StatusIcon to a new TransferState through StatusIcon's static accessors. When
 * run, it does nothing if the state is unchanged. Otherwise it stores the new state and shows the
 * icon for every state except NONE. DOWNLOAD starts the icon's timer with tooltip texts[1], any
 * other state stops the timer with tooltip texts[0], and the icon is then repainted.
 */
package alnodor;

/**
 * Task that applies a new {@link TransferState} to a {@link StatusIcon}.
 */
class StatusUpdater extends Task {

    private static final String[] texts;

    static {
        // decode the obfuscated constants
        final String[] encoded = { "", "" };
        final String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            final char[] chars = encoded[n].toCharArray();
            for (int index = 0; index < chars.length; index++) {
                chars[index] ^= new int[] { 49, 74, 35, 11, 122 }[index % 5];
            }
            decoded[n] = new String(chars).intern();
        }
        texts = decoded;
    }

    /**
     * State this task applies; it is fixed when the task is created and read only when it runs.
     */
    private final TransferState newState;

    private final StatusIcon owner;

    StatusUpdater(final StatusIcon owner,
            final TransferState newState) {
        super();
        this.owner = owner;
        this.newState = newState;
    }

    @Override
    public void run() {
        // When the state is unchanged, the timer, tooltip and visibility are left as they are and
        // no repaint happens.
        if (newState != StatusIcon.stateOf(owner)) {
            StatusIcon.setState(owner, newState);
            // Visibility is read back after setState, so it reflects the stored state.
            owner.setVisible(StatusIcon.stateOf(owner)
                    != TransferState.NONE);
            if (StatusIcon.stateOf(owner)
                    == TransferState.DOWNLOAD) {
                StatusIcon.timerOf(owner).start();
                owner.setToolTipText(
                        StatusIcon.contextOf(owner)
                                .getMessages().get(texts[1]));
                if (Flags.debugLevel != 0) {
                    StatusIcon.timerOf(owner).stop();
                    owner.setToolTipText(StatusIcon.contextOf(owner)
                            .getMessages().get(texts[0]));
                }
            } else {
                StatusIcon.timerOf(owner).stop();
                owner.setToolTipText(StatusIcon.contextOf(owner)
                        .getMessages().get(texts[0]));
            }
            // Repainting after every change shows the new visibility and state at once.
            owner.repaint();
        }
    }

}
