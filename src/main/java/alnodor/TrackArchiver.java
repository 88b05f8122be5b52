package alnodor;

import java.io.IOException;

/** Writes a sound to an archive: its sound file. */
final class TrackArchiver {
   // Entry tag and attribute name, in the manifest's hidden string form
   private static final String[] KEYS = { "", "" };

   private TrackArchiver() {
   }

   static void write(ResourceArchive2 archive, String name, TrackAction track) throws IOException {
      String file = archive.addResource(track.getCue());
      IndentedWriter w = archive.getManifest();
      w.writeEntry(name, KEYS[0]);
      w.writeNamedValue(KEYS[1], file);
      w.closeEntry();
   }
}
