/*
 * Runs a game's start-up on its own thread and controls whether its loop runner runs. start5
 * spawns a thread that executes run, which gets a context from the host, pushes an
 * EventDispatchQueue onto the system AWT queue, shows the screen and calls onStart. markReady,
 * pause and resume flip flags and call refreshState, which touches the runner only once started
 * and ready are both true and failed is false. Properties are stored under lower-cased keys, so
 * lookups ignore case. Any start-up failure goes to handleError, which stops the runner, notifies
 * listeners and reports the failure through the host and on the Swing event thread.
 */
package alnodor;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public abstract class BaseGame implements Runnable {
  /**
   * Keys are lower-cased on both put and get. Being a ConcurrentHashMap, it rejects null keys and
   * values, so putProperty with a null value throws NullPointerException.
   */
  private final Map<String, String> properties = new ConcurrentHashMap<>();
  protected final ScreenManager host;

  /**
   * Filled once by the static block below: index 0 is the message when no runner is set, 1 the
   * start-up thread's name, and 2 the prefix of the missing-property message.
   */
  private static final String[] strings;
  /**
   * Written through setRunner, possibly from another thread, and read under the lock in
   * refreshState and handleError.
   */
  private volatile LoopRunner runner = null;


  private volatile EventDispatchQueue eventQueue = null;
  /**
   * The four flags are volatile because they are set from the start-up thread, the Swing thread
   * and callers of pause and resume.
   */
  private volatile boolean started = false;
  private volatile boolean ready = false;
  private volatile boolean paused = false;
  private volatile boolean failed = false;
  private volatile AppContext context = null;
  /**
   * add and remove synchronize on this game; being a set, it ignores a listener added twice.
   */
  private final Set<Action3> listeners = new HashSet<>();

  static {
    String[] decoded = new String[3];
    decoded[0] = decodeConstant("");
    decoded[1] = decodeConstant("");
    decoded[2] = decodeConstant("");
    strings = decoded;
  }

  // Reverses the XOR obfuscation applied to the string constants.
  private static String decodeConstant(String encoded) {
    // Each char is XORed with one of five keys chosen by index % 5, so the key pattern repeats
    // every five chars. Interning makes equal results share one String instance.
    char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch(index % 5) {
      case 0:
        key = 46;
        break;
      case 1:
        key = 113;
        break;
      case 2:
        key = 8;
        break;
      case 3:
        key = 13;
        break;
      default:
        key = 1;
      }

      chars[index] = (char)(chars[index] ^ key);
    }

    return (new String(chars)).intern();
  }

  /**
   * Any failure to install the system look and feel, Errors included, is swallowed, so the game is
   * still built with the default look.
   */
  public BaseGame(ScreenManager host) {
    this.host = host;

    try {
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    } catch (Throwable ignored) {
      ;
    }

  }

  final void setRunner(LoopRunner runner) {
    this.runner = runner;
  }

  final void markReady() {
    this.ready = true;
    this.refreshState();
  }

  public final void putProperty(String key, String value) {
    // Locale.ENGLISH keeps case mapping independent of the default locale, so "Width" and "WIDTH"
    // land on the same key "width" everywhere.
    this.properties.put(key.toLowerCase(Locale.ENGLISH), value);
  }


  /**
   * Unlike getProperty, throws IllegalArgumentException with the key appended to the message when
   * no value is stored.
   */
  public final String getPropertyValue(String key) {
    String value = this.getProperty(key, (String)null);
    if (value == null) {
      throw new IllegalArgumentException(strings[2] + key);
    } else {
      return value;
    }
  }

  public String getProperty(String key, String def) {
    String value = null;

    value = (String)this.properties.get(key.toLowerCase(Locale.ENGLISH));

    return value == null ? def : value;
  }

  /**
   * Returns at once; run then executes on the new thread named strings[1].
   */
  public final void start5() {
    (new Thread(this, strings[1])).start();
  }

  public final void pause() {
    this.paused = true;
    this.refreshState();
  }

  /**
   * Listeners are told before the runner state is refreshed, and the host is disposed last.
   */
  public final void resume() {
    this.paused = false;
    this.notifyListeners();
    this.refreshState();
    this.host.dispose();
  }

  /**
   * Only the flag is cleared right away; the rest is left to a ResumeTask queued on the Swing
   * event thread.
   */
  public final void resumeLater() {
    this.paused = false;
    SwingUtilities.invokeLater(new ResumeTask(this));
  }

  abstract void setup();

  abstract BoardPanel2 createView(GameWindow window);

  public abstract JRootPane getRootPane();

  public abstract boolean isOpen();

  public abstract boolean isBusy();

  public abstract void postToUi(Runnable task);


  /**
   * Walks up the parent chain from the root pane to the first Window. The result is null when
   * there is no root pane or it sits in no window.
   */
  public final Window getWindow() {
    int debug = GameWindow.debug;

    Component c = this.getRootPane();
    while (c != null && !(c instanceof Window)) {
      c = c.getParent();
      if (debug != 0) {
        break;
      }
    }

    return (Window)c;
  }

  /** Whether the window fills its screen in full-screen mode. */
  public final boolean isFullScreen() {
    Window w = this.getWindow();
    // True only when the window's screen device reports this very window as its full-screen
    // window.
    return w != null && w.getGraphicsConfiguration().getDevice().getFullScreenWindow() == w;
  }

  EventDispatchQueue getEventQueue() {
    return this.eventQueue;
  }

  public AppContext getContext() {
    return this.context;
  }

  public void onStatus(String status) {
  }

  /** The name the player is known by on this computer. */
  public String getUserName() {
    return System.getProperty("user.name");
  }

  /** Told when the view's size has changed. */
  public void onResize() {
  }

  @Override
  public void run() {
    try {
      this.context = this.host.createContext(this);
      this.eventQueue = new EventDispatchQueue(this);
      // From here on, AWT events pass through this game's EventDispatchQueue.
      Toolkit.getDefaultToolkit().getSystemEventQueue().push(this.eventQueue);
      this.host.showScreen(this);
      // If no runner has been set by the time the screen is shown, the thrown exception reaches
      // handleError like any other start-up failure.
      if (this.runner == null) {
        throw new IllegalStateException(strings[0]);
      }

      this.onStart();
      // Set only after onStart returns, so refreshState does nothing during start-up.
      this.started = true;
      this.refreshState();
    } catch (Throwable e) {
      this.handleError(e);
    }

  }

  abstract void onStart();

  private void refreshState() {
    // Locking on the game keeps calls from run, markReady, pause and resume from interleaving
    // their runner calls.
    synchronized(this) {
      if (this.started && this.ready && !this.failed) {
        if (this.paused) {
          this.runner.start();
          if (GameWindow.debug != 0) {
            this.runner.requestStop();
          }
        } else {
          this.runner.requestStop();
        }
      }

    }
  }

  public final void handleError(Throwable t) {
    // Setting failed before taking the lock makes every later refreshState a no-op. The runner may
    // still be null if the failure came before setRunner.
    this.failed = true;
    synchronized(this) {
      if (this.runner != null) {
        this.runner.requestStop();
      }
    }

    this.notifyListeners();
    this.host.showFailure(t);
    runOnEdt(new ErrorPanelTask(this, t));
  }

  public static void runOnEdt(Runnable r) {
    // On the event thread the task runs directly; elsewhere invokeAndWait blocks until it has run.
    // Exceptions from invokeAndWait, such as an interrupted wait or a failure thrown by the task,
    // are swallowed.
    if (SwingUtilities.isEventDispatchThread()) {
      r.run();
      if (GameWindow.debug == 0) {
        return;
      }
    }

    try {
      SwingUtilities.invokeAndWait(r);
    } catch (Exception ignored) {
      ;
    }

  }

  public final synchronized void addListener(Action3 listener) {
    this.listeners.add(listener);
  }

  public final synchronized void removeListener(Action3 listener) {
    this.listeners.remove(listener);
  }

  private void notifyListeners() {
    int debug = GameWindow.debug;
    // Iterates over a copy, so listeners may add or remove listeners from inside run2 without a
    // ConcurrentModificationException.
    Iterator<Action3> iterator = (new HashSet<>(this.listeners)).iterator();

    while(iterator.hasNext()) {
      Action3 l = iterator.next();
      l.run2();
      if (debug != 0) {
        break;
      }
    }

  }

  /**
   * Static accessor that lets package code read the runner field.
   */
  static LoopRunner getRunner(BaseGame base) {
    return base.runner;
  }

}
