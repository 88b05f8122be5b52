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
      game.getTheme().setValue(game.createTheme(resolver));
   }
}
