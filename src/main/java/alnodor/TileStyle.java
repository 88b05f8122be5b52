/*
 * Card describing how tile text is drawn: a DerivedFont supplying font attributes, a colour per
 * Emphasis state with the DEFAULT colour as fallback, and a scale. createDelegate hands the style
 * to a TextNode and writeTo hands it to StyleWriter; the package-level static accessors let such
 * helpers read the colour map, the cached font attributes and the context directly.
 */
package alnodor;

import java.awt.Color;
import java.io.IOException;
import java.text.AttributedCharacterIterator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Graphic style with a derived font, colors per emphasis state and a scale
 */
public final class TileStyle extends Card
{
    private final DerivedFont provider;
    
    /**
     * Cached provider attributes; starts null and is replaced by updateAttributes whenever the
     * provider no longer matches the cached map.
     */
    private Map<AttributedCharacterIterator.Attribute,Object> fontAttributes = null;
    
    /**
     * The constructor stores the DEFAULT entry, which getColor falls back to.
     */
    private final Map<Emphasis,Color> colors = new HashMap<>();
    
    private final float scale;

    public TileStyle(AppContext2 app, String name, DerivedFont provider, 
        Color defColor, float scale)
    {
        super(app,name);
        this.provider = provider;
        this.colors.put(Emphasis.DEFAULT,defColor);
        this.scale = scale;
    }
    
    public void setColor(Emphasis state, Color value)
    {
        this.colors.put(state,value);
    }

    @Override
    public IconDelegate createDelegate(PropertyIcon root)
    {
        return new TextNode(this, root);
    }

    public DerivedFont getProvider()
    {
        return this.provider;
    }
    
    public Color getColor(Emphasis state)
    {
        // A state that was never set returns the DEFAULT colour instead of null.
        Color value = this.colors.get(state);
        if (value == null) value = this.colors.get(Emphasis.DEFAULT);
        return value;
    }
    
    public float getScale()
    {
        return this.scale;
    }
    
    public Set<Emphasis> getColorKeys()
    {
        // Returns a copy, so callers cannot change the map's keys through it.
        return new HashSet<>(this.colors.keySet());
    }
    
    @Override
    public void writeTo(ResourceArchive2 target, String baseName)
        throws IOException
    {
        StyleWriter.write(target,baseName,this);
    }

    /**
     * Takes over the font attributes of the provider if they no longer match
     * @return whether the attributes were replaced
     */
    private boolean updateAttributes()
    {
        boolean changed = false;
        
        if (!this.provider.matches(this.fontAttributes))
        {
            this.fontAttributes = this.provider.getAttributes();
            changed = true;
        }
        
        return changed;
    }

    /**
     * Returns the live map, unlike getColorKeys, so changes made through it affect this style.
     */
    static Map<Emphasis,Color> getColors(TileStyle style)
    {
        return style.colors;
    }

    static boolean refreshAttributes(TileStyle style)
    {
        return style.updateAttributes();
    }

    static Map<AttributedCharacterIterator.Attribute,Object> getFontAttributes(TileStyle style)
    {
        return style.fontAttributes;
    }

    static float getScaleOf(TileStyle style)
    {
        return style.scale;
    }

    static AppContext2 getContext(TileStyle style)
    {
        return style.context;
    }

    /** A graphics context of the style's application, for measuring. */
    static GraphicsContext getParentRoot(TileStyle style)
    {
        // Creates a new graphics context on each call.
        return style.context.createGraphics();
    }
}
