/*
 * Builds fonts from one family name. Each call creates a plain 12-point font with that name and
 * then applies the given attributes, which can change its size and style.
 */
package alnodor;

import java.awt.Font;
import java.text.AttributedCharacterIterator;
import java.util.Map;

class NamedFontFactory
        implements FontProvider {

    private final String name;

    public NamedFontFactory(String name)
    {
        this.name = name;
    }

    @Override
    public Font deriveFont2(Map<AttributedCharacterIterator.Attribute, Object> attributes)
    {
        return new Font(name, 0, 12).deriveFont(attributes);
    }

    @Override
    public String getFontName()
    {
        return name;
    }
}
