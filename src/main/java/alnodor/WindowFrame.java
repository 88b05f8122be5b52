/*
 * Hosts a game view in its own JFrame. The constructor only stores settings and pauses; createView
 * later builds the frame, attaches the view and timers, and shows it. Until then frame is null,
 * which onStatus, isBusy and postToUi check for. Closing goes through windowClosing, which calls
 * resume and resumeLater; setup disposes the frame and exits.
 */
package alnodor;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.WindowConstants;

/**
 * A view shown in its own top-level window.
 */
public final class WindowFrame extends BaseGame implements WindowListener {
	private final String title;
	private final Vector2i position;
	private final Bounds bounds;
	private final Image iconImage;
	/**
	 * Volatile so that the frame assigned in createView is visible to other threads that read it.
	 */
	private volatile JFrame frame = null;

	/**
	 * Creates a new instance
	 * @param m screen manager
	 * @param frameTitle window title
	 * @param frameBounds initial window bounds, or {@code null}
	 * @param icon window icon
	 */
	public WindowFrame(ScreenManager m, String frameTitle, Bounds frameBounds,
			Image icon) {
		super(m);
		title = frameTitle;
		// The view is therefore always created with a null position.
		position = null;
		bounds = frameBounds;
		iconImage = icon;
		pause();
	}

	@Override
	BoardPanel2 createView(GameWindow w) {
		frame = new JFrame(title, MiscUtils.defaultGraphicsConfig());
		// Swing never closes the window itself; closing is left to windowClosing.
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(this);
		frame.setIconImage(iconImage);
		BoardPanel2 view = new BoardPanel2(w, position);
		host.attachTo(w, frame.getContentPane(), view);
		// Without bounds, pack sizes the frame from its content and the location is left at its
		// default.
		if (bounds != null) {
			frame.setPreferredSize(new Dimension(
				bounds.getWidth(), bounds.getHeight()));
			frame.setLocation(bounds.getLeft(), bounds.getTop());
		}
		frame.pack();
		frame.setVisible(true);
		w.getTimers().attach(view);
		frame.setFocusTraversalPolicy(new FixedFocusPolicy(view));
		return view;
	}

	@Override
	public JRootPane getRootPane() {
		// Requires createView to have run, since frame is null before that.
		return frame.getRootPane();
	}

	@Override
	public void onStatus(String what) {
		if (frame != null)
			frame.setTitle(title + titleSeparator + what);
	}

	@Override	
	protected void onStart() {
	}

	@Override
	protected void setup() {
		// Nothing after this runs, because the JVM exits with status 0.
		frame.dispose();
		System.exit(0);
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowClosing(WindowEvent e) {
		resume();
		resumeLater();
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowOpened(WindowEvent e) {
	}

	@Override
	public boolean isOpen() {
		return false;
	}

	@Override
	public boolean isBusy() {
		// A minimized window counts as busy; with no frame yet it is never busy.
		return (frame == null)? false:
			((frame.getExtendedState() & JFrame.ICONIFIED) != 0);
	}

	@Override
	public void postToUi(Runnable startCode) {
		// While minimized, the task is handed to a WindowTask registered as a window listener
		// instead of being posted to the event queue right away.
		if (frame != null && isBusy())
			frame.addWindowListener(new WindowTask(this, startCode));
		else
			getEventQueue().post(startCode);
	}

	private final static String titleSeparator;

	static JFrame getFrame(WindowFrame window) {
		return window.frame;
	}

	/**
	 * Decodes an obfuscated string constant.
	 */
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		int i = 0;
		while (i < cs.length) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 123;
				break;
			case 1:
				mask = 113;
				break;
			case 2:
				mask = 32;
				break;
			case 3:
				mask = 30;
				break;
			default:
				mask = 6;
				break;
			}
			cs[i] = (char) (cs[i] ^ mask);
			i++;
		}
		return new String(cs).intern();
	}

	static {
		titleSeparator = decode("");
	}
}
