package alnodor;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Keeps the main frame's place and size in the settings when it is moved or resized.
 */
final class FrameBoundsListener extends ComponentAdapter {
   private final StartupTask task;

   FrameBoundsListener(StartupTask task) {
      this.task = task;
   }

   @Override
   public void componentResized(ComponentEvent e) {
      store(e.getComponent());
   }

   @Override
   public void componentMoved(ComponentEvent e) {
      store(e.getComponent());
   }

   private void store(Component frame) {
      GameApplication.getGame(task.host).getPreferences().set(Setting.FRAME_RECT, frame.getBounds());
   }
}
