/*
 * Writes an Integer value under the setting's mnemonic and reads a node back as an Integer. write
 * casts the value, so any other value type fails with a ClassCastException.
 */
package alnodor;

/** Serializer for integer setting values. */
final class LazySerializer implements Serializer {
   @Override
   public void write(IndentedWriter writer, Setting setting, Object value) {
      writer.writeNamedInt(setting.mnemonic(), ((Integer) value).intValue());
   }

   @Override
   public Object read(Node node) {
      return Integer.valueOf(node.asInt());
   }
}
