package alnodor;

/**
 * Makes a loaded theme the game's current one.
 */
final class ThemeLoadListener implements Handler2 {

   private final ThemeRegistry registry;

   ThemeLoadListener(ThemeRegistry registry) {
      this.registry = registry;
   }

   @Override
   public void handle(StringResolver resolver) {
      Game game = ThemeRegistry.getGame(registry);
      Storage theme = new Storage(game, resolver);
      // No style names the card or paint: the loaded theme holds the placeholders that the game's first one holds.
      theme.addCard(new LayoutNode(game, "", FloatRect.EMPTY));
      theme.put("", new PaintGroup(game, ""));
      game.getTheme().setValue(theme);
   }
}
