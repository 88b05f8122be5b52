package alnodor;

import java.awt.Color;
import java.io.IOException;

/** Writes a tile style to an archive: its font, its scale and its color for each emphasis. */
final class StyleWriter
{
    // Entry tag and attribute names, in the manifest's hidden string form
    private static final String[] KEYS = { "", "", "" };

    private StyleWriter()
    {
    }

    static void write(ResourceArchive2 archive, String name, TileStyle style)
        throws IOException
    {
        String font = archive.nameFor(style.getProvider());
        IndentedWriter w = archive.getManifest();
        w.writeEntry(name, KEYS[0]);
        w.writeNamedValue(KEYS[1], font);
        w.writeNamedFloat(KEYS[2], style.getScale());
        for (Emphasis state : style.getColorKeys())
        {
            Color c = style.getColor(state);
            w.writeNamedInt(state.name(), c.getRGB());
        }
        w.closeEntry();
    }
}
