/*
 * Window context that builds the game's rendering, timing, input, overlay, controller and
 * statistics components, passing each a reference to itself, and forwards listener and error calls
 * to the wrapping BaseGame. The newest instance is published in the static current field before
 * those components are built. Drawing goes through the double-buffered renderer, whose buffer
 * createGraphics returns. The surface size lives in a Viewport that resize swaps out. The board
 * panel and the viewport are volatile, so other threads see the latest reference without locking.
 */
package alnodor;

import javax.swing.JPanel;
import javax.swing.JRootPane;

public class GameWindow extends AppContext2 {

   private final BaseGame app;
   private final Object lock;
   private final DoubleBufferedRenderer session;
   private final LoopRunner inputs;
   private final FrameClock menus;
   public static GameWindow current;
   private final GameStats stats;
   private final GameController controller;
   private final OverlayManager settings;
   private final FrameLimiter history;
   private final InputDispatcher dialogs;
   /**
    * Written in this class only through the static setState; null until then.
    */
   private volatile BoardPanel2 state = null;
   /**
    * Replaced as a whole on resize, so a reader gets a scale and size that belong together; starts
    * at scale 1 and 10 by 10 pixels.
    */
   private volatile Viewport layout = new Viewport(1f, new Vector2i(10, 10));
   private final ResultCallback2 callback;
   public static int flags;
   static int singlePass;
   static int debug;
   static int skipLevel;


   public GameWindow(BaseGame app) {
      int flagsAtStart = flags;
      this.lock = new Object();
      this.callback = new WindowCallback(this);
      this.app = app;
      // Set before the components below are built, so their constructors can already reach this
      // window through current.
      current = this;
      this.menus = new FrameClock(this);
      this.session = new DoubleBufferedRenderer(this);
      this.inputs = new LoopRunner(this);
      this.history = new FrameLimiter(this);
      this.dialogs = new InputDispatcher(this);
      this.settings = new OverlayManager(this);
      this.controller = new GameController(this);
      this.stats = new GameStats(this);
      this.app.setRunner(this.inputs);
      if(flagsAtStart != 0) {
         int count = AppContext2.counter;
         ++count;
         AppContext2.counter = count;
      }

   }

   @Override
   public void addListener(Action3 listener) {
      this.app.addListener(listener);
   }

   @Override
   public void removeListener(Action3 listener) {
      this.app.removeListener(listener);
   }

   @Override
   public void handleError(Throwable error) {
      this.app.handleError(error);
   }

   public final BaseGame getApp() {
      return this.app;
   }

   /**
    * Hands a WindowUpdateTask to BaseGame.runOnEdt instead of updating on the caller's thread.
    */
   public final void postUpdate() {
      BaseGame.runOnEdt(new WindowUpdateTask(this));
   }

   public final FrameLimiter getLimiter() {
      return this.history;
   }

   public final GameController getController() {
      return this.controller;
   }

   public final OverlayManager getOverlayManager() {
      return this.settings;
   }

   public final EventDispatchQueue getGame() {
      return this.app.getEventQueue();
   }

   public final GameStats getStats() {
      return this.stats;
   }

   public final FrameClock getMenus() {
      return this.menus;
   }

   @Override
   public final GraphicsContext createGraphics() {
      return this.session.getBuffer();
   }

   public final DoubleBufferedRenderer getRenderer() {
      return this.session;
   }

   public final InputDispatcher getTimers() {
      return this.dialogs;
   }

   public final Object getLock() {
      return this.lock;
   }

   /** The drawing surface: its size in pixels and the scale from the scene to it. */
   public final Viewport getLayout() {
      return this.layout;
   }

   /** Sizes the drawing surface to the view's new size. */
   final void resize(int width, int height) {
      // Keeps the model's current scale and changes only the pixel size.
      this.layout = new Viewport(getModel().getScale(), new Vector2i(width, height));
   }

   public final BoardPanel2 getBoardPanel() {
      return this.state;
   }

   /**
    * Reuses the root pane's glass pane when it is a JPanel and flags is zero; otherwise installs a
    * new transparent JPanel sized to the root pane. Either way the pane is made visible with a
    * null layout, so children are placed by absolute bounds.
    */
   public final JPanel getGlassPane() {
      JRootPane rootPane = this.getApp().getRootPane();
      JPanel glassPane;
      if(rootPane.getGlassPane() instanceof JPanel) {
         glassPane = (JPanel)rootPane.getGlassPane();
         if(flags == 0) {
            glassPane.setVisible(true);
            glassPane.setLayout(null);
            return glassPane;
         }
      }

      glassPane = new JPanel();
      glassPane.setOpaque(false);
      glassPane.setSize(rootPane.getSize());
      rootPane.setGlassPane(glassPane);
      glassPane.setVisible(true);
      glassPane.setLayout(null);
      return glassPane;
   }

   @Override
   public ResultCallback2 createRoot() {
      return this.callback;
   }

   static BoardPanel2 setState(GameWindow window, BoardPanel2 state) {
      return window.state = state;
   }

   static BaseGame getContainer(GameWindow window) {
      return window.app;
   }
}
