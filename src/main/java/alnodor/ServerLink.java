package alnodor;

import java.awt.EventQueue;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The link to the online game server (its stand-in is {@link GameServer}), at the host and port of the UPDATE_SERVER
 * setting: it asks for the tables list and takes a seat (the chat opens), sends moves, commands and chat lines to
 * the other seats, and shows what they send: a move on the board, a named command ({@link ServerCommandTask})
 * through its handler's command queue, a chat line in the chat under the seat's name.
 */
final class ServerLink implements Runnable {
    private final Game handler;
    private final Socket socket;
    private final PrintWriter out;
    private final BufferedReader in;
    private final BlockingQueue<String> replies = new LinkedBlockingQueue<String>();
    private volatile boolean seated;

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

    /** Takes a seat at the table under the given name; the number of seats taken, with this one. The table's
     * chat opens: shown, with its input on. */
    int join(long table, String name) throws IOException {
        out.println("JOIN " + table + " " + name);
        int taken = Integer.parseInt(reply().split(" ")[2]);
        seated = true;
        handler.getPane().setEnabled(true);
        handler.getPane().setVisible(true);
        return taken;
    }

    /** Sends a move, the board as it stands after it, to the other seats: its entity's named values, then one line
     * of named values per child entity (a meld). The document that {@link GameSnapshot#write} writes cannot be
     * read back here, its delimiters being blank. */
    void send(long table, GameSnapshot board) {
        StringBuilder move = new StringBuilder();
        append(move, board.toEntity());
        for (Command meld : board.toEntity().getChildren()) {
            append(move.append('\n'), meld);
        }
        send("MOVE", table, move.toString());
    }

    private static void append(StringBuilder line, Command entity) {
        NameRegistry values = entity.getAttributes();
        for (String key : values.keys()) {
            line.append(URLEncoder.encode(key, StandardCharsets.UTF_8)).append('=')
                .append(URLEncoder.encode(values.take(key).getText(), StandardCharsets.UTF_8)).append('&');
        }
    }

    private static Command read(String line) {
        Command entity = new Command(null, null);
        for (String pair : line.split("&")) {
            if (!pair.isEmpty()) {
                String[] value = pair.split("=", 2);
                entity.setProperty(URLDecoder.decode(value[0], StandardCharsets.UTF_8),
                    new TextValue(URLDecoder.decode(value[1], StandardCharsets.UTF_8)));
            }
        }
        return entity;
    }

    /** Sends a named command to the other seats of the table. */
    void command(long table, String name) {
        send("COMMAND", table, name);
    }

    /** Sends a chat line to the other seats of the table. */
    void say(long table, String line) {
        send("SAY", table, line);
    }

    private void send(String kind, long table, String text) {
        out.println(kind + " " + table + " " + URLEncoder.encode(text, StandardCharsets.UTF_8));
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

    // Reads what the server sends: what another seat relays ("KIND TABLE SEAT NAME TEXT") is a move shown on the
    // board, a named command or a chat line shown under the seat's name; the rest are replies. When the link
    // closes, the chat of a table it sat at closes.
    @Override
    public void run() {
        try {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                String[] parts = line.split(" ", 5);
                if (parts.length < 5) {
                    replies.add(line);
                    continue;
                }
                int seat = Integer.parseInt(parts[2]);
                String name = URLDecoder.decode(parts[3], StandardCharsets.UTF_8);
                String text = URLDecoder.decode(parts[4], StandardCharsets.UTF_8);
                if (parts[0].equals("MOVE")) {
                    handler.getTaskQueue().post(() -> showBoard(text));
                } else if (parts[0].equals("COMMAND")) {
                    EventQueue.invokeLater(new ServerCommandTask(this, text));
                } else if (parts[0].equals("SAY")) {
                    handler.getTaskQueue().post(() -> handler.getPane().setEntry(seat, name, text));
                }
            }
        } catch (IOException e) {
            // the link closed
        }
        if (seated) {
            handler.getPane().setVisible(false);
            handler.getPane().setEnabled(false);
        }
    }

    // Reads the board another seat sent into the game; a board that cannot be read is logged and leaves the board.
    private void showBoard(String text) {
        try {
            String[] lines = text.split("\n");
            Command board = read(lines[0]);
            for (int i = 1; i < lines.length; i++) {
                board.addChild(read(lines[i]));
            }
            GameScreen2 state = handler.getScreen();
            state.setBoard(new GameSnapshot(state, board));
        } catch (RuntimeException e) {
            handler.getLog().log(e);
        }
    }

    static Game getHandler(ServerLink link) {
        return link.handler;
    }
}
