/*
 * A Card that keeps a reference to a parent Card. Saving is handed to DerivedNodeWriter, icons get
 * an AlphaFade delegate, and parentOf gives package code the parent.
 */
package alnodor;

import java.io.IOException;

public final class DerivedNode extends Card {
   private final Card parent;

   public DerivedNode(AppContext2 context, String name, Card parent) {
      super(context, name);
      this.parent = parent;
   }

   public Card getParent() {
      return this.parent;
   }

   @Override
   public void writeTo(ResourceArchive2 archive, String name) throws IOException {
      DerivedNodeWriter.saveTo(archive, name, this);
   }

   @Override
   public IconDelegate createDelegate(PropertyIcon icon) {
      return new AlphaFade(this, icon, null);
   }

   static Card parentOf(DerivedNode derivedNode) {
      return derivedNode.parent;
   }
}
