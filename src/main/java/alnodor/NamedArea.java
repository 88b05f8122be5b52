/*
 * Holder whose public final fields pair a name with a Rectangle and a QuarterTurn. The Rectangle
 * is stored as given, so changes made through the caller's reference also show here.
 */
package alnodor;

import java.awt.Rectangle;

public class NamedArea {
    public final String name;
    public final Rectangle bounds;
    public final QuarterTurn style;

    public NamedArea(String name, Rectangle bounds, QuarterTurn style) {
        this.name = name;
        this.bounds = bounds;
        this.style = style;
    }
}
