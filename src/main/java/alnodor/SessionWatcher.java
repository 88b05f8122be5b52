/*
 * A Flags item tied to the game screen's session changes. Its constructor subscribes it for
 * ChangeKind.SESSION, and it turns itself off while the screen is in a game. refresh schedules a
 * SessionTask only when the game's session state is disabled. applyStatus writes a log line built
 * from the strings table and shows the text for a message key on the status line; applyStatusTo
 * lets package code call it.
 */
package alnodor;

public final class SessionWatcher extends Flags implements Painter {

   private static final String[] strings;

   public SessionWatcher(Game game) {
      // The static initializer fills the strings table before any instance exists, so entries 3
      // and 4 are ready here.
      super(game, strings[3], strings[4]);
      // Registers this object for SESSION changes only; paint is the callback that receives them.
      game.getScreen().subscribeOne(this, ChangeKind.SESSION);
   }

   @Override
   public void paint(GameScreen2 source, ChangeKind type) {
      // Enabled exactly when the source screen is not in a game.
      this.setEnabled(!source.isInGame());
   }

   @Override
   public void refresh() {
      if(!this.getGame().getSessionState().isEnabled()) {
         this.schedule(new SessionTask(this, this.getGame()));
      }

   }

   private void applyStatus(String msgkey) {
      // The log line starts with strings[2]; a null key adds strings[1], and any other key adds
      // strings[0] followed by the key.
      this.getGame().getLog().onResult(strings[2] + (msgkey == null?strings[1]:strings[0] + msgkey));
      // A null key skips the text lookup; any other key is resolved through the game's texts.
      this.getGame().getStatusLine().showPlain(msgkey == null ? "" : this.getGame().getTexts().get(msgkey));
   }

   static void applyStatusTo(SessionWatcher watcher, String msgkey) {
      watcher.applyStatus(msgkey);
   }

   // Decodes the obfuscated string table.
   static {
      // Fills the five-entry strings table at class load. Stages run from -1 through 3 and store
      // into slots 0 to 4 in turn, and the array is published after the last stage.
      String[] decoded = new String[5];
      String[] target = decoded;
      int slot = 0;
      String encoded = "";
      int stage = -1;

      next:
      while(true) {
         int current = stage;
         char[] chars = encoded.toCharArray();
         int length = chars.length;
         int pos = 0;
         int limit = length;
         char[] buffer = chars;
         int mode;
         if(length == 1) {
            mode = 0;
         } else {
            mode = 1;
         }

         while(true) {
            if(mode == 0) {
               char[] work = buffer;
               int index = pos;

               while(true) {
                  char c = work[index];
                  int key;
                  switch(pos % 5) {
                  case 0:
                     key = 2;
                     break;
                  case 1:
                     key = 77;
                     break;
                  case 2:
                     key = 73;
                     break;
                  case 3:
                     key = 73;
                     break;
                  default:
                     key = 38;
                     break;
                  }

                  work[index] = (char)(c ^ key);
                  ++pos;
                  if((limit = limit) != 0) {
                     break;
                  }

                  work = buffer;
                  index = limit;
               }

               mode = 1;
               continue;
            }

            if((limit = limit) <= pos) {
               String value = (new String(buffer)).intern();
               int remaining = limit;
               switch(current) {
               case 0:
                  target[slot] = value;
                  target = decoded;
                  slot = 2;
                  encoded = "";
                  stage = 1;
                  continue next;
               case 1:
                  target[slot] = value;
                  target = decoded;
                  slot = 3;
                  encoded = "";
                  stage = 2;
                  continue next;
               case 2:
                  target[slot] = value;
                  target = decoded;
                  slot = 4;
                  encoded = "";
                  stage = 3;
                  continue next;
               case 3:
                  target[slot] = value;
                  strings = decoded;
                  break next;
               default:
                  target[slot] = value;
                  target = decoded;
                  slot = 1;
                  encoded = "";
                  stage = 0;
                  continue next;
               }
            }

            mode = 0;
         }
      }
   }
}
