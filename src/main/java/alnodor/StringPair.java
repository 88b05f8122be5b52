/*
 * Immutable pair of strings whose equality and hash use only the first string, so pairs differing
 * only in the second collide as map or set keys.
 */
package alnodor;

public class StringPair {

   private final String first;
   private final String second;


   public StringPair(String first, String second) {
      this.first = first;
      this.second = second;
   }

   public String first() {
      return this.first;
   }

   public String second() {
      return this.second;
   }

   // only the first value takes part in equality
   @Override
   public boolean equals(Object other) {
      if(other == null) {
         return false;
      } else if(this.getClass() != other.getClass()) {
         return false;
      } else {
         StringPair pair = (StringPair)other;
         return this.first != null?this.first.equals(pair.first):pair.first == null;
      }
   }

   @Override
   public int hashCode() {
      // Hashes only the first string, 0 for null, to stay consistent with equals.
      return 53 * 5 + (this.first != null?this.first.hashCode():0);
   }
}
