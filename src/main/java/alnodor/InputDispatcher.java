package alnodor;

import java.awt.AWTKeyStroke;
import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A mapper between raw input events and user control actions in a
 * {@link GameWindow}.
 */
public final class InputDispatcher implements MouseListener,
		MouseMotionListener, MouseWheelListener, KeyListener {
	private final Queue<InputEvent> eventQueue = new ConcurrentLinkedQueue<>();
	private final GameWindow host;

	/**
	 * Creates a new instance
	 * @param w owner
	 */
	InputDispatcher(GameWindow w) {
		host = w;
		mouseTracker = new PlayState(this, null);
	}

	private GameWindow getHost() {
		return host;
	}

	void attach(Component ui) {
		ui.addMouseListener(this);
		ui.addMouseMotionListener(this);
		ui.addMouseWheelListener(this);
		ui.addKeyListener(this);
	}

	/**
	 * @return the mouse state tracker
	 */
	public PlayState getMouseTracker() {
		return mouseTracker;
	}

	/**
	 * See the {@link #bindings} field
	 * @param keyComb key combination
	 * @param repeating whether the action also fires while the key is held down
	 * @param action target action
	 */
	public void bindKey(AWTKeyStroke keyComb, boolean repeating, KeyAction action) {
		bindings.put(keyComb, new BoundKey(this, action, repeating));
	}

	/**
	 * See the {@link #bindings} field
	 * @param code key code
	 * @param modifiers see {@link InputEvent#getModifiersEx},
	 * <blockquote>e.g. {@link InputEvent#SHIFT_DOWN_MASK}</blockquote>
	 * @param repeating whether the action also fires while the key is held down
	 * @param action target action
	 */
	public void bindKey(int code, int modifiers, boolean repeating, KeyAction action) {
		bindKey(AWTKeyStroke.getAWTKeyStroke(code, modifiers), repeating, action);
	}

	/**
	 * Helper for checking a modifier of the last processed event
	 * @param flag mask of the flag to check
	 * @return whether flag is down
	 */
	public boolean hasModifier(int flag) {
		return ((modifiers & flag) != 0);
	}

	/** Whether the key with this code is held down. */
	public boolean isKeyDown(int code) {
		return pressedKeys.contains(code);
	}

	void dispatchEvents() {
		boolean gameMode = (GameWindow.skipLevel != 0);
		PlayState.resetInstance(mouseTracker);
		pendingKeys.clear();
		for (InputEvent e; (e = eventQueue.poll()) != null; ) {
			modifiers = e.getModifiersEx();
			if (e instanceof MouseEvent) {
				MouseEvent e2 = (MouseEvent)e;
				PlayState.moveInstance(mouseTracker,
						e2.getPoint().x, e2.getPoint().y);
				if (e2.getID() == MouseEvent.MOUSE_PRESSED) {
					if (e2.getButton() == MouseEvent.BUTTON1) {
						PlayState.beginInstance(mouseTracker,
								e2.getClickCount());
						if (!gameMode)
							continue;
					}
					if (e2.getButton() == MouseEvent.BUTTON3) {
						PlayState.flagInstance(mouseTracker);
						if (!gameMode)
							continue;
					}
				}
				if (e2.getID() == MouseEvent.MOUSE_RELEASED) {
					PlayState.stopInstance(mouseTracker);

				}
				if (e2 instanceof MouseWheelEvent) {
					PlayState.consumeInstance(mouseTracker, ((MouseWheelEvent)e2).
						getWheelRotation());
				}
				if (!gameMode)
					continue;
			}
			if (!(e instanceof KeyEvent))
				continue;
			KeyEvent e2 = (KeyEvent)e;
			if (e2.getID() == KeyEvent.KEY_PRESSED) {
				AWTKeyStroke keyComb = AWTKeyStroke.getAWTKeyStroke(
					e2.getKeyCode(), e2.getModifiersEx());
				BoundKey state = bindings.get(keyComb);
				if (state != null) {
					if (!pressedKeys.contains(e2.getKeyCode()) ||
							BoundKey.isRepeatable(state))
						pendingKeys.add(keyComb);
					pressedKeys.add(e2.getKeyCode());
				}
				if (!gameMode)
					continue;
			}
			if (e2.getID() == KeyEvent.KEY_RELEASED) {
				pressedKeys.remove(e2.getKeyCode());
			}
			if (gameMode)
				break;
		}
		for (AWTKeyStroke keyComb: pendingKeys) {
			BoundKey state = bindings.get(keyComb);
			BoundKey.actionOf(state).onKeyStroke(keyComb);
			if (gameMode)
				break;
		}
	}

	public void mouseClicked(MouseEvent e) {
		eventQueue.add(e);
	}

	public void mouseEntered(MouseEvent e) {
		eventQueue.add(e);
	}

	public void mouseExited(MouseEvent e) {
		eventQueue.add(e);
	}

	public void mousePressed(MouseEvent e) {
		eventQueue.add(e);
	}

	public void mouseReleased(MouseEvent e) {
		eventQueue.add(e);
	}

	public void mouseDragged(MouseEvent e) {
		eventQueue.add(e);
	}

	public void mouseMoved(MouseEvent e) {
		eventQueue.add(e);
	}

	public void mouseWheelMoved(MouseWheelEvent e) {
		eventQueue.add(e);
	}

	public void keyPressed(KeyEvent e) {
		eventQueue.add(e);
	}

	public void keyReleased(KeyEvent e) {
		eventQueue.add(e);
	}

	public void keyTyped(KeyEvent e) {
		eventQueue.add(e);
	}

	/**
	 * Tracks the state of the mouse.
	 */
	private final PlayState mouseTracker;

	/**
	 * A map of currently bound keys
	 */
	private final Map<AWTKeyStroke, BoundKey> bindings = new HashMap<>();
	private final Set<Integer> pressedKeys = new HashSet<>();
	private final Set<AWTKeyStroke> pendingKeys  = new HashSet<>();
	private int modifiers = 0x0;

	static GameWindow getHost(InputDispatcher dispatcher) {
		return dispatcher.getHost();
	}

	static int getLimit() {
		return limit;
	}
	private static int limit = 6;
}
