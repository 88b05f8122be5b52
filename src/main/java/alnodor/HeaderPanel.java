/*
 * Swing panel that paints a fixed header: an orange band 88 pixels tall with a lighter ellipse cut
 * off at its top, a 2-pixel grey line below it, and a pale fill over the rest of the height.
 */
package alnodor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;

import javax.swing.JPanel;

public final class HeaderPanel extends JPanel {
   @Override
   protected void paintComponent(Graphics graphics) {
      // Draws on a copy of the Graphics, so the antialiasing hint set below does not carry over to
      // the caller's context.
      Graphics2D g2 = (Graphics2D)graphics.create();
      g2.setColor(new Color(254, 179, 1));
      g2.fillRect(0, 0, this.getWidth(), 88);
      g2.setColor(new Color(245, 199, 97));
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      // The ellipse starts at y -90 and is 140 tall, so only its lower 50 pixels show, inset 20
      // pixels from each side.
      g2.fill(new Ellipse2D.Float(20.0F, -90.0F, (float)(this.getWidth() - 40), 140.0F));
      g2.setColor(new Color(117, 117, 117));
      g2.fillRect(0, 88, this.getWidth(), 2);
      g2.setColor(new Color(237, 238, 199));
      g2.fillRect(0, 90, this.getWidth(), this.getHeight() - 90);
   }
}
