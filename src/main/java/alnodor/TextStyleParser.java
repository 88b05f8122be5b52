/*
 * Turns a font-style element into a DerivedFont and writes a DerivedFont back as a manifest entry.
 * parseElement reads the scale and the bold, italic and underline flags, then builds the font from
 * an image source attribute or a family-name attribute. writeStyle writes the same attribute keys
 * that parseElement reads.
 */
package alnodor;

import java.io.IOException;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class TextStyleParser extends ContentElement {
    private static final String[] STRINGS;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            STRINGS[n] = decode(encoded[n]);
        }
    }

    // Reverses the XOR encoding of the string table
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int mask;
            switch (n % 5) {
                case 0:
                    mask = 32;
                    break;
                case 1:
                    mask = 55;
                    break;
                case 2:
                    mask = 60;
                    break;
                case 3:
                    mask = 50;
                    break;
                default:
                    mask = 26;
                    break;
            }
            chars[n] = (char) (chars[n] ^ mask);
        }
        return new String(chars).intern();
    }

    private static String s(int index) {
        return STRINGS[index];
    }

    public TextStyleParser() {
        // s(0) is the element tag, and writeStyle uses it again as the entry type.
        super(s(0));
    }

    @Override
    protected Element parseElement(String tag, NameRegistry attrs, List<Command> children, FontResolver ctx) {
        boolean flags = ContentElement.debug;
        Attribute scaleAttr = attrs.getRequired(s(7));
        // The scale is read before any optional attribute.
        float scale = scaleAttr.getFloat();
        Set<Flag> styles = EnumSet.noneOf(Flag.class);
        Attribute a;

        a = attrs.take(s(3));
        // A style is added only when its attribute is present and true, so an absent attribute
        // means the style is off.
        if (a != null && a.isTrue()) styles.add(Flag.BOLD);

        a = attrs.take(s(2));
        if (a != null && a.isTrue()) styles.add(Flag.ITALIC);

        a = attrs.take(s(6));
        if (a != null && a.isTrue()) styles.add(Flag.UNDERLINED);

        a = attrs.take(s(5));
        // The source attribute is checked before the family name. When both are present and debug
        // is off, the source wins.
        if (a != null) {
            DerivedFont font = DerivedFont.createFromSource(ctx.getContext(), tag, ctx.getImage(a.getValue()).getSource(), scale, styles);
            if (!flags) {
                // A font element may have no child content.
                assertEmpty(children);
                return font;
            }
        }

        a = attrs.take(s(4));
        if (a != null) {
            String family = ctx.resolve(a.getValue());
            DerivedFont font = DerivedFont.createFromName(ctx.getContext(), tag, family, scale, styles);
            if (!flags) {
                assertEmpty(children);
                return font;
            }
        }

        // Reached when neither a source nor a family attribute was given.
        throw new FormatException(s(1));
    }

    public static void writeStyle(ResourceArchive2 w, String name, DerivedFont font) throws IOException {
        String path = null;
        // For fonts without a file source, the font file is copied into the archive and its path
        // is written under the source key. That key is the one parseElement resolves through
        // getImage.
        if (!font.hasFileSource()) path = w.addResource(font.getFontFile());
        IndentedWriter writer = w.getManifest();
        writer.writeEntry(name, s(0));
        if (font.hasFileSource()) {
            writer.writeNamedValue(s(4), font.getName());
            if (ContentElement.debug) {
                writer.writeNamedValue(s(4), path);
            }
        } else {
            writer.writeNamedValue(s(5), path);
        }
        writer.writeNamedFloat(s(7), font.getScale());
        writer.writeNamedFlag(s(3), font.hasStyle(Flag.BOLD));
        writer.writeNamedFlag(s(2), font.hasStyle(Flag.ITALIC));
        writer.writeNamedFlag(s(6), font.hasStyle(Flag.UNDERLINED));
        writer.closeEntry();
    }
}
