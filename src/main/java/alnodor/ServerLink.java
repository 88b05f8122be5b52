package alnodor;

import java.awt.EventQueue;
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
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The link to the online game server (its stand-in is {@link GameServer}), at the host and port of the UPDATE_SERVER
 * setting: it asks for the tables list and takes a seat, and each move that another seat sends is handed on as a
 * named command ({@link ServerCommandTask}) to its handler's command queue.
 */
final class ServerLink implements Runnable {
    private final Game handler;
    private final Socket socket;
    private final PrintWriter out;
    private final BufferedReader in;
    private final BlockingQueue<String> replies = new LinkedBlockingQueue<String>();

    ServerLink(Game handler) throws IOException {
        this.handler = handler;
        URI server = URI.create(handler.getPreferences().getString(Setting.UPDATE_SERVER, "http://localhost/"));
        socket = new Socket(server.getHost(), server.getPort() < 0 ? 80 : server.getPort());
        out = new PrintWriter(new java.io.OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
        in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        Thread reader = new Thread(this);
        reader.setDaemon(true);
        reader.start();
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

    /** Takes a seat at the table under the given name; the number of seats taken, with this one. */
    int join(long table, String name) throws IOException {
        out.println("JOIN " + table + " " + name);
        return Integer.parseInt(reply().split(" ")[2]);
    }

    /** Sends a move to the other seats of the table. */
    void send(long table, String move) {
        out.println("MOVE " + table + " " + move);
    }

    void close() throws IOException {
        socket.close();
    }

    private String reply() throws IOException {
        try {
            String line = replies.poll(10, TimeUnit.SECONDS);
            if (line == null) {
                throw new IOException(socket.toString());
            }
            return line;
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    // Reads what the server sends: a relayed move ("MOVE TABLE TEXT") becomes a command, the rest are replies.
    @Override
    public void run() {
        try {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                String[] parts = line.split(" ", 3);
                if (parts[0].equals("MOVE") && parts.length == 3) {
                    EventQueue.invokeLater(new ServerCommandTask(this, parts[2]));
                } else {
                    replies.add(line);
                }
            }
        } catch (IOException e) {
            // the link closed
        }
    }

    static Game getHandler(ServerLink link) {
        return link.handler;
    }
}
