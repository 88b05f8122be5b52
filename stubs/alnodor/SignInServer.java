package alnodor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the online sign-in service (the account status query of {@link StatusQuery}), which is not part of
 * this program: a small HTTP server on this machine that holds accounts and their passwords. A query whose name and
 * password match an account it holds is answered with that account's name; any other query (the start-up request
 * among them) is refused (403). It reads only the request line, which it prints and keeps, so the query's header
 * lines (one has a blank name here) do not matter to it. A connection that does not start with an HTTP request goes
 * to the game server stand-in it holds ({@link GameServer}). Start it, after {@code mvn -B -q test-compile}, with
 * {@code java -cp target/test-classes:target/classes alnodor.SignInServer PORT NAME PASSWORD ...} and point the
 * UPDATE_SERVER setting at {@code http://127.0.0.1:PORT/} (unset, the program asks port 80).
 */
public final class SignInServer implements Runnable {
    private final Map<String, String> accounts = new ConcurrentHashMap<String, String>();
    private final ServerSocket socket;
    private final GameServer tables = new GameServer();
    private final List<String> requests = new CopyOnWriteArrayList<String>();

    public SignInServer(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this, "sign-in stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    public void addAccount(String name, String password) {
        accounts.put(name, password);
    }

    /** The request lines of the HTTP requests it was sent. */
    public List<String> getRequests() {
        return requests;
    }

    /** The address to put into the UPDATE_SERVER setting. */
    public String getAddress() {
        return "http://127.0.0.1:" + socket.getLocalPort() + "/";
    }

    public void stop() throws IOException {
        socket.close();
    }

    @Override
    public void run() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                new Thread(() -> answer(client), "sign-in stand-in connection").start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void answer(Socket client) {
        try (Socket open = client) {
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
            String first = in.readLine();
            if (first != null && first.startsWith("GET ")) {
                answer(client, in, first);
            } else {
                tables.serve(client, in, first);
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    // The request line is "GET /QUERY HTTP/1.1"; the query carries the name and the password one after the
    // other, each URL-encoded.
    private void answer(Socket client, BufferedReader in, String first) throws IOException {
        System.out.println(first);
        requests.add(first);
        String[] request = first.split(" ");
        for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
            // the header lines are not read
        }
        String query = request.length > 1 && request[1].startsWith("/") ? request[1].substring(1) : "";
        String found = null;
        for (Map.Entry<String, String> account : accounts.entrySet()) {
            if (query.equals(encode(account.getKey()) + encode(account.getValue()))) {
                found = account.getKey();
            }
        }
        byte[] reply = (found == null ? "" : found + "\n").getBytes(StandardCharsets.UTF_8);
        OutputStream out = client.getOutputStream();
        out.write(((found == null ? "HTTP/1.1 403 Forbidden" : "HTTP/1.1 200 OK") + "\r\nContent-Length: " + reply.length
            + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(reply);
        out.flush();
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        SignInServer server = new SignInServer(Integer.parseInt(args[0]));
        for (int i = 1; i + 1 < args.length; i += 2) {
            server.addAccount(args[i], args[i + 1]);
        }
        System.out.println(server.getAddress());
        Thread.currentThread().join();
    }
}
