/*
 * Fixed 300x200 component that paints an image rendered by the owning TileButton's owner and
 * treats the named areas from its layoutRegions as click targets. A click counts only when press
 * and release fall in the same area. The button's label is then set to that area's name, and an
 * action event carrying the button's action command is fired.
 */
package alnodor;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.JComponent;

class RegionPanel extends JComponent implements MouseListener {
    private final List<NamedArea> regions;
    private String pressedKey = null;
    final TileButton owner;
    
    public RegionPanel(TileButton b) {
        owner = b;
        Dimension size = new Dimension(300, 200);
        setPreferredSize(size);
        setMinimumSize(size);
        setMaximumSize(size);
        // Regions are laid out once for the fixed size, so hit tests assume the component stays
        // 300x200.
        regions = TileButton.getOwner(b).layoutRegions(300, 200);
        addMouseListener(this);
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
        // Clearing on enter and exit means a press that leaves the component cannot complete a
        // click after coming back.
        pressedKey = null;
    }

    public void mouseExited(MouseEvent e) {
        pressedKey = null;
    }

    public void mousePressed(MouseEvent e) {
        pressedKey = regionAt(e.getPoint());
    }
    
    public void mouseReleased(MouseEvent e) {
        String key = regionAt(e.getPoint());
        if (key != null && key.equals(pressedKey)) {
            TileButton.setLabel(owner, key);
            TileButton.fireAction(owner, new ActionEvent(owner, ActionEvent.ACTION_PERFORMED, owner.getActionCommand()));
        }
    }
    
    private String regionAt(Point pt) {
        boolean flag = FlowFlags.flag;
        for (NamedArea r : regions) {
            if (r.bounds.contains(pt))
                return r.name;
            if (flag)
                break;
        }
        return null;
    }
    
    @Override
    protected void paintComponent(Graphics gfx) {
        // The image is rendered lazily on the first paint and stored in the button, so later
        // paints reuse it.
        if (TileButton.getImage(owner) == null)
            TileButton.setImage(owner, TileButton.getOwner(owner).renderImage(getWidth(), getHeight()));
        gfx.drawImage(TileButton.getImage(owner), 0, 0, null);
    }
}
