/*
 * Holds a non-floating toolbar in a scroll pane with both scrollbars hidden, flanked by west and
 * east arrow buttons. Each arrow click shifts the horizontal scroll value by step (16) units. Both
 * buttons share this panel as their listener and are told apart by action commands taken from the
 * static table. The arrows are shown only while the panel is narrower than the scroller wants, and
 * this is rechecked on every resize.
 */
package alnodor;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

final class ScrollToolbarPanel extends JPanel implements ActionListener, ComponentListener 
{
    private final JToolBar toolBar;
    private final JScrollPane scroller;
    private final BasicArrowButton backButton;
    private final BasicArrowButton forwardButton;
    private int step = 16;

    public ScrollToolbarPanel() 
    {
        super(new BorderLayout());
        // The flag is read before construction and, when AppContext2.state is nonzero, written
        // back inverted, so each such construction toggles DialogPage.testMode.
        boolean testMode = DialogPage.testMode;
        toolBar = new JToolBar();
        toolBar.setFloatable(false);
        scroller = new JScrollPane(toolBar,
                                   ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
                                   ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scroller.setBorder(null);
        add(BorderLayout.CENTER, scroller);
        backButton = new BasicArrowButton(SwingConstants.WEST);
        backButton.setModel(new ToggleButtonModel());
        backButton.addActionListener(this);
        backButton.setActionCommand(strings[1]);
        add(BorderLayout.WEST, backButton);
        forwardButton = new BasicArrowButton(SwingConstants.EAST);
        forwardButton.setModel(new ToggleButtonModel());
        forwardButton.addActionListener(this);
        forwardButton.setActionCommand(strings[3]);
        add(BorderLayout.EAST, forwardButton);
        addComponentListener(this);
        if (AppContext2.state != 0) {
            DialogPage.testMode = !testMode;
        }
    }

    /**
     * Callers add their controls here, and the scroll pane and arrows act on whatever the toolbar
     * holds.
     */
    public JToolBar getToolBar() 
    {
        return toolBar;
    }

  @Override
  public void actionPerformed(ActionEvent e) 
  {
    int i = 0;
    boolean checkForward = true;
    if (e.getActionCommand().equals(backButton.getActionCommand())) 
    {
      // The forward check below runs only if DialogPage.testMode is true; any other command leaves
      // i at 0 and returns.
      i = -step;
      checkForward = DialogPage.testMode;
    }
    
    
    if (checkForward && e.getActionCommand().equals(forwardButton.getActionCommand())) 
      i = step;
    
    
    if (i == 0) return;
    JScrollBar sb = scroller.getHorizontalScrollBar();
    // With step 16, a back click moves the value from 40 to 24; JScrollBar keeps the result within
    // its own range.
    sb.setValue(sb.getValue()+i);
  }

  @Override
  public void componentShown(ComponentEvent ev) {}
  @Override
  public void componentHidden(ComponentEvent ev) {}
  @Override
  public void componentMoved(ComponentEvent ev) {}
  @Override
  public void componentResized(ComponentEvent ev) 
  {
    // The scroll pane has no border or scrollbars, so its preferred width follows the toolbar. For
    // example, a 450-pixel toolbar shows the arrows in a 300-pixel panel and hides them in a
    // 500-pixel one.
    boolean nf = getWidth() < scroller.getPreferredSize().width;
    backButton.setVisible(nf);
    forwardButton.setVisible(nf);
  }


	private static final String[] strings;

	static {
		// Five entries are decoded once at class load; the constructor uses entries 1 and 3 as the
		// two action commands.
		String[] decoded = new String[5];
		for (int i = 0; i < decoded.length; i++) {
			decoded[i] = decode("");
		}
		strings = decoded;
	}

	// XOR-decodes a literal with a five-byte key
	private static String decode(String encoded) {
		char[] c = encoded.toCharArray();
		int t = c.length;
		int b = 0;
		if (t > 0) do {
			int key;
			// The key cycles 125, 66, 73, 85, 9 by position mod 5, so a seven-character input
			// reuses the first two keys for its last two characters.
			switch (b % 5) {
			case 0:
				key = 125;
				break;
			case 1:
				key = 66;
				break;
			case 2:
				key = 73;
				break;
			case 3:
				key = 85;
				break;
			default:
				key = 9;
				break;
			}
			c[b] = (char) (c[b] ^ key);
			b++;
		} while (b < t);
		return new String(c).intern();
	}
}
