package alnodor;

/** Opens the file chooser of a {@link BackgroundImageChooser}. */
class BackgroundChooserAction {
   final Game game;
   final BackgroundImageChooser host;

   BackgroundChooserAction(Game game, BackgroundImageChooser host) {
      this.game = game;
      this.host = host;
   }

   void open() {
      BackgroundImageChooser.startChooserFor(host);
   }
}
