package alnodor;

/** An item shown by a picture in choosers. */
public abstract class PreviewItem extends Base {
   static boolean alternateFlow;

   protected PreviewItem(GameSession session, Object value, String source, String name) {
      super(session, value, source, name);
   }
}
