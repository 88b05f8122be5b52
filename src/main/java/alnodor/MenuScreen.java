/*
 * A screen action whose refresh shows a status message and then refreshes the context's view. The
 * constructor passes two entries of a three-entry string table to ActionBase, and refresh uses the
 * third. The static initializer builds that table, so it is in place before any instance exists.
 */
package alnodor;

public final class MenuScreen extends ActionBase {

   public MenuScreen(Game featureFlags)
   {
      // strings is filled by the static initializer before any constructor runs, so these entries
      // are available here.
      super(featureFlags, strings[1], strings[0]);
   }

   @Override
   public void refresh() {
      
      // The status is set before the view refresh.
      showStatus(strings[2]);
      
      getContext().getView().refresh();
   }
   
   private static final String[] strings;
   // decodes the XOR-encoded string table
   static {
      // Each entry's characters are XORed in place with a key that repeats every five positions by
      // index, and the result is interned. The outer loop is skipped for an empty array and
      // otherwise makes exactly one pass.
      String[] l_strings = new String[3];
      String l_s = "";
      char[] l_c = l_s.toCharArray();
      char[] l_c2 = l_c;
      for (int l_i = 0, l_i2 = l_c2.length; l_i2 > 0 ? true:false; )
      {
         for (;;)
         {
            l_c[l_i] = (char) (l_c[l_i] ^ 
                  (l_i % 5 == 0 ? 23 : 
                  (l_i % 5 == 1 ? 79 : 
                  (l_i % 5 == 2 ? 61 : 
                  (l_i % 5 == 3 ? 70 : 121)))));
            if (++l_i >= l_i2)
               break;
         }
         break;
      }
      l_s = new String(l_c);
      l_s = l_s.intern();

      l_strings[0] = l_s;
      l_s = "";
      l_c = l_s.toCharArray();
      l_c2 = l_c;
      for (int l_i = 0, l_i2 = l_c2.length; l_i2 > 0 ? true:false; )
      {
         for (;;)
         {
            l_c[l_i] = (char) (l_c[l_i] ^ 
                  (l_i % 5 == 0 ? 23 : 
                  (l_i % 5 == 1 ? 79 : 
                  (l_i % 5 == 2 ? 61 : 
                  (l_i % 5 == 3 ? 70 : 121)))));
            if (++l_i >= l_i2)
               break;
         }
         break;
      }
      l_s = new String(l_c);
      l_s = l_s.intern();

      l_strings[1] = l_s;
      l_s = "";
      l_c = l_s.toCharArray();
      l_c2 = l_c;
      for (int l_i = 0, l_i2 = l_c2.length; l_i2 > 0 ? true:false; )
      {
         for (;;)
         {
            l_c[l_i] = (char) (l_c[l_i] ^ 
                  (l_i % 5 == 0 ? 23 : 
                  (l_i % 5 == 1 ? 79 : 
                  (l_i % 5 == 2 ? 61 : 
                  (l_i % 5 == 3 ? 70 : 121)))));
            if (++l_i >= l_i2)
               break;
         }
         break;
      }
      l_s = new String(l_c);
      l_s = l_s.intern();

      l_strings[2] = l_s;
      strings = l_strings;
      }
}
