package alnodor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the online game server, which is not rebuilt: it holds tables and their seats, lists them, seats a
 * player who joins one, and relays what one seat sends to the other seats of its table. It is reached on
 * the connection of {@link SignInServer} (the UPDATE_SERVER setting), one line per request:
 * {@code TABLES} (answered by one line {@code ID SEATS} per table and an empty line), {@code JOIN ID NAME}
 * (answered by {@code SEATED ID SEATS}), and from a seated player {@code KIND ID TEXT} (a move, a command or a
 * chat line: relayed to the other seats as {@code KIND ID SEAT NAME TEXT}, with the sender's seat number and its
 * URL-encoded name).
 */
public final class GameServer {
    private final Map<Long, List<PrintWriter>> seats = new TreeMap<Long, List<PrintWriter>>();
    private final Map<Long, List<String>> players = new TreeMap<Long, List<String>>();

    public synchronized void addTable(long id) {
        seats.put(id, new ArrayList<PrintWriter>());
        players.put(id, new ArrayList<String>());
    }

    /** The players seated at the table. */
    public synchronized List<String> getPlayers(long id) {
        return new ArrayList<String>(players.get(id));
    }

    /** Answers one connection's requests, the first of which is already read, until it closes. */
    void serve(Socket client, BufferedReader in, String first) throws IOException {
        PrintWriter out = new PrintWriter(client.getOutputStream(), true);
        try {
            for (String line = first; line != null; line = in.readLine()) {
                answer(line.split(" ", 3), out);
            }
        } finally {
            synchronized (this) {
                for (Map.Entry<Long, List<PrintWriter>> table : seats.entrySet()) {
                    int seat = table.getValue().indexOf(out);
                    if (seat >= 0) {
                        table.getValue().remove(seat);
                        players.get(table.getKey()).remove(seat);
                    }
                }
            }
        }
    }

    private synchronized void answer(String[] request, PrintWriter out) {
        if (request[0].equals("TABLES")) {
            for (Map.Entry<Long, List<String>> table : players.entrySet()) {
                out.println(table.getKey() + " " + table.getValue().size());
            }
            out.println();
        } else if (request.length == 3 && seats.containsKey(Long.valueOf(request[1]))) {
            Long id = Long.valueOf(request[1]);
            if (request[0].equals("JOIN")) {
                seats.get(id).add(out);
                players.get(id).add(request[2]);
                out.println("SEATED " + id + " " + players.get(id).size());
            } else if (seats.get(id).contains(out)) {
                int from = seats.get(id).indexOf(out);
                String name = URLEncoder.encode(players.get(id).get(from), StandardCharsets.UTF_8);
                for (PrintWriter seat : seats.get(id)) {
                    if (seat != out) {
                        seat.println(request[0] + " " + id + " " + from + " " + name + " " + request[2]);
                    }
                }
            }
        }
    }
}
