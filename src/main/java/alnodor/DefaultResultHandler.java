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
        CardScene tiles = new CardScene(owner, resolver);
        // No style names the tile size or card: the loaded set holds the placeholders that the game's first one holds.
        tiles.addCard(new LayoutNode(owner, "", FloatRect.EMPTY));
        tiles.put("", new Property(owner, "", Vector2i.DIAGONAL));
        owner.getAssets().setValue(tiles);
    }
}
