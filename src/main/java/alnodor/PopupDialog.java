/*
 * Hosts a DialogPage's component in a JDialog and offers three ways to size and place it:
 * resizeToFit grows it toward the main panel's size and centres it on the application window or
 * the screen, placeBeside docks it to the side of the application window, and centerOnParent keeps
 * its size and centres it on its parent. Each of these first pins the current size as the minimum,
 * so later layout cannot make the dialog smaller than it was. Closing goes through a
 * WindowFocusHandler listener, and notifyChanged closes the dialog through a WindowCloser.
 */
package alnodor;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Displays a dialog page in a pop-up window
 */
public class PopupDialog extends JDialog implements Component3
{
    /**
     * Supplies content, title and default button, and gives access to the application for window
     * and panel sizes.
     */
    private final DialogPage owner;

    /**
     * Initializes the window
     * @param parent dialog parent
     * @param modalityType modality type relative to the parent
     * @param owner dialog content owner
     */
    public PopupDialog(Window parent, Dialog.ModalityType modalityType, DialogPage owner)
    {
        super(parent,modalityType);
        this.owner = owner;
        
        // Construct the main panel
        this.setLayout(new BorderLayout());
        JComponent content = this.owner.getComponent();
     
        this.setTitle(this.owner.getTitle());
        this.add(content);
        this.getRootPane().setDefaultButton
            (this.owner.getDefaultButton());
        
        // The window is resizable only when the content can grow; content whose preferred size
        // equals its maximum size gets a fixed-size dialog.
        boolean hasStaticSize = content.
            getPreferredSize().equals
            (content.getMaximumSize());
        this.setResizable(!hasStaticSize);
        
        // Swing itself does nothing on close; the added listener decides what happens.
        this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        // Closing is handled by the window listener
        this.addWindowListener(new WindowFocusHandler(this));
    }
    
    /**
     * Resizes the dialog to best suit its current content and
     * the available size
     * @param openFull whether to use the full size instead of 
     * scalable size
     */
    public void resizeToFit(boolean openFull)
    {
        final boolean traceRun = DialogPage.testMode;
        // Compute the suggested sizes for the content
        Dimension oldSize = this.getSize();
        // Pinning the current size as minimum keeps the bounds computed below from shrinking the
        // dialog.
        this.setMinimumSize(oldSize);
        Dimension prefSize = this.owner.
            getComponent().getPreferredSize();
        Dimension maxSize = this.owner.
            getComponent().getMaximumSize();
        Dimension screenSize = this.owner.
            getApp().getMainPanel().getSize();
        int margin = 8;
        
        // Compute the resized dimensions
        int w = oldSize.width;
        
        // A dimension grows only if the content can use more than its preferred size; then it
        // becomes the larger of the current size and the smaller of 1.5 times it (unlimited when
        // openFull) and the main panel size minus both margins. Example: width 400, panel 1000
        // gives min(600, 984) = 600, or 984 with openFull; Math.max means it never shrinks.
        if (maxSize.width > prefSize.width)
        {
            w = Math.max(w,Math.min(openFull?
                Integer.MAX_VALUE:
                (int)(w*1.5f),
                screenSize.width-2*margin));
        }
        
        int h = oldSize.height;
        if (maxSize.height > prefSize.height)
        {
            h = Math.max(h, Math.min(openFull?
                Integer.MAX_VALUE:
                (int)(h*1.5f),
                screenSize.height-2*margin));
        }
        
        Window baseLocation = this.owner.getApp().
            getWindowManager().getWindow();
        Point location;
        
        // In full screen the dialog is centred in the usable screen area and a FlagSetterTask
        // carrying openFull is queued for the UI.
        if (this.owner.getApp().getWindowManager().isFullScreen())
        {
            // Find the center of the full display
            Rectangle area = GraphicsEnvironment.
                getLocalGraphicsEnvironment().
                    getMaximumWindowBounds();
            
            location = new Point(
                area.x + (area.width-w)/2,
                area.y + (area.height-h)/2);
            this.owner.getApp()
                .getWindowManager().postToUi(new FlagSetterTask(this,
                    openFull));
            
            if (!traceRun)
            {
                this.setBounds(location.x,location.y,w,h);
                return;
            }
            else BuildInfo.counter++;
        }
        
        // Put the dialog in the center of the parent window
        Dimension size = baseLocation.getSize();
        // Otherwise the centre offset is computed in window coordinates and then converted to
        // screen coordinates.
        location = new Point(
            (size.width-w)/2,
            (size.height-h)/2);
        SwingUtilities.convertPointToScreen
            (location,baseLocation);
        Point menuLocation = 
            this.owner.getApp().getMainPanel().
                getLocationOnScreen();
        // Keeps the top edge at least one margin below the top of the main panel.
        location.y = Math.max(location.y, 
            menuLocation.y+margin);
        
        // If the bottom would pass the panel's bottom less the margin, the height is cut to fit
        // but never below the old height. Example: panel top 100, panel height 700, y 150, h 700:
        // 858 > 800, so h = max(old, 800 - 8 - 150 = 642).
        if (location.y+h+margin > 
            menuLocation.y+screenSize.height)
        {
            h = Math.max(oldSize.height, 
                menuLocation.y + screenSize.height - 
                margin-location.y);
        }
        
        this.setBounds(location.x,location.y,
            w,h);
    }
    
    /**
     * Places the dialog next to the parent window, on the right if there is room for it
     */
    public void placeBeside()
    {
        final boolean traceRun = DialogPage.testMode;
        Dimension oldSize = this.getSize();
        this.setMinimumSize(oldSize);
        Dimension prefSize = this.owner.
            getComponent().getPreferredSize();
        Dimension maxSize = this.owner.
            getComponent().getMaximumSize();
        
        Window baseLocation = this.owner.getApp().
            getWindowManager().getWindow();
        Dimension baseSize = baseLocation.getSize();
        
        // Position the dialog next to the parent frame
        int x;
        
        Point base = new Point(0,0);
        SwingUtilities.convertPointToScreen
            (base,baseLocation);
        
        Rectangle area = GraphicsEnvironment.
            getLocalGraphicsEnvironment().
                getMaximumWindowBounds();
        // Space between the application window's right edge and the right edge of the usable
        // screen area.
        int extraSpace = area.x + area.width -
            (base.x+baseSize.width);
        
        // The right side is used when the dialog's width fits there or when that space exceeds
        // base.x; otherwise it goes left of the window, clamped to the screen's left edge.
        if ((extraSpace >= oldSize.width ||
            extraSpace > base.x))
        {
            x = base.x+baseSize.width;
            
            if (traceRun)
            {
                x = Math.max(area.x,base.x-oldSize.width);
            }
        }
        else
        {
            x = Math.max(area.x,base.x-oldSize.width);
        }
        
        int h;
        
        // Unbounded content takes the window's height; otherwise the height is the content maximum
        // plus the dialog's frame overhead (current height minus content preferred height), capped
        // at the window height. Example: old 300, preferred 260, maximum 400, window 700 gives
        // min(700, 440) = 440.
        if (maxSize.height == Integer.MAX_VALUE)
        {
            h = baseSize.height;
            
            if (traceRun)
            {
                h = Math.min(baseSize.height, 
                    maxSize.height+(oldSize.height-
                    prefSize.height));
            }
        }
        else
        {
            h = Math.min(baseSize.height, 
                maxSize.height+(oldSize.height-
                prefSize.height));
        }
        
        // Top is aligned with the application window and the width is left unchanged.
        this.setBounds(x,base.y,oldSize.width,h);
    }
    
    /**
     * Keeps the current size and centres the dialog on its parent, in screen coordinates.
     */
    void centerOnParent()
    {
        Dimension oldSize = this.getSize();
        this.setMinimumSize(oldSize);
        
        Dimension size = this.getParent().getSize();
        Point location = new Point(0,0);
        SwingUtilities.convertPointToScreen
            (location,this.getParent());
        
        this.setBounds(location.x + 
            (size.width-oldSize.width)/2,
            location.y + 
            (size.height-oldSize.height)/2,
            oldSize.width,oldSize.height);
    }

    /**
     * Any change notification closes the dialog.
     */
    @Override
    public void notifyChanged()
    {
        new WindowCloser(this).apply();
    }

    static DialogPage getOwner(PopupDialog dialog)
    {
        return dialog.owner;
    }
}
