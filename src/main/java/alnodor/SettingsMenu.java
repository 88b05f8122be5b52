/*
 * A menu for the background image. It shows a header, a toggle for showing the image when a path
 * is stored, and an action that opens the image chooser. Toggling flips the stored show flag and
 * refreshes the board, and selecting either item dismisses the menu first. When RuntimeFlags.mode
 * is 0, those two selections stop there; otherwise the base class also handles them.
 */
package alnodor;

import java.io.File;

public class SettingsMenu extends MenuBase {

   final BackgroundImageChooser host;

   public SettingsMenu(BackgroundImageChooser host, Game game) {
      super(host, game);
      this.host = host;
   }

   @Override
   protected void buildItems() {
      boolean show = getGame().getPreferences().getBoolean(Setting.BACKGROUND_SHOW);
      String path = getGame().getPreferences().getString(Setting.BACKGROUND_PATH);
      clearItems();
      addHeader(strings[3]);
      // The toggle appears only when a path is stored and shows just its file name, so a path
      // ending in dir/bg.png shows bg.png; its key strings[1] and the action's key strings[0] are
      // the values the handlers below compare against.
      if (!path.isEmpty()) {
         addToggle(new File(path).getName(), strings[1], show);
      }
      addAction(strings[2], strings[0]);
   }

   @Override
   protected void openBackgroundChooser() {
      new BackgroundChooserAction(getGame(), host).open();
   }

   @Override
   protected void onItemToggled(String label) {
      if (label.equals(strings[1])) {
         // Reads the current flag and stores its opposite, so each toggle inverts it.
         getGame().getPreferences().set(Setting.BACKGROUND_SHOW, Boolean.valueOf(!getGame().getPreferences().getBoolean(Setting.BACKGROUND_SHOW)));
         getGame().getBoard().refreshIfChanged();
      }
      super.onItemToggled(label);
   }

   @Override
   protected void onItemSelected(String label) {
      int mode = RuntimeFlags.mode;
      if (label.equals(strings[0])) {
         dismiss();
         BackgroundImageChooser.startChooserFor(host);
         if (mode == 0) {
            return;
         }
      }
      if (label.equals(strings[1])) {
         dismiss();
         if (mode == 0) {
            return;
         }
      }
      super.onItemSelected(label);
   }

   private static final String[] strings;
   static {
      String[] decoded = new String[4];
      decoded[0] = decode("");
      decoded[1] = decode("");
      decoded[2] = decode("");
      decoded[3] = decode("");
      strings = decoded;
   }

   // Reverses the XOR masking of the string table.
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      int position = 0;
      if (chars.length > 0) do {
         chars[position] = (char) (chars[position] ^ mask(position));
         position++;
      } while (position < chars.length);
      return new String(chars).intern();
   }

   private static int mask(int position) {
      // The key repeats every five characters; position 9 uses 9 % 5 = 4, which gives 49.
      switch (position % 5) {
         case 0:
            return 76;
         case 1:
            return 42;
         case 2:
            return 25;
         case 3:
            return 28;
         default:
            return 49;
      }
   }
}
