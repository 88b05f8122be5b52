/*
 * Opens a named resource as a file inside the owner's directory and turns a missing file into a
 * GameException2 that carries the name.
 */
package alnodor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

class LocalFileSource extends NamedResource {

   final DirectoryStorage owner;


   public LocalFileSource(DirectoryStorage owner, String name) {
      super(name);
      this.owner = owner;
   }

   @Override
   public InputStream openStream() {
      try {
         // Opens a new stream on each call; the caller must close it.
         return new FileInputStream(new File(DirectoryStorage.getDirectory(this.owner), this.name));
      } catch (FileNotFoundException e) {
         throw new GameException2(this.name, e);
      }
   }
}
