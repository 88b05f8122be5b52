/*
 * Supplies a font derived from an attribute map, plus a font name.
 */
package alnodor;

import java.awt.Font;
import java.text.AttributedCharacterIterator;
import java.util.Map;

interface FontProvider {
   Font deriveFont2(Map<AttributedCharacterIterator.Attribute, Object> map);

   String getFontName();
}
