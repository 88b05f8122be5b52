package alnodor;

/**
 * Writes a {@link Setting}'s value as text under the setting's mnemonic and
 * reads it back as the attribute's value.
 */
final class ValueCodec implements Serializer {

    @Override
    public void write(IndentedWriter writer, Setting setting, Object value) {
        writer.writeNamedValue(setting.mnemonic(), value.toString());
    }

    @Override
    public Object read(Node attribute) {
        return attribute.getValue();
    }
}
