/*
 * A UI task that copies a supplier's status text and enabled flag onto a ToolbarOwner's status
 * label and action button. The button caption is looked up again from the client's texts by a
 * fixed key, but only while the panel's session is connected. When the session is disconnected,
 * the caption keeps whatever it last showed.
 */
package alnodor;

class StatusRefresher extends UiTask {

   final EnabledSupplier source;
   final ToolbarOwner panel;
   private static final String label;


   StatusRefresher(ToolbarOwner panel, EnabledSupplier source) {
      this.panel = panel;
      this.source = source;
   }

   @Override
   public void run() {
      ToolbarOwner.statusLabelOf(this.panel).setText(this.source.getStatusText());
      if(ToolbarOwner.sessionOf(this.panel).isConnected()) {
         // label is the lookup key set by the static initializer; the looked-up text comes from
         // the connected client, not from the supplier.
         ToolbarOwner.actionButtonOf(this.panel).setText(ToolbarOwner.sessionOf(this.panel).getClient().getTexts().lookup(label));
      }

      // The enabled state is copied on every run, whether or not the session is connected.
      ToolbarOwner.actionButtonOf(this.panel).setEnabled(this.source.isEnabled());
   }

   // Decodes the obfuscated text key.
   static {
      char[] chars = "".toCharArray();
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
                  key = 38;
                  break;
               case 1:
                  key = 69;
                  break;
               case 2:
                  key = 84;
                  break;
               case 3:
                  key = 52;
                  break;
               default:
                  key = 106;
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
            // Assigned once at class load, before any run can read it.
            label = value;
            break;
         }

         mode = 0;
      }
   }
}
