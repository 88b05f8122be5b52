package alnodor;

import java.io.IOException;

/** Writes an image node to an archive: its image file and the part of it used. */
final class ImageSaver {
    // Entry tag and attribute names, in the manifest's hidden string form
    private static final String[] KEYS = { "", "", "" };

    private ImageSaver() {
    }

    static void save(ResourceArchive2 out, String name, CachedImageNode node) throws IOException {
        String image = out.addResource(node.getRenderer().getSource());
        IndentedWriter w = out.getManifest();
        w.writeEntry(name, KEYS[0]);
        w.writeNamedValue(KEYS[1], image);
        TileRowLayout.writeBounds(w, KEYS[2], node.getSource());
        w.closeEntry();
    }
}
