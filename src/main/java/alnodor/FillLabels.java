package alnodor;

import java.awt.Color;

/** Writes a paint to an archive: its colors and, for a radial gradient, its shape. */
final class FillLabels {
    // Entry tags and attribute names, in the manifest's hidden string form
    private static final String[] KEYS = { "", "", "", "", "" };

    private FillLabels() {
    }

    static void drawLabel(ResourceArchive2 archive, String name, BackgroundImage paint) {
        IndentedWriter w = archive.getManifest();
        boolean radial = paint instanceof RadialGradientFill;
        w.writeEntry(name, KEYS[radial ? 1 : 0]);
        writeColor(w, KEYS[2], paint.getStartColor());
        if (radial) {
            RadialGradientFill fill = (RadialGradientFill) paint;
            writeColor(w, KEYS[3], fill.getEndColor());
            w.writeOpen(KEYS[4]);
            w.newSection();
            w.writeFloat(fill.getCenter().getX());
            w.writeFloat(fill.getCenter().getY());
            w.writeFloat((float) Math.toDegrees(fill.getAngle()));
            w.writeFloat(fill.getFocus());
            w.writeFloat(fill.getRadius());
            w.trimSection();
        }
        w.closeEntry();
    }

    private static void writeColor(IndentedWriter w, String key, Color c) {
        w.writeNamedValue(key, Integer.toHexString(c.getRGB()));
    }
}
