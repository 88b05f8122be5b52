package alnodor;

/**
 * Makes a loaded tile set the game's current one.
 */
final class DefaultResultHandler implements ResultHandler {

    private final ResourceLoader loader;

    DefaultResultHandler(ResourceLoader loader) {
        this.loader = loader;
    }

    @Override
    public void accept(StringResolver resolver) {
        Game owner = ResourceLoader.getOwner(loader);
        owner.getAssets().setValue(owner.createTileSet(resolver));
    }
}
