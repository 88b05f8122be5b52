package alnodor;

import java.io.IOException;

/** Writes a derived node to an archive as a reference to the element it derives from. */
final class DerivedNodeWriter {
   // Entry tag and attribute name, in the manifest's hidden string form
   private static final String[] KEYS = { "", "" };

   private DerivedNodeWriter() {
   }

   static void saveTo(ResourceArchive2 archive, String name, DerivedNode node) throws IOException {
      String parent = archive.nameFor(DerivedNode.parentOf(node));
      IndentedWriter w = archive.getManifest();
      w.writeEntry(name, KEYS[0]);
      w.writeNamedValue(KEYS[1], parent);
      w.closeEntry();
   }
}
