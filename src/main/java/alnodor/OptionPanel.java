package alnodor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A {@code DialogPage} that shows options in sections.
 */
public abstract class OptionPanel extends DialogPage implements ActionListener {

    private JPanel content = null;
    private String pendingCommand = null;
    // Colors used by the option sections
    public static final Color background = Color.WHITE;
    public static final Color lightGray = new Color(0xe0e0e0);
    public static final Color foreground = Color.BLACK;
    private static final Color defaultColor = Color.BLACK;

    /**
     * Creates a new {@code OptionPanel}.
     *
     * @param window the parent game window
     */
    public OptionPanel(final Game window) {
        super(window);
    }

    @Override
    protected final void buildContent() {
        getPanel().setLayout(new BoxLayout(getPanel(), BoxLayout.LINE_AXIS));
        content = createSection();
        getPanel().add(content);
        buildContent2();
        // Align content to the top
        content.add(Box.createVerticalGlue());
    }

    protected abstract void buildContent2();

    /**
     * Starts a {@link #createSection new section}.
     */
    public final void newSection() {
        content.add(Box.createVerticalGlue());
        getPanel().add(new BackgroundPanel(2, Integer.MAX_VALUE, null));
        content = createSection();
        getPanel().add(content);
    }

    private JPanel createSection() {
        final JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
        panel.setBackground(background);
        return panel;
    }

    /**
     * Adds an item with the specified icon and label.
     *
     * @param icon the icon to show
     * @param label the label to show
     */
    public final void addIconItem(final Icon icon, final String label) {
        addItem(icon, label, null, false);
    }

    /**
     * Adds an item with the specified label.
     *
     * @param label the label to show
     */
    public final void addTextItem(final String label) {
        addItem(null, label, null, false);
    }

    /**
     * Adds a toggle item with the specified label.
     *
     * @param label the label to show
     * @param toggled the button's initial state
     */
    public final void addToggleItem(final String label, final boolean toggled) {
        addItem(null, label, null, toggled);
    }

    /**
     * Adds an item with the specified icon, label, and tooltip.
     *
     * @param icon the icon to show
     * @param label the label to show
     * @param toolTip the tooltip to show
     * @param toggled the button's initial state
     */
    public final void addItem(
            final Icon icon, final String label,
            final String toolTip, final boolean toggled) {
        final HoverPanel p = new HoverPanel(this, icon, label, toolTip, null, toggled);
        content.add(p);
    }

    /**
     * Adds a described item with the specified label and tooltip.
     *
     * @param label the label to show
     * @param toolTip the tooltip to show
     */
    public final void addDescribedItem(final String label, final String toolTip) {
        addItem(null, label, toolTip, false);
    }

    /**
     * Adds an item with the specified label, tooltip, and button.
     *
     * @param label the label to show
     * @param toolTip the tooltip text to show
     * @param button the button to show
     */
    public final void addButtonItem(
            final String label, final String toolTip, final JButton button) {
        final HoverPanel p = new HoverPanel(this, null, label, toolTip, button, false);
        content.add(p);
        button.addActionListener(this);
    }

    /**
     * Adds a checkbox with the specified label.
     *
     * @param label the label to show
     * @param key the action to perform
     * @param checked {@code true}, if the checkbox is initially checked
     */
    public final void addCheckBox(
            final String label, final String key, final boolean checked) {
        final JCheckBox check = new JCheckBox(label);
        check.setActionCommand(key);
        check.setSelected(checked);
        final Dimension d = check.getMaximumSize();
        // Force to occupy the entire width
        d.width = Integer.MAX_VALUE;
        check.setMaximumSize(d);
        addComponent(check);
    }

    /**
     * Adds a component to the end of the current section. The component's
     * background is set to that of the content panels, its alignment is set to
     * 0, and it is added as an action listener if it is an {@link AbstractButton}.
     *
     * @param component the component to add
     */
    public final void addComponent(final JComponent component) {
        component.setBackground(background);
        component.setAlignmentX(0);
        if (component instanceof AbstractButton) {
            ((AbstractButton) component).addActionListener(this);
        }
        content.add(component);
    }

    /**
     * Adds a full-width, one pixel high panel to the current section.
     */
    public final void addSpacer() {
        content.add(new BackgroundPanel(Integer.MAX_VALUE, 1, null));
    }

    final void setPendingCommand(final String command) {
        this.pendingCommand = command;
    }

    final void runPendingCommand() {
        if (pendingCommand != null) {
            showMessage(pendingCommand);
        }
    }

    @Override
    public final void actionPerformed(final ActionEvent evt) {
        showMessage(evt.getActionCommand());
    }

    /**
     * Returns the default color.
     *
     * @return the default color
     */
    static Color getDefaultColor() {
        return defaultColor;
    }
}
