package alnodor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;

/**
 * Stand-in for the online game server, which is not part of this program. It is reached on the connection of
 * {@link SignInServer} (the UPDATE_SERVER setting), one line per request, and answers the tables query
 * {@code TABLES} of {@link ServerLink} with the tables it holds: none, so the answer is the list's ending empty line.
 */
public final class GameServer {
    /** Answers one connection's requests, the first of which is already read, until it closes. */
    void serve(Socket client, BufferedReader in, String first) throws IOException {
        PrintWriter out = new PrintWriter(client.getOutputStream(), true);
        for (String line = first; line != null; line = in.readLine()) {
            if (line.equals("TABLES")) {
                out.println();
            }
        }
    }
}
