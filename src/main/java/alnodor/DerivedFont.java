/*
 * A named font element that pairs a font source with a scale and style flags, and keeps the Java2D
 * text attribute map built from them. The source is either looked up by font name or read from a
 * resource stream. The constructor and setSize keep TextAttribute.SIZE equal to the scale times a
 * size. getAttributes asks the source for a derived font only when needed, stores it under
 * TextAttribute.FONT, and marks the map cached until the size changes again. deriveFont makes a
 * sibling with the same kind of source but a new name, scale and styles.
 */
package alnodor;

import java.awt.font.TextAttribute;
import java.io.IOException;
import java.text.AttributedCharacterIterator.Attribute;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class DerivedFont extends Element {
	/**
	 * True only after getAttributes has stored a font for the current attributes; setSize clears
	 * it when the size changes.
	 */
	private boolean cached = false;
	private final FontProvider fontSource;
	private final float scale;
	private final Map<Attribute, Object> attributes = new HashMap<Attribute, Object>();

	private DerivedFont(AppContext2 ownerApp, String name, FontProvider fontSource, float scale, Set<Flag> styles) {
		super(ownerApp, name);
		this.fontSource = fontSource;
		this.scale = scale;

		// The starting size uses the model's base size, e.g. base size 12 and scale 1.5 give a
		// SIZE attribute of 18.
		final float finalScale = context.getModel().getBaseSize() * scale;
		attributes.put(TextAttribute.SIZE, Float.valueOf(finalScale));
		for (Flag style : styles) {
			switch (style) {
				case BOLD:
					attributes.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
					break;
				case ITALIC:
					attributes.put(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE);
					break;
				case UNDERLINED:
					attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
					break;
			}
		}
	}

	public DerivedFont deriveFont(String name, float scale, Set<Flag> styles) {
		// A name-based source is rebuilt from the font name; any other source is cast to
		// StreamFontSource and its underlying resource is reused.
		if (hasFileSource()) {
			return createFromName(context, name, getName(), scale, styles);
		}

		return createFromSource(context, name, StreamFontSource.sourceOf((StreamFontSource) fontSource), scale, styles);
	}

	@Override
	public void setSize(float size) {
		float neededSize = scale * size;
		Float fontSize = (Float) attributes.get(TextAttribute.SIZE);
		// Exact float comparison: with scale 2, moving size from 10 to 11 changes SIZE from 20 to
		// 22 and invalidates the cache, while an equal size keeps it.
		if (neededSize != fontSize.floatValue()) {
			// The cached font must be rebuilt
			cached = false;
			attributes.put(TextAttribute.SIZE, Float.valueOf(neededSize));
		}
	}

	public boolean matches(Map<Attribute, Object> needed) {
		// A font that was never fetched, or was just resized, never matches, even if the
		// attributes are equal; once cached, the comparison includes the FONT entry.
		return cached && attributes.equals(needed);
	}

	@Override
	public void writeTo(ResourceArchive2 ar, String fileUse) throws IOException {
		TextStyleParser.writeStyle(ar, fileUse, this);
	}

	public boolean hasFileSource() {
		return fontSource instanceof NamedFontFactory;
	}

	public String getName() {
		return fontSource.getFontName();
	}

	public NamedResource getFontFile() {
		return hasFileSource() ? null : StreamFontSource.sourceOf((StreamFontSource) fontSource);
	}

	public float getScale() {
		return scale;
	}

	public boolean hasStyle(Flag style) {
		switch (style) {
			case BOLD:
				Float weight = (Float) attributes.get(TextAttribute.WEIGHT);
				// Bold means any weight above regular; the constructor only ever sets WEIGHT_BOLD.
				return weight != null && weight.floatValue() > TextAttribute.WEIGHT_REGULAR;

			case ITALIC:
				Object posture = attributes.get(TextAttribute.POSTURE);
				return posture != null && posture != TextAttribute.POSTURE_REGULAR;

			case UNDERLINED:
				Integer underline = (Integer) attributes.get(TextAttribute.UNDERLINE);
				// Any non-negative underline value counts, UNDERLINE_ON included.
				return underline != null && underline.intValue() >= 0;
		}

		return false;
	}

	public Map<Attribute, Object> getAttributes() {
		if (!cached) {
			// The source derives the font from the current attributes, and the result is stored
			// back in the same map, so callers get size, styles and font together.
			attributes.put(TextAttribute.FONT, fontSource.deriveFont2(attributes));
			cached = true;
		}
		
		// A read-only view of the live map, not a copy, so later size changes show through it.
		return Collections.unmodifiableMap(attributes);
	}

	public static DerivedFont createFromName(AppContext2 ownerApp, String name, String fontName, float scale, Set<Flag> styles) {
		return new DerivedFont(ownerApp, name, new NamedFontFactory(fontName), scale, styles);
	}

	public static DerivedFont createFromSource(AppContext2 ownerApp, String name, NamedResource source, float scale, Set<Flag> styles) {
		return new DerivedFont(ownerApp, name, new StreamFontSource(source), scale, styles);
	}
}
