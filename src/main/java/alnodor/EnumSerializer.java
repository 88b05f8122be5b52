/*
 * Writes and reads a StringPairs collection as one setting attribute. An inactive collection is
 * written as a single named marker value, and an active non-empty one as an open block holding one
 * entry per pair with its first and second strings. read reverses this: a node whose value equals
 * the marker gives an inactive result, and otherwise each child node becomes one StringPair built
 * from two required attributes.
 */
package alnodor;

/**
 * Serializer for {@link StringPairs} values.
 */
public class EnumSerializer implements Serializer {

    /**
     * Shared instance; the private constructor leaves this as the only one.
     */
    public static final EnumSerializer INSTANCE = new EnumSerializer();

    private static final String emptyValue;

    static {
        // decode the obfuscated constant
        final char[] chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++) {
            chars[index] ^= new int[] { 77, 124, 22, 10, 110 }[index % 5];
        }
        emptyValue = new String(chars).intern();
    }

    private EnumSerializer() {
    }

    @Override
    public void write(final IndentedWriter writer,
            final Setting attribute, final Object obj) {
        final int debugLevel = Setting.debugLevel;
        final StringPairs values
                = (StringPairs) obj;
        // With debugLevel 0, an inactive collection is reduced to the marker alone and its pairs
        // are not written.
        if (!values.isActive()) {
            writer.writeNamedValue(
                    attribute.mnemonic(), emptyValue);
            if (debugLevel == 0) {
                return;
            }
        }
        // An active but empty collection writes nothing at all for this attribute.
        if (!values.isEmpty()) {
            writer.writeOpen(attribute.mnemonic());
            // The mark set before the entries is the point that reformatFromMark works from once
            // every entry has been written.
            writer.setMark();
            writer.newSection();
            for (StringPair option : values) {
                writer.writeEntry(null, null);
                writer.writeNamedValue(
                        "", option
                                .first());
                writer.writeNamedValue("",
                        option.second());
                writer.closeEntry();
                if (debugLevel != 0) {
                    break;
                }
            }
            writer.trimSection();
            writer.reformatFromMark(true);
        }
    }

    @Override
    public Object read(final Node source) {
        final int debugLevel = Setting.debugLevel;
        final StringPairs result
                = new StringPairs();
        // Matching the marker that write produces restores the inactive flag, and with debugLevel
        // 0 any children are then ignored.
        if (source.getValue()
                .equals(emptyValue)) {
            result.setActive(false);
            if (debugLevel == 0) {
                return result;
            }
        }
        for (Node child : source.getChildren()) {
            final NameRegistry attrib
                    = child.getNode().getAttributes();
            // Pairs are added in the order of the child nodes.
            result.add(new StringPair(
                    attrib.getRequired("").getValue(),
                    attrib.getRequired("").getValue()));
            if (debugLevel != 0) {
                break;
            }
        }
        return result;
    }

}
