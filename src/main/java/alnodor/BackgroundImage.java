package alnodor;

import java.awt.Color;

/**
 * A paint of the theme that fills an area: a color, a gradient, an image or a group of these.
 */
public abstract class BackgroundImage extends Element {

    /** Global switch that is off in normal play. */
    static boolean reversed;

    protected BackgroundImage(AppContext2 host, String name) {
        super(host, name);
    }

    /** Fills the area t of the canvas. */
    public abstract void paint(GraphicsContext gc, FloatRect t);

    public abstract Color getStartColor();

    /** Writes this paint to the archive under the given name. */
    public abstract void drawLabel(ResourceArchive2 project, String name);

    @Override
    public void writeTo(ResourceArchive2 archive, String name) {
        drawLabel(archive, name);
    }
}
