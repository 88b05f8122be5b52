/*
 * Draws a circular dial whose red needle points at the angle held by a RangeSpinnerPanel, and sets
 * that angle from clicks inside the circle. The static recalc and dispatchClick helpers give other
 * classes access to the private geometry update and click handling. Center and radius stay zero
 * until recalc runs, so before that painting and clicks see a dial with no size.
 */
package alnodor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;

import javax.swing.JComponent;

class AngleDial extends JComponent {

    private Point center = new Point();
    private int radius = 0;
    private final Color outlineColor = Color.BLACK;
    private final Color disabledColor = Color.GRAY;
    private final Color fillColor = Color.WHITE;
    private final Color needleColor = Color.RED;
    final RangeSpinnerPanel model;

    public AngleDial(final RangeSpinnerPanel panel) {
        super();
        model = panel;
        setPreferredSize(new Dimension(50, 50));
        addMouseListener(new BoardMouseListener(this, panel));
        addMouseMotionListener(new MouseMotionHandler(this, panel));
        addComponentListener(new ResizeListener(this, panel));
    }

    private void updateGeometry() {
        center.x = getWidth() / 2;
        center.y = getHeight() / 2;
        // The radius is half the smaller side minus one so the outline fits inside the component;
        // for example, 50x40 gives center (25,20) and radius 19.
        radius = Math.min(center.x, center.y) - 1;
    }

    private void handleClick(final Point point) {
        if (!isEnabled()) {
            return;
        }
        final int dx = point.x - center.x;
        final int dy = point.y - center.y;
        // Compares squared distances to avoid a square root; the test is strict, so clicks exactly
        // on the rim are ignored.
        if (dx * dx + dy * dy < radius * radius) {
            // Screen y grows downward, so angles run clockwise from the right: a click straight
            // below the center gives 90, one straight above gives -90, and the result spans
            // -180..180, truncated toward zero.
            final int angle = (int) Math.toDegrees(Math.atan2(dy, dx));
            model.setValue(angle);
        }
    }

    @Override
    protected void paintComponent(final Graphics g) {
        // Drawing on a copy keeps the antialiasing hint from leaking into the caller's Graphics;
        // the copy is disposed at the end.
        final Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (isEnabled()) {
            g2.setColor(fillColor);
            g2.fillOval(center.x - radius, center.y - radius, 2 * radius - 1, 2 * radius - 1);
        }
        g2.setColor(isEnabled() ? outlineColor : disabledColor);
        g2.drawOval(center.x - radius, center.y - radius, 2 * radius - 1, 2 * radius - 1);
        if (isEnabled()) {
            g2.setColor(needleColor);
            // Uses the same clockwise, y-down convention as the click handler, so a value of 90
            // draws the needle straight down; its length equals the radius.
            g2.drawLine(center.x, center.y,
                    center.x + (int) (radius * java.lang.Math.cos(Math.toRadians(RangeSpinnerPanel.readValue(model)))),
                    center.y + (int) (radius * Math.sin(Math.toRadians(RangeSpinnerPanel.readValue(model)))));
        }
        g2.dispose();
    }


    static void dispatchClick(final AngleDial dial, final Point point) {
        dial.handleClick(point);
    }

    static void recalc(final AngleDial dial) {
        dial.updateGeometry();
    }
}
