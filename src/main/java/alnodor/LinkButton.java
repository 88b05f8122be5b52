/*
 * Button drawn as an underlined label that carries the text, optional icon, size and weight, while
 * the button copies the label's sizes and shows a hand cursor. Mouse clicks fire an action event
 * while the button is enabled, and a change listener greys the text when it is disabled.
 */
package alnodor;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.DefaultButtonModel;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class LinkButton extends AbstractButton {
	private final JLabel label;
	
	public LinkButton(String text)
	{
		this(text, 1, false);
	}
	
	
	public LinkButton(String text, float relativeSize, boolean bold) {
		label = new JLabel(text);
		configure(relativeSize, bold);
	}
	
	
	public LinkButton(Icon icon, String text, float relativeSize, boolean bold) {
		label = new JLabel(text, icon, SwingConstants.CENTER);
		label.setHorizontalTextPosition(SwingConstants.TRAILING);
		configure(relativeSize, bold);
	}
	
	
	/**
	 * The font is derived from the label's current font; a relativeSize of 1 keeps its size,
	 * otherwise for example 12 × 1.5 gives 18.
	 */
	private void configure(float relativeSize, boolean bold) {
		setModel(new DefaultButtonModel());
		 
		label.setForeground(Color.BLUE);
		
		Map<TextAttribute, Object> attrs = new HashMap<TextAttribute, Object>();
		attrs.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_LOW_ONE_PIXEL);
		if (relativeSize != 1)
		{
			int baseSize = label.getFont().getSize();
			attrs.put(TextAttribute.SIZE, baseSize * relativeSize);
		}
		if (bold)
			attrs.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
		label.setFont(label.getFont().deriveFont(attrs));
		 
		// Sizes are copied only once here, so later text or font changes on the label do not
		// resize the button.
		setMinimumSize(label.getMinimumSize());
		setMaximumSize(label.getMaximumSize());
		setPreferredSize(label.getPreferredSize());
		 
		add(label);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		
		addMouseListener(new MouseHandler());
		addChangeListener(new ForegroundColorListener());
	}
	
	
	private class MouseHandler extends MouseAdapter
	{
		@Override
		public void mouseClicked(MouseEvent e)
		{
			// Disabled buttons ignore clicks; enabled ones fire with id 0 and the button's current
			// action command.
			if (! isEnabled())
				return;
	
			ActionEvent ae = new ActionEvent(LinkButton.this, 0, getActionCommand());
			fireActionPerformed(ae);
		}
		
	}
	
	
	private class ForegroundColorListener implements ChangeListener
	{
		@Override
		public void stateChanged(ChangeEvent e)
		{
			// Runs on every model change, not only on enable changes, and recomputes the colour
			// from the enabled state.
			label.setForeground(isEnabled() ? Color.BLUE : Color.GRAY);
		}
	}
	
	static JLabel getLabel(LinkButton button) {
		return button.label;
	}
	static Color getLinkColor() {
		return linkColor;
	}
	private static final Color linkColor;
	

	static {
		linkColor = Color.LIGHT_GRAY;
	}
	
	
}
