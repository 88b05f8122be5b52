/*
 * Font provider that reads a TrueType font from its resource on the first call to deriveFont2 or
 * getFontName, then caches it. Both methods work from that one cached font.
 */
package alnodor;

import java.awt.Font;
import java.awt.FontFormatException;
import java.io.IOException;
import java.io.InputStream;
import java.text.AttributedCharacterIterator;
import java.util.Map;

/** A font read from a TrueType resource. */
class StreamFontSource
        implements FontProvider {
    private final NamedResource source;
    private Font font;

    public StreamFontSource(NamedResource source)
    {
        this.source = source;
    }

    private Font getFont()
    {
        if (font == null) {
            try (InputStream in = source.openStream()) {
                font = Font.createFont(Font.TRUETYPE_FONT, in);
            } catch (FontFormatException | IOException e) {
                // A resource that cannot be read or parsed falls back to plain 12-point serif.
                // That font is cached as well, so the read is not tried again.
                font = new Font(Font.SERIF, Font.PLAIN, 12);
            }
        }
        return font;
    }

    @Override
    public Font deriveFont2(Map<AttributedCharacterIterator.Attribute, Object> attributes)
    {
        return getFont().deriveFont(attributes);
    }

    @Override
    public String getFontName()
    {
        return getFont().getFontName();
    }

    static NamedResource sourceOf(StreamFontSource fontSource)
    {
        return fontSource.source;
    }
}
