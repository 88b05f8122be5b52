package alnodor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The link to the online game server (its stand-in is GameServer, compiled for the tests only), at the host and port
 * of the UPDATE_SERVER setting: it asks for the tables list.
 */
final class ServerLink {
    private final Game handler;
    private final Socket socket;
    private final PrintWriter out;
    private final BufferedReader in;

    ServerLink(Game handler) throws IOException {
        this.handler = handler;
        URI server = URI.create(handler.getPreferences().getString(Setting.UPDATE_SERVER, "http://localhost/"));
        socket = new Socket(server.getHost(), server.getPort() < 0 ? 80 : server.getPort());
        socket.setSoTimeout(10000);
        out = new PrintWriter(new java.io.OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
        in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
    }

    /** The tables the server holds, each with the number of its seats taken. */
    SessionData getTables() throws IOException {
        out.println("TABLES");
        List<TurnData> tables = new ArrayList<TurnData>();
        for (String line = reply(); !line.isEmpty(); line = reply()) {
            String[] table = line.split(" ");
            tables.add(new TurnData(Long.parseLong(table[0]), new Command("", table[0]), false, false, false,
                Long.parseLong(table[1]), Collections.<Integer>emptySet(), Collections.<Standing>emptySet()));
        }
        return new SessionData(System.currentTimeMillis(), tables);
    }

    void close() throws IOException {
        socket.close();
    }

    private String reply() throws IOException {
        String line = in.readLine();
        if (line == null) {
            throw new IOException(socket.toString());
        }
        return line;
    }

    static Game getHandler(ServerLink link) {
        return link.handler;
    }
}
