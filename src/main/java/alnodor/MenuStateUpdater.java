/*
 * Runnable that, on behalf of a Config2 owner, either schedules a follow-up task on the controller
 * or picks a status message to show. An undo request, or a dialog request while UNDO is among the
 * legal moves, is handed off to a task that receives this runnable. Otherwise the wait indicator
 * is switched off and a message chosen from the current phase is shown. The labels table is filled
 * once at class initialization.
 */
package alnodor;

class MenuStateUpdater implements Runnable {

    final boolean undo;
    final boolean showDialog;
    final Config2 owner;

    MenuStateUpdater(Config2 config, boolean u, boolean d) {
        this.owner = config;
        this.undo = u;
        this.showDialog = d;
    }

    @Override
    public void run() {
        if (!undo && showDialog && Config2.getContext(owner).getScreen().getLegalMoves().contains(UndoAction.UNDO)) {
            Config2.getContext(owner).getController().schedule(new UndoTask(this, true));
            return;
        }
        if (undo) {
            Config2.getContext(owner).getController().schedule(new ToggleRequestTask(this));
            return;
        }
        Config2.getContext(owner).getWaitIndicator().setActive(false);
        if (undo) {
            return;
        }

        // labels[1] remains the message when the phase is neither active, finished, ready nor
        // locked; showDialog forces labels[3], the same message a finished phase gets.
        String command = labels[1];
        if (showDialog) {
            command = labels[3];
        } else {
            Action4 phase = Config2.getContext(owner).getScreen().getPhase();
            if (phase.isActive()) {
                command = labels[2];
            } else if (phase.isFinished()) {
                command = labels[3];
            } else if (phase.isReady() || phase.isLocked()) {
                command = labels[0];
            }
        }

        TurnStateListener.showMessage(Config2.getContext(owner), command);
    }

    private static final String[] labels;

    // decodes the obfuscated label table
    static {
        final String[] decoded = new String[4];

        int i = 0;
        String text = "";
        int state = -1;
        // Fills slots 0 to 3 in order, XORing each text with a key that repeats every five
        // characters.
        while (true) {
            int current = state;
            final char[] chars = text.toCharArray();
            for (int pos = 0; pos < chars.length; ++pos)
                chars[pos] = (char) (chars[pos] ^ (pos % 5 == 0 ? 0x69 : pos % 5 == 1 ? 0x32 : pos % 5 == 2 ? 0x76 : pos % 5 == 3 ? 0x51 : 0x7d));
            text = new String(chars).intern();

            switch (current) {
                case 0:
                    decoded[i] = text;
                    state = 1;
                    i = 2;
                    text = "";
                    continue;
                case 1:
                    decoded[i] = text;
                    state = 2;
                    i = 3;
                    text = "";
                    continue;
                case 2:
                    decoded[i] = text;
                    labels = decoded;
                    break;
                default:
                    decoded[i] = text;
                    state = 0;
                    i = 1;
                    text = "";
                    continue;
            }
            break;
        }
    }
}
