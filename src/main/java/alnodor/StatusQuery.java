package alnodor;

/**
 * Asks the game server for the status of an account. The server is the environment's server property, which this
 * sets from the UPDATE_SERVER setting at each query, or to this machine when that is unset.
 */
final class StatusQuery extends HttpRequest {
    private static final String LOCAL_SERVER = "http://localhost/";
    // server property, path, name parameter, key parameter
    private static final String[] KEYS = { "", "", "", "" };

    private final Game game;

    StatusQuery(Game game, String name, String key) {
        super(withServer(game), KEYS[1]);
        this.game = game;
        addParam(KEYS[2], name);
        addParam(KEYS[3], key);
    }

    private static BaseGame withServer(Game game) {
        BaseGame env = game.getEnvironment();
        String server = game.getPreferences().getString(Setting.UPDATE_SERVER, null);
        env.putProperty(KEYS[0], server == null || server.isEmpty() ? LOCAL_SERVER : server);
        return env;
    }

    @Override
    protected DiagnosticLog createLogger() {
        return game.getLogger();
    }
}
