/*
 * Writes a setting as its mnemonic paired with the value's text, and reads a node back as a
 * Boolean.
 */
package alnodor;

/** Serializer for boolean setting values. */
final class DefaultSerializer implements Serializer {
   @Override
   public void write(IndentedWriter writer, Setting setting, Object value) {
      writer.writeNamedValue(setting.mnemonic(), value.toString());
   }

   @Override
   public Object read(Node node) {
      return Boolean.valueOf(node.asBoolean());
   }
}
