package alnodor;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Manages a {@link JTabbedPane} whose tabs each own a toolbar panel that can
 * host regular {@link JComponent controls}. While enabled, hovering over the
 * tabs shows the toolbar panel of the selected tab as a popup.
 */
public class TabbedPaneManager implements Handler, EventFilter, ChangeListener, ActionListener {

    private final GameWindow game;
    private final MessageBundle translator;

    /**
     * The tabbed pane component.
     */
    private JTabbedPane tabs = null;

    /**
     * The translation keys of the tab titles and the toolbar panels of the
     * tabs, by tab index.
     */
    private final List<String> titles = new ArrayList<String>();
    private final List<ScrollToolbarPanel> panels = new ArrayList<ScrollToolbarPanel>();

    /**
     * The external components that have been added to the toolbars.
     */
    private final Set<TrackedComponent> trackedComponents = new HashSet<TrackedComponent>();

    /**
     * The currently selected tab index.
     */
    private int selectedIndex = -1;

    /**
     * Whether the mouse is currently inside the tabs or the visible popup
     * panel.
     */
    private boolean pointerInside = false;

    /**
     * Whether a tab selection is delayed until the mouse leaves the tab bar.
     * Prevents switching tabs while the mouse is still hovering over them.
     */
    private boolean pendingSelect = false;

    /**
     * Index of the tab whose popup panel is visible, or -1.
     */
    private int hoverTab = -1;

    /**
     * Timer that delays showing and hiding the toolbar popups.
     */
    private final javax.swing.Timer hoverTimer = new javax.swing.Timer(250, this);

    /**
     * Whether the timer shows ({@code true}) or hides the popup panel.
     */
    private boolean popupPending = false;

    /**
     * The icon to add to the selected tab header.
     */
    private Icon selectedIcon = null;

    /**
     * {@code true} if the hover popups are enabled.
     */
    private boolean active = false;

    /**
     * Visibility state passed on to the tracked components.
     */
    private volatile boolean visibleFlag = false;

    /**
     * Re-used rectangle for various calculations.
     */
    private final Rectangle bounds = new Rectangle();

    /**
     * Creates a tabbed pane wrapper object.
     *
     * @param game the main application window.
     * @param translator the translation bundle.
     */
    public TabbedPaneManager(GameWindow game, MessageBundle translator) {
        this.game = game;
        this.translator = translator;
        // Single-shot: each restart schedules exactly one actionPerformed call after 250 ms.
        hoverTimer.setRepeats(false);
        // Listening for text changes lets handle() retranslate the tab titles.
        this.translator.addTextListener(this);
    }

    /**
     * Sets the icon to mark a selected tab. If null, nothing is drawn.
     *
     * @param icon the icon to set, or {@code null} for no icon.
     */
    public void setSelectedIcon(Icon icon) {
        selectedIcon = icon;
    }

    /**
     * Creates the tab view.
     *
     * @return the tab view component.
     */
    public final JTabbedPane createTabbedPane() {
        tabs = new JTabbedPane();
        tabs.getModel().addChangeListener(this);
        try {
            // A failed registration is swallowed. Tabs still work, but the hover popups and
            // deferred selection never trigger.
            game.getGame().addListener(this, AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
        } catch (Throwable thr) {
            // Continue without mouse tracking
        }
        return tabs;
    }

    /**
     * Adds a tab with its own toolbar panel.
     *
     * @param captionKey the translation key to retrieve from the message
     * bundle.
     * @return the index of the newly created tab.
     */
    public final int addTab(String captionKey) {
        // The new index equals the panel count before adding, which keeps titles, panels and tab
        // indices aligned. createTabbedPane must have run first.
        final int result = panels.size();
        final ScrollToolbarPanel panel = new ScrollToolbarPanel();
        titles.add(captionKey);
        panels.add(panel);
        tabs.add(translator.get(captionKey), panel);
        return result;
    }

    /**
     * Selects a tab.
     *
     * @param tabIndex the tab index to select.
     */
    public final void selectTab(int tabIndex) {
        // run() is called directly, so the work happens on the calling thread.
        new DelayedTask(this, tabIndex).run();
    }

    public final void removeTab(int tabIndex) {
        new DeferredSelect(this, tabIndex).run();
    }

    /**
     * Actually selects a tab.
     *
     * @param tabIndex the index to select.
     * @param allowPending {@code true} to apply the selection even if the tab
     * is already selected.
     */
    private void setTabSelected(int tabIndex, boolean allowPending) {
        // Negative indices are ignored, as are calls before the pane exists. Reselecting the
        // current tab is ignored unless allowPending is set.
        if (tabIndex < 0 || (tabIndex == selectedIndex && !allowPending) || tabs == null) {
            return;
        }
        if (selectedIndex >= 0) {
            // The marker icon moves from the old tab to the new one.
            tabs.setIconAt(selectedIndex, null);
        }
        selectedIndex = tabIndex;
        tabs.setIconAt(selectedIndex, selectedIcon);
        // While the pointer is inside, the visible switch is deferred. It is applied when the
        // pointer leaves or the timer fires.
        if (pointerInside) {
            pendingSelect = true;
        } else {
            pendingSelect = false;
            tabs.setSelectedIndex(selectedIndex);
        }
    }

    /**
     * Adds a component on the toolbar of a tab.
     *
     * @param tabIndex the tab index to add to.
     * @param component the component to add.
     */
    public final void addComponent(int tabIndex, JComponent component) {
        disableFocus(component);
        panels.get(tabIndex).getToolBar().add(component);
    }

    public final int addTrackedComponent(int tabIndex, TrackedComponent trackComponent) {
        // Returns the component's toolbar index before adding. This index matches removeComponent
        // only while no earlier component is removed.
        final int result = panels.get(tabIndex).getToolBar().getComponentCount();
        addComponent(tabIndex, trackComponent.getComponent());
        trackedComponents.add(trackComponent);
        // A newly tracked component starts with the current visibility flag.
        trackComponent.setVisibleState(visibleFlag);
        return result;
    }

    /**
     * Adds a toolbar separator to a tab.
     *
     * @param tabIndex the tab index to add the separator to.
     */
    public final void addSeparator(int tabIndex) {
        addComponent(tabIndex, new JToolBar.Separator());
    }

    /**
     * Removes a component from a tab's toolbar.
     *
     * @param tabIndex the tab index to remove from.
     * @param componentIndex the component index of the gadget inside the tab's
     * toolbar.
     */
    public final void removeComponent(int tabIndex, int componentIndex) {
        final JToolBar bar = panels.get(tabIndex).getToolBar();
        final Component c = bar.getComponentAtIndex(componentIndex);
        bar.remove(c);
        bar.revalidate();
        for (TrackedComponent t : trackedComponents) {
            if (t.getComponent() == c) {
                // Breaking right after removing ends the iteration, so the set is not iterated
                // after it has been modified.
                trackedComponents.remove(t);
                break;
            }
        }
    }

    public final void setVisibleState(boolean visibleFlag) {
        this.visibleFlag = visibleFlag;
        // run() is called directly, so listeners are notified on the calling thread.
        new NotifyListenersTask(this).run();
    }

    /**
     * Disables focus on a container's children.
     *
     * @param container the container to disable focus for.
     */
    private void disableFocus(final Container container) {
        // Buttons at any depth lose focusability so that toolbar clicks do not take keyboard
        // focus.
        if (container instanceof AbstractButton) {
            container.setFocusable(false);
        }
        for (Component c : container.getComponents()) {
            if (c instanceof AbstractButton) {
                c.setFocusable(false);
            }
            if (c instanceof Container) {
                disableFocus((Container) c);
            }
        }
    }

    /**
     * Returns the tab view.
     *
     * @return the tab view component, or {@code null} if not created yet.
     */
    public final JTabbedPane getTabs() {
        return tabs;
    }

    // A hidden menu shows its toolbars only as pop-ups over the tabs.
    public final void setHidden(boolean hidden) {
        setEnabledState(hidden);
    }

    public final void setEnabledState(boolean state) {
        BaseGame.runOnEdt(new RefreshTabsTask(this, state));
    }

    /**
     * Retranslates the tab titles upon change of language.
     *
     * @param arg the translator bundle.
     */
    @Override
    public final void handle(MessageBundle arg) {
        // Expects a title key for every tab, which addTab keeps true.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.setTitleAt(i, translator.get(titles.get(i)));
        }
    }

    /**
     * Handles mouse events to selectively enable or disable the tab view
     * depending on where the mouse is being moved over the tab view. Used to
     * enable the popup view when necessary, and to defer tab selection changes
     * until the mouse is moved away from the tab view.
     *
     * @param event the AWT event to process.
     */
    @Override
    public void accept(AWTEvent event) {
        if (!(event instanceof MouseEvent)) {
            return;
        }
        // Test if the mouse is currently on the view region
        Point p = ((MouseEvent) event).getLocationOnScreen();
        // Converts to the tab pane's coordinates. The bounds are shifted to the origin so that the
        // contains test is local.
        SwingUtilities.convertPointFromScreen(p, tabs);
        tabs.getBounds(bounds);
        bounds.translate(-bounds.x, -bounds.y);
        boolean tabHover = bounds.contains(p);
        // While a popup is shown, the pointer over the popup also counts as inside.
        if (!tabHover && active && hoverTab >= 0) {
            SwingUtilities.convertPointToScreen(p, tabs);
            final ScrollToolbarPanel panel = panels.get(hoverTab);
            SwingUtilities.convertPointFromScreen(p, panel);
            panel.getBounds(bounds);
            bounds.translate(-bounds.x, -bounds.y);
            tabHover = bounds.contains(p);
        }
        // On leaving: if active with a popup, the timer is started to hide it. If active without a
        // popup, a pending show is cancelled. In that case, and if inactive, a deferred selection is
        // applied at once.
        if (pointerInside && !tabHover) {
            if (active) {
                if (hoverTab >= 0) {
                    popupPending = false;
                    hoverTimer.restart();
                } else {
                    hoverTimer.stop();
                    if (pendingSelect) {
                        tabs.setSelectedIndex(selectedIndex);
                        pendingSelect = false;
                    }
                }
            } else if (pendingSelect) {
                tabs.setSelectedIndex(selectedIndex);
                pendingSelect = false;
            }
        }
        // On entering while active, a popup appears only after the pointer rests for the timer
        // delay.
        if (!pointerInside && tabHover && active) {
            if (hoverTab >= 0) {
                // The popup view is already visible; stop any pending timer.
                hoverTimer.stop();
            } else {
                // Need to wait until the mouse settles
                popupPending = true;
                hoverTimer.restart();
            }
        }
        pointerInside = tabHover;
        // A click inside the tabs selects directly, so the deferred selection is dropped.
        if (tabHover && event.getID() == MouseEvent.MOUSE_PRESSED) {
            // Ensure that this event is cleared if the mouse was clicked
            // to explicitly change tabs.
            pendingSelect = false;
        }
    }

    /**
     * Handles the timer to display a popup toolbar, and to change a selected
     * tab once the mouse has exited the tab view.
     *
     * @param event the timer event to process.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        // Timer events are ignored while popups are disabled.
        if (active && event.getSource().equals(hoverTimer)) {
            if (popupPending) {
                // Shows the popup for the pane's current selection, which may differ from
                // selectedIndex.
                showPanel(tabs.getSelectedIndex());
            } else {
                hidePanel();
                if (pendingSelect) {
                    tabs.setSelectedIndex(selectedIndex);
                    pendingSelect = false;
                }
            }
        }
    }

    /**
     * Gets called when the tab selection changes.
     *
     * @param evt the change event.
     */
    @Override
    public final void stateChanged(ChangeEvent evt) {
        // Any selection change cancels a deferred selection.
        pendingSelect = false;
        if (!active || hoverTab < 0) {
            return;
        }
        int index = tabs.getSelectedIndex();
        // The visible popup follows the selected tab.
        if (index != hoverTab) {
            hidePanel();
            showPanel(index);
        }
    }

    /**
     * Displays a custom popup panel that contains the tab's controls.
     *
     * @param index the tab index to display the popup for.
     */
    private void showPanel(int index) {
        ScrollToolbarPanel panel = panels.get(index);
        tabs.getBounds(bounds);
        // Placed directly below the tab pane, with the same width and the panel's preferred
        // height.
        panel.setBounds(bounds.x, bounds.y + bounds.height, bounds.width, panel.getPreferredSize().height);
        panel.setVisible(true);
        hoverTab = index;
    }

    /**
     * Hides any visible popup panel.
     */
    private void hidePanel() {
        // Expects a visible popup: hoverTab must be a valid index here.
        ScrollToolbarPanel p = panels.get(hoverTab);
        p.setVisible(false);
        hoverTab = -1;
    }

    static void invokeSetTabSelected(TabbedPaneManager m, int tabIndex, boolean allowPending) {
        m.setTabSelected(tabIndex, allowPending);
    }

    static Set<TrackedComponent> trackedSetOf(TabbedPaneManager m) {
        return m.trackedComponents;
    }

    static boolean isVisibleFlag(TabbedPaneManager m) {
        return m.visibleFlag;
    }

    static void setActiveFlag(TabbedPaneManager m, boolean active) {
        m.active = active;
    }

    static boolean isActiveOf(TabbedPaneManager m) {
        return m.active;
    }

    static JTabbedPane tabsOf(TabbedPaneManager m) {
        return m.tabs;
    }

    static GameWindow gameOf(TabbedPaneManager m) {
        return m.game;
    }

    static List panelsOf(TabbedPaneManager m) {
        return m.panels;
    }

    static List titlesOf(TabbedPaneManager m) {
        return m.titles;
    }

    static MessageBundle translatorOf(TabbedPaneManager m) {
        return m.translator;
    }

    static int selectedIndexOf(TabbedPaneManager m) {
        return m.selectedIndex;
    }

    static Icon iconOf(TabbedPaneManager m) {
        return m.selectedIcon;
    }

    static void setHoverTab(TabbedPaneManager m, int hoverTab) {
        m.hoverTab = hoverTab;
    }
}
