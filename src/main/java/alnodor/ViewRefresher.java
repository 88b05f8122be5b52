/*
 * Locale applier that delegates to the LocaleUtil's own applier, then refreshes the screen: it
 * shows a localized message as plain status bar text, invalidates the context and updates it with
 * the game context. The message key is fixed once, at class load.
 */
package alnodor;

import java.util.Locale;

class ViewRefresher implements LocaleApplier {

   private static final String lookupKey;
   private final LocaleUtil game;
   private final StartupTask2 screen;


   ViewRefresher(StartupTask2 screen, LocaleUtil game) {
      this.screen = screen;
      this.game = game;
   }

   @Override
   public void apply(Locale locale, StringResolver resolver) {
      // The wrapped applier runs first, so the message lookup below comes after its changes.
      this.game.applier.apply(locale, resolver);
      GameScreen.getContext(this.screen.context).getStatusBar().showPlain(GameScreen.getContext(this.screen.context).getMessages().get(lookupKey));
      this.screen.context.invalidate();
      this.screen.context.update(GameScreen.getContext(this.screen.context));
   }

   static {
      // Builds lookupKey by XOR-ing each character with a key picked by its index modulo 5, then
      // interning the result.
      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;
      boolean decode = length == 1;

      while(true) {
         if(decode) {
            int position = index;

            while(true) {
               char c = chars[position];
               int key;
               switch(index % 5) {
               case 0:
                  key = 12;
                  break;
               case 1:
                  key = 46;
                  break;
               case 2:
                  key = 38;
                  break;
               case 3:
                  key = 7;
                  break;
               default:
                  key = 121;
                  break;
               }

               chars[position] = (char)(c ^ key);
               ++index;
               if(length != 0) {
                  break;
               }

               position = length;
            }

            decode = false;
            continue;
         }

         if(length <= index) {
            lookupKey = (new String(chars)).intern();
            break;
         }

         decode = true;
      }
   }
}
