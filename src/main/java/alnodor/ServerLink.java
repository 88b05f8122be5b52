package alnodor;

/**
 * Stand-in for the link to the online game server, which is not rebuilt: its handler is the game, whose
 * command queue hands each named command to the server stand-in ({@link Dispatcher}).
 */
final class ServerLink {
    private final Game handler;

    ServerLink(Game handler) {
        this.handler = handler;
    }

    static Game getHandler(ServerLink link) {
        return link.handler;
    }
}
