/*
 * Serializer that writes a setting as its mnemonic name with the value's string form, and reads
 * back the node's value as is.
 */
package alnodor;

final class MnemonicPropertyHandler implements Serializer {

    @Override
    public void write(IndentedWriter buffer, Setting property, Object value) {
        buffer.writeNamedValue(property.mnemonic(), value.toString());
    }

    @Override
    public Object read(Node unit) {
        return unit.getValue();
    }
}
