package alnodor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/** The update check asks the server the UPDATE_SERVER setting names and compares its answer with this version. */
class UpdateCheckTest {

    private static UpdateState check(Game game, String server) throws Exception {
        game.getPreferences().set(Setting.UPDATE_SERVER, server);
        UpdateCheckTask task = new UpdateCheckTask(new UpdateChecker2(game), null);
        task.start();
        task.join(10000);
        return task.result;
    }

    @Test
    void answerOfUpdateServerIsComparedWithVersion() throws Exception {
        Game game = RunningGame.get();
        String[] latest = {"2.5"};
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = (latest[0] + "\n").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String address = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            game.getPreferences().set(Setting.VERSION, "2.4");
            assertEquals(UpdateState.OUTOFDATE, check(game, address));
            latest[0] = "2.4";
            assertEquals(UpdateState.UPTODATE, check(game, address));
        } finally {
            server.stop(0);
        }
        assertEquals(UpdateState.UNREACHABLE, check(game, address));
    }
}
