/*
 * Builds a black-bordered scroll pane around the panel that a dialog page builds and places it on
 * the game window's glass pane, either below an anchor component, at a board point mapped to
 * screen coordinates, or centred over the board panel. The constructors make the overlay the
 * page's listener; show and hide start task objects, and the static layout and remove hooks run
 * the private layout and removal code for them. A change notification or a mouse press outside the
 * popup posts a PopupCloser to the overlay manager.
 */
package alnodor;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Shows the panel of a dialog page in a scrollable popup on the glass pane.
 *
 */
public final class PopupOverlay implements Component3, EventFilter {

    private final GameWindow services;
    private final DialogPage host;

    /** The anchor element in the parent for the popup to be located. */
    private final JComponent anchor;

    /** Board location the popup is anchored at. */
    private final Vec2 anchorLocator;

    /**
     * Read by layoutPopup to decide whether to register with the game; volatile so writes from
     * setVisible are seen by the thread doing the layout.
     */
    private volatile boolean visible = false;
    /**
     * Null until the first layout and reset to null on removal, which accept and removePopup test
     * before touching it.
     */
    private JScrollPane scrollPane = null;
    private JPanel popupLayer = null;

    private PopupOverlay(DialogPage host, JComponent anchor, Vec2 anchorLocator){
        this.services = (GameWindow) host.getApp();
        this.host = host;
        this.anchor = anchor;
        this.anchorLocator = anchorLocator;
        this.host.setListener(this);
    }

    /**
     * Places the popup below the given component.
     */
    public PopupOverlay(DialogPage host, JComponent anchor) {
        this(host, anchor, null);
    }

    /**
     * Places the popup at the given board location.
     */
    public PopupOverlay(DialogPage host, Vec2 anchorLocation){
        this(host, null, anchorLocation);
    }

    /**
     * Centres the popup over the board.
     */
    public PopupOverlay(DialogPage host){
        this(host, null, null);
    }

    public void setVisible(boolean b){ visible = b; }

    void show(){ new ViewRefreshTask(this).start(); }

    void hide(){ new RefreshTask3(this).start(); }

    @Override
    public void notifyChanged() {
        services.getOverlayManager().post(new PopupCloser(this));
    }

    private void layoutPopup(){
        final boolean testMode = DialogPage.testMode;
        // Removes any earlier pane first, so repeated layouts never stack two popups on the glass
        // pane.
        removePopup();
        JComponent panel = host.buildPanel();
        scrollPane = new JScrollPane(panel);
        scrollPane.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        final Dimension size = scrollPane.getPreferredSize();
        final Dimension minSize = scrollPane.getMinimumSize();
        final Rectangle bounds = new Rectangle();

        popupLayer = services.getGlassPane();
        final Dimension screenSize = popupLayer.getSize();

        placement: {
            Point anchorLocation = null;
            if(anchor != null || anchorLocator != null) {
                if(anchor != null) {
                    anchorLocation = SwingUtilities.convertPoint(anchor, 0,
                                    anchor.getHeight(), popupLayer);
                    if(testMode) {
                        final Vec2 anchorPoint = services.getModel().toScreen(anchorLocator);
                        anchorLocation = SwingUtilities.convertPoint(services.getBoardPanel(),
                                    (int)anchorPoint.getX(), (int)anchorPoint.getY(), popupLayer);
                        // Setting the minimum height to the preferred height makes the vertical
                        // clamp below try to keep the whole popup on screen.
                        minSize.height = size.height;
                    }
                } else {
                    final Vec2 anchorPoint = services.getModel().toScreen(anchorLocator);
                    anchorLocation = SwingUtilities.convertPoint(services.getBoardPanel(),
                                (int)anchorPoint.getX(), (int)anchorPoint.getY(), popupLayer);
                    minSize.height = size.height;
                }


                //using the anchor location make sure popup is placed on screen
                bounds.width = Math.min(size.width, screenSize.width);
                // Clamps x so the popup fits horizontally: a screen 800 wide, a popup 300 wide and
                // an anchor at x 700 give x = min(500, 700) = 500.
                bounds.x = Math.min(Math.max(0, screenSize.width -
                            bounds.width), anchorLocation.x);
                bounds.y = Math.min(Math.max(0, screenSize.height -
                            minSize.height), anchorLocation.y);
                // Height is cut to the space below y: screen height 600, minimum height 200 and
                // anchor y 550 give y = 400 and at most 200 pixels of height.
                bounds.height = Math.min(size.height,
                            screenSize.height - bounds.y);


                //add scroll-bar width if needed
                if(bounds.height < size.height) {
                    final JScrollBar vBar = scrollPane.getVerticalScrollBar();
                    final Dimension barSize = vBar.getPreferredSize();
                    bounds.width += barSize.width;
                    bounds.x = Math.min(anchorLocation.x, screenSize.width - bounds.width);
                }

                // Outside test mode the anchored bounds are final; in test mode the centring below
                // overwrites them.
                if(!testMode)
                    break placement;
            }

            // Centre it on the screen.
            final Dimension wndSize = services.getBoardPanel().getSize();
            bounds.width = Math.min(size.width, wndSize.width);
            bounds.height = Math.min(size.height, wndSize.height);
            final Point p = SwingUtilities.convertPoint(services.getBoardPanel(),
                    (wndSize.width - bounds.width) / 2,
                    (wndSize.height - bounds.height) / 2, popupLayer);
            bounds.x = p.x;
            bounds.y = p.y;
        }

        scrollPane.setBounds(bounds);
        popupLayer.add(scrollPane);
        popupLayer.validate();
        scrollPane.repaint();

        // Registers with the game only while not marked visible; removePopup unregisters it.
        if(!visible)
            services.getGame().addListener(this, 16L);
    }

    private void removePopup(){
        if(scrollPane != null) {
            services.getGame().removeListener(this);
            popupLayer.remove(scrollPane);
            popupLayer.repaint();
            scrollPane = null;
        }
    }

    @Override
    public void accept(AWTEvent evt) {
        if(scrollPane == null || !(evt instanceof MouseEvent))
            return;
        final MouseEvent me = (MouseEvent)evt;
        if(me.getID() != MouseEvent.MOUSE_PRESSED)
            return;

        final Rectangle bounds = scrollPane.getBounds();
        // Moves the bounds to the origin because the click point is converted into the scroll
        // pane's own coordinates.
        bounds.translate(-bounds.x, -bounds.y);

        final Point p = me.getLocationOnScreen();
        SwingUtilities.convertPointFromScreen(p, scrollPane);

        if(!bounds.contains(p))
            services.getOverlayManager().post(new PopupCloser(this));
    }

    static void layout(PopupOverlay overlay) {
        overlay.layoutPopup();
    }

    static void remove(PopupOverlay overlay) {
        overlay.removePopup();
    }

    static GameWindow getServices(PopupOverlay overlay) {
        return overlay.services;
    }
}
