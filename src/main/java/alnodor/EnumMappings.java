/*
 * Lookup tables from FitMode and TextureKind ordinals to small fixed case numbers starting at 1,
 * so a switch can go by these numbers. Any constant not listed keeps the default 0.
 */
package alnodor;

// ------------------------------------------------------------------------
// EnumMappings - Enumeration index mappings
// ------------------------------------------------------------------------
class EnumMappings {
    /**
     * Sized by values().length, so every ordinal is a valid index.
     */
    static final int[] textureTypeIndex = new int[TextureKind.values().length];
    static final int[] fitModeIndex = new int[FitMode.values().length];
    
    static {
        fitModeIndex[FitMode.STRETCH.ordinal()] = 1;
        fitModeIndex[FitMode.FILL.ordinal()] = 2;
        fitModeIndex[FitMode.FIT.ordinal()] = 3;
        fitModeIndex[FitMode.AS_IS.ordinal()] = 4;
        
        textureTypeIndex[TextureKind.IMAGE.ordinal()] = 1;
        textureTypeIndex[TextureKind.GRAYSCALE_TEXTURE.ordinal()] = 2;
        textureTypeIndex[TextureKind.COLOR_TEXTURE.ordinal()] = 3;
    }
}
