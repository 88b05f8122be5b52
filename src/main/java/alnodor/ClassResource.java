/*
 * Opens a named resource through the owning provider's class and throws GameException2 rather than
 * returning null when no resource is found.
 */
package alnodor;

import java.io.InputStream;

class ClassResource extends NamedResource {

   final ClassProvider owner;
   
   public ClassResource(ClassProvider owner, String name)
   {
      super(name);
      this.owner = owner;
   }
   
   public @Override InputStream openStream()
   {
      InputStream in = ClassProvider.getType(this.owner).getResourceAsStream(this.name);
      
      if (in == null) throw new GameException2(this.name, null);
      
      return in;
   }
}
