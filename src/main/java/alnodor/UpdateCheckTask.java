package alnodor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Asks the update server for the latest version and compares it with this one. The server is the one the
 * UPDATE_SERVER setting names; unset, it is this machine.
 */
final class UpdateCheckTask extends Thread {
    static final String LOCAL_SERVER = "http://localhost/";

    volatile UpdateState result = UpdateState.CHECKING;
    private final UpdateChecker2 checker;
    private final String address;

    UpdateCheckTask(UpdateChecker2 checker, String address) {
        this.checker = checker;
        this.address = address;
        setDaemon(true);
    }

    @Override
    public void run() {
        var settings = UpdateChecker2.contextOf(checker).getPreferences();
        String server = address != null ? address : settings.getString(Setting.UPDATE_SERVER, null);
        if (server == null || server.isEmpty()) {
            server = LOCAL_SERVER;
        }
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(server).openStream(), "UTF-8"))) {
            String latest = in.readLine();
            if (latest == null) {
                result = UpdateState.ERROR;
            } else {
                result = latest.trim().equals(settings.getString(Setting.VERSION, "")) ? UpdateState.UPTODATE : UpdateState.OUTOFDATE;
            }
        } catch (IOException e) {
            result = UpdateState.UNREACHABLE;
        }
    }
}
