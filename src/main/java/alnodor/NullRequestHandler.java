package alnodor;

/** The state of a tile group that has nothing to hand to the renderer. */
final class NullRequestHandler extends RequestHandler {

    NullRequestHandler() {
        super(null);
    }

    @Override
    void handle(TileRenderer request) {
    }
}
