/*
 * Checks a license's status on a background thread and copies the reply into the game environment.
 * Each pass sends a StatusQuery built from the LoginStep's game, name and key, parses the returned
 * stream and marks the step if the reply sets a flag. Otherwise it stores three required values as
 * environment properties and reads an optional expiry. If the reply has an expiry, the license is
 * unregistered and the code has not yet been sent, one more pass is made with the license code
 * added. The last pass hands its failure state to LoginStep.finish.
 */
package alnodor;

import java.io.IOException;
import java.io.InputStream;

class UpdateChecker
    implements Runnable {
    final LoginStep updater;
    private static final String[] strings;
    static {
        // Fills the nine-entry table. mode starts at -1, so the first pass fills slot 0. Each
        // later pass's previous mode selects the next slot, and the pass after mode 7 fills slot 8
        // and publishes the array.
        String[] decoded = new String[9];
        String[] out = decoded; int index = 0;
        String source = ""; int mode = -1;
        l1:
        while (true) {
            int prevMode = mode;
            char[] chars = source.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] chars1 = chars;
            int go;
            if (length == 1) go = 0;
            else go = 1;
            while (true) {
                if (go != 0) {
                    if ((end = end) <= pos) {
                        String str = new String(chars1).intern();
                        int k = end;
                        switch (prevMode) {
                            case 0:
                                out[index] = str; out = decoded;
                                index = 2; source = ""; mode = 1;
                                continue l1;
                            case 1:
                                out[index] = str; out = decoded;
                                index = 3; source = ""; mode = 2;
                                continue l1;
                            case 2:
                                out[index] = str; out = decoded;
                                index = 4; source = ""; mode = 3;
                                continue l1;
                            case 3:
                                out[index] = str; out = decoded;
                                index = 5; source = ""; mode = 4;
                                continue l1;
                            case 4:
                                out[index] = str; out = decoded;
                                index = 6; source = ""; mode = 5;
                                continue l1;
                            case 5:
                                out[index] = str; out = decoded;
                                index = 7; source = ""; mode = 6;
                                continue l1;
                            case 6:
                                out[index] = str; out = decoded;
                                index = 8; source = ""; mode = 7;
                                continue l1;
                            case 7:
                                out[index] = str; out = decoded;
                                strings = decoded;
                                break l1;
                        }
                        out[index] = str; out = decoded;
                        index = 1; source = ""; mode = 0;
                        continue l1;
                        }
                    go = 0;
                } else {
                    char[] chars2 = chars1; int k = pos;
                    while (true) {
                        char ch = chars2[k];
                        int key;
                        switch ((pos) % 5) {
                            case 0: key = 24; break;
                            case 1: key = 112; break;
                            case 2: key = 47; break;
                            case 3: key = 12; break;
                            default: key = 42;
                        }
                        chars2[k] = (char)(ch ^ key); pos++;
                        if ((end = end) != 0) {
                            go = 1;
                            break;
                        }
                        chars2 = chars1;
                        k = end;
                    }
                }
            }
        }
    }
    //------------------------
    public UpdateChecker(LoginStep updater) {
        this.updater = updater;
    }
    //-------------------------------------
    void start4() {
        // The query runs on a new named thread, so start4 returns at once.
        new Thread(this, strings[8]).start();
    }
    //--------------
    @Override
    public void run() {
        boolean DEV = UpdateChecker2.testMode;
        try {
            boolean repeating = false;
            boolean repeat;
            do {
                repeat = false;
                // failed is reset on every pass, so finish sees only the outcome of the last
                // request.
                boolean failed = false;
                HttpRequest request = new StatusQuery(
                    LoginStep.getGame(updater),
                    LoginStep.getName(updater),
                    LoginStep.getKey(updater)
                );
                // Only the second pass adds the license code, under an empty parameter name.
                if (repeating) {
                    request.addParam("",
                        ((FlagChecker) LoginStep.getGame(updater)
                            .getLicense())
                            .getCode());
                }
                InputStream content = null;
                try {
                    content = request
                        .execute();
                } catch (IOException e) {
                    // An I/O failure leaves content null, which skips parsing and goes straight to
                    // finish.
                    failed = true;
                }
                if (content != null) {
                    NameRegistry result =
                        new EntityParser(content)
                            .parse().getRoot();
                    boolean flagged = result.isFlagSet(strings[2]);
                    if (flagged) {
                        LoginStep.markFlagged(updater);
                    }
                    // Outside test mode, a flagged reply stores nothing and sets no expiry.
                    if (!flagged || DEV) {
                        LoginStep.getGame(updater).getEnvironment().putProperty(
                            strings[6],
                            result.getRequired(strings[7]).getValue());
                        LoginStep.getGame(updater).getEnvironment().putProperty(
                            strings[5],
                            result.getRequired(strings[4]).getValue());
                        LoginStep.getGame(updater).getEnvironment().putProperty(
                            strings[0],
                            result.getRequired(strings[3]).getValue());
                        Attribute expiration = result.take(strings[1]);
                        Long expireAt = null;
                        if (expiration != null) {
                            expireAt = expiration.asLong();
                        }
                        // The expiry is stored when it is absent, when this is the second pass, or
                        // when the license is registered. A null expiry is passed on as null.
                        if (expireAt == null || repeating
                        || LoginStep.getGame(updater).getLicense().isRegistered()) {
                            LoginStep.setExpiry(updater,
                                expireAt);
                            if (DEV) {
                                repeat = true;
                                repeating = true;
                            }
                        } else {
                            // An expiry on an unregistered license triggers a second pass that
                            // sends the license code.
                            repeating = true;
                            repeat = true;
                        }
                    }
                    try {
                        content.close();
                    } catch (IOException e) {
                    }
                    // In a do-while, continue jumps to the repeat test, so finish is skipped and
                    // the query is rebuilt.
                    if (repeat) { continue; }
                }
                LoginStep.finish(updater, failed);
            } while (repeat);
        } catch (RuntimeException e) {
            LoginStep.getGame(updater).getEnvironment().handleError(e);
        }
    }
}
