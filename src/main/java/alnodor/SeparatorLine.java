/*
 * Paints one dark gray horizontal line across the component's full width at half its height, for
 * example at y = 5 for a height of 11. No background is painted.
 */
package alnodor;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

public class SeparatorLine extends JComponent {
  final WelcomeScreenController owner;

  protected SeparatorLine(final WelcomeScreenController owner) {
    this.owner = owner;
  }

  @Override
  protected void paintComponent(final Graphics g) {
    g.setColor(Color.DARK_GRAY);
    int height = this.getHeight();
    g.drawLine(0, height / 2, this.getWidth(), height / 2);
  }
}
