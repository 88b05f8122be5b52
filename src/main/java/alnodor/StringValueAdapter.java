/*
 * Stores a SortMode setting as the text of its toString under the setting's mnemonic, and reads it
 * back through SortMode.valueOf, so the stored text must be a name that valueOf accepts.
 */
package alnodor;

/**
 * Serializer for {@link SortMode} values.
 */
final class StringValueAdapter implements Serializer {

    @Override
    public void write(final IndentedWriter writer,
            final Setting setting, final Object obj) {
        writer.writeNamedValue(setting.mnemonic(),
                obj.toString());
    }

    @Override
    public Object read(final Node source) {
        return SortMode
                .valueOf(source.getValue());
    }

}
