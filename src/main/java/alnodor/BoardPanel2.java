/*
 * A Swing panel that copies the host renderer's image to the screen and reports its size changes
 * to the host window and the app. The timeline clock is paused when a region refresh is requested
 * and resumed once paint has run, so the clock stays still between the request and the repaint.
 */
package alnodor;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public final class BoardPanel2 extends JPanel implements ComponentListener, MouseListener {

   private final GameWindow host;

   BoardPanel2(GameWindow host, Vector2i size) {
      this.host = host;
      setLayout(null);
      setFocusable(true);
      // Asks for keyboard focus at once, and mousePressed asks again later.
      requestFocusInWindow();
      if (size != null) {
         setPreferredSize(new Dimension(size.getXOffset(), size.getYOffset()));
      }
      setOpaque(true);
      addComponentListener(this);
      addMouseListener(this);
   }

   private void notifyResize() {
      host.resize(getWidth(), getHeight());
      host.getApp().onResize();
   }

   void refreshRegion(Rectangle2D area, BufferedImage image) {
      // The clock is paused here and resumed at the end of paintComponent, so each refresh must be
      // followed by a paint to keep the clock running.
      host.getTimeline().getClock().pause();
      repaint(area.getBounds());
   }

   @Override
   public void paintComponent(Graphics graphics) {
      final DoubleBufferedRenderer renderer = host.getRenderer();
      // Holds the renderer's monitor while copying, so the copy does not overlap other code that
      // locks the same renderer.
      synchronized (renderer) {
         graphics.drawImage(renderer.getImage(), 0, 0, null);
      }
      host.getTimeline().getClock().resume();
   }

   @Override
   public void componentHidden(ComponentEvent event) {
   }

   @Override
   public void componentMoved(ComponentEvent event) {
   }

   @Override
   public void componentResized(ComponentEvent event) {
      notifyResize();
   }

   @Override
   public void componentShown(ComponentEvent event) {
      notifyResize();
   }

   @Override
   public void mouseClicked(MouseEvent event) {
   }

   @Override
   public void mouseEntered(MouseEvent event) {
   }

   @Override
   public void mouseExited(MouseEvent event) {
   }

   @Override
   public void mousePressed(MouseEvent event) {
      requestFocusInWindow();
   }

   @Override
   public void mouseReleased(MouseEvent event) {
   }
}
