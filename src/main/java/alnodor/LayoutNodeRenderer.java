package alnodor;

import java.io.IOException;

/** Writes a layout node to an archive: the bounds of its contents. */
final class LayoutNodeRenderer {
    // Entry tag and attribute name, in the manifest's hidden string form
    private static final String[] KEYS = { "", "" };

    private LayoutNodeRenderer() {
    }

    static void render(ResourceArchive2 archive, String name, LayoutNode node) throws IOException {
        FloatRect r = LayoutNode.sourceOf(node);
        IndentedWriter w = archive.getManifest();
        w.writeEntry(name, KEYS[0]);
        w.writeOpen(KEYS[1]);
        w.newSection();
        w.writeFloat(r.getX());
        w.writeFloat(r.getY());
        w.writeFloat(r.getWidth());
        w.writeFloat(r.getHeight());
        w.trimSection();
        w.closeEntry();
    }
}
