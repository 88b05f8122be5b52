package alnodor;

/**
 * A drawable element: its icons are drawn through the delegate it creates.
 */
public abstract class Card extends Element {

   static boolean ENABLED;
   static boolean STOP_EARLY;
   static boolean debugMode;
   static boolean flag;

   public Card(AppContext2 context, String name) {
      super(context, name);
   }

   public abstract IconDelegate createDelegate(PropertyIcon icon);
}
