/*
 * Icon-only Swing component that draws a hover icon while the pointer is over it, on top of or in
 * place of its normal icon. It is enabled only while it holds a non-null payload. A click while
 * hovered adds that payload to the owning MessagePanel's expired-messages collection. Disabling
 * also clears the hover state, so a re-enabled button starts out drawn normally.
 */
package alnodor;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.JComponent;

class HoverButton extends JComponent implements MouseListener {

	private boolean hovered = false;

	private final Icon normal;
	private final Icon hover;
	private NamedAmount payload = null;
	final MessagePanel panel;

	public HoverButton(MessagePanel alnodor, Game f) {
		super();
		this.panel = alnodor;
		FontResolver e = f.getFontResolver();
		normal = e.getIcon(strings[1]);
		hover = e.getIcon(strings[0]);
		// Preferred and maximum size both come from the hover icon's dimensions; the normal icon's
		// size is not consulted.
		Dimension d = new Dimension(hover.getIconWidth(), hover.getIconHeight());
		setPreferredSize(d);
		setMaximumSize(d);
		addMouseListener(this);
	}

	void setPayload(NamedAmount m) {
		payload = m;
		// The payload drives the enabled state: null disables the button, any other value enables
		// it.
		setEnabled(payload != null);
	}

	@Override
	protected void paintComponent(Graphics g) {
		// A disabled button paints nothing at all, not even the normal icon.
		if (isEnabled()) {
			if (hovered) {
				hover.paintIcon(this, g, 0, 0);
				if (ControlFlow.flag == 0)
					return;
			}
			normal.paintIcon(this, g, 0, 0);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		if (!enabled) {
			hovered = false;
		}
		super.setEnabled(enabled);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (!isEnabled()) {
			return;
		}
		if (hovered) {
			// Locks the collection that getExpiredMessages returns, so this add is serialized with
			// other code that synchronizes on that same object.
			synchronized (MessagePanel.getExpiredMessages(panel)) {
				MessagePanel.getExpiredMessages(panel).add(payload);
			}
		}
	}

	@Override
	public void mouseEntered(MouseEvent mouseEvent) {
		if (!isEnabled()) {
			return;
		}
		hovered = true;
		repaint();
	}

	@Override
	public void mouseExited(MouseEvent mouseEvent) {
		// Unlike mouseEntered, this runs even when disabled, so hover is always cleared when the
		// pointer leaves.
		hovered = false;
		repaint();
	}

	@Override
	public void mousePressed(MouseEvent mouseEvent) {
	}

	@Override
	public void mouseReleased(MouseEvent mouseEvent) {
	}

	private static final String[] strings;
	static {
		String[] encoded = { "", "" };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int k = 0; k < chars.length; k++) {
				int key;
				switch (k % 5) {
				case 0:
					key = 96;
					break;
				case 1:
					key = 13;
					break;
				case 2:
					key = 93;
					break;
				case 3:
					key = 1;
					break;
				default:
					key = 3;
					break;
				}
				chars[k] = (char) (chars[k] ^ key);
			}
			strings[n] = new String(chars).intern();
		}
	}

}
