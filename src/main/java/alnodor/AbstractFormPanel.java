package alnodor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/** Provides supporting methods for creating forms in dialogs. */
public abstract class AbstractFormPanel extends DialogPage implements ActionListener
{
	/** The layout used by this option panel. */
	private ChatLayout layout;
	
	/** The layout builder, set when the content is built. */
	private LayoutBuilder2 builder = null;

	/** Event listener for action commands. */
	private ActionListener listener2 = this;

	/** Last added button, if any. */
	private AbstractButton button = null;
	
	/** Last added combo box, if any. */
	private JComboBox comboBox = null;
	
	/**
	 * Constructs a new panel with the given help reference.
	 */
	public AbstractFormPanel(Owner owner, Object helpURL)
	{
		super(owner, helpURL);
	}

	/** Constructs a new panel with no help file. */
	public AbstractFormPanel(Owner owner)
	{
		super(owner);
	}

	/**
	 * Builds the dialog content panel by delegating to an application specific
	 * implementation after setting up the layout.
	 */
	@Override
    protected final void buildContent()
	{
		layout = new ChatLayout(getPanel());
		getPanel().setLayout(layout);
		builder = layout.begin();

		buildFields();
	}

	/** Returns the preferred width of this panel's content. */
	public final int getPreferredWidth()
	{
		return layout.preferredLayoutSize(getPanel()).width;
	}

	/**
	 * Builds the dialog content panel.
	 */
	protected abstract void buildFields();

	/**
	 * Sets the default horizontal gap between the component columns.
	 */
	public final AbstractFormPanel componentGap(int gap)
	{
		builder.componentGap(gap);
		return this;
	}
	
	/**
	 * Sets the default horizontal gap between the component columns, in characters.
	 */
	@SuppressWarnings("unused")
	public final AbstractFormPanel componentGapChars(float chars)
	{
		builder.componentGapChars(chars);
		return this;
	}
	
	/**
	 * Sets the default vertical spacing between the component lines.
	 */
	public final AbstractFormPanel sectionSpacing(int spacing)
	{
		builder.sectionSpacing(spacing);
		return this;
	}
	
	/**
	 * Sets the default vertical spacing between the component lines, in lines.
	 */
	@SuppressWarnings("unused")
	public final AbstractFormPanel spacingLines(float lines)
	{
		builder.spacingLines(lines);
		return this;
	}
	
	/**
	 * Begins an unkeyed block of components.
	 */
	@SuppressWarnings("unused")
	public final AbstractFormPanel startBlock()
	{
		builder.startBlock();
		return this;
	}
	
	/**
	 * Begins a block of components with the given constraint key.
	 */
	@SuppressWarnings("unused")
	public final AbstractFormPanel startKeyedBlock(Object key)
	{
		builder.startKeyedBlock(key);
		return this;
	}

	/**
	 * Adds a keyed cell to the next line of components.
	 */
	@SuppressWarnings("unused")
	public final AbstractFormPanel keyedCell(Object key)
	{
		builder.keyedCell(key);
		return this;
	}
	
	/** Fills the next component block. */
	@SuppressWarnings("unused")
	public final AbstractFormPanel blockFill()
	{
		builder.blockFill();
		return this;
	}
	
	/** Begins a new section. */
	@SuppressWarnings("unused")
	public final AbstractFormPanel startSection()
	{
		builder.startSection();
		return this;
	}

	/** Sets the vertical weight of the current section. */
	@SuppressWarnings("unused")
	public final AbstractFormPanel sectionWeight(float weight)
	{
		builder.sectionWeight(weight);
		return this;
	}

	/** Resets the layout parameters. */
	public final AbstractFormPanel reset()
	{
		builder.reset();
		return this;
	}

	/** Sets the left and the right insets around the next component block.*/
	@SuppressWarnings("unused")
	public final AbstractFormPanel symmetricInsets(int left, int right)
	{
		builder.symmetricInsets(left, right);
		return this;
	}
	
	/** Sets the alignment of the next component. */
	@SuppressWarnings("unused")
	public final AbstractFormPanel componentAlign(int alignment)
	{
		builder.componentAlign(alignment);
		return this;
	}
	
	/** Sets the alignment offset of the next component. */
	public final AbstractFormPanel componentAlignEm(float offset)
	{
		builder.componentAlignEm(offset);
		return this;
	}
	
	/** Forces the given preferred width to be used for the next component. */
	@SuppressWarnings("unused")
	public final AbstractFormPanel componentWidth(int width)
	{
		builder.componentWidth(width);
		return this;
	}
	
	/** Forces the given preferred width in character units to be used for the next component. */
	public final AbstractFormPanel componentWidthChars(float width)
	{
		builder.componentWidthChars(width);
		return this;
	}
	
	/** Adds the default vertical spacing between the last and next components. */
	public final AbstractFormPanel componentSpacing()
	{
		builder.componentSpacing();
		return this;
	}

	/** Sets the next component's border. */
	public final AbstractFormPanel componentBorder(Object border)
	{
		builder.componentBorder(border);
		return this;
	}
	
	/** Sets the vertical weight of the next component block. */
	@SuppressWarnings("unused")
	public final AbstractFormPanel blockScale(float scale)
	{
		builder.blockScale(scale);
		return this;
	}

	/** Sets the horizontal weight of the next component. */
	@SuppressWarnings("unused")
	public final AbstractFormPanel componentScale(float scale)
	{
		builder.componentScale(scale);
		return this;
	}

	/** Forces the next component to use all horizontal space. */
	public final AbstractFormPanel fullFlex()
	{
		builder.fullFlex();
		return this;
	}

	/** Sets the horizontal weight of the next component. */
	public final AbstractFormPanel componentFlex(float weight)
	{
		builder.componentFlex(weight);
		return this;
	}

	/** Stretches the next component. */
	@SuppressWarnings("unused")
	public final AbstractFormPanel componentStretch()
	{
		builder.componentStretch();
		return this;
	}

	/** Ends the current component. */
	@SuppressWarnings("unused")
	public final AbstractFormPanel endComponent()
	{
		builder.endComponent();
		return this;
	}

	/** Ends the current component, filling the width. */
	@SuppressWarnings("unused")
	public final AbstractFormPanel endComponentFill()
	{
		builder.endComponentFill();
		return this;
	}

	/** Adds given component. */
	public final AbstractFormPanel startComponent(Component component)
	{
		builder.startComponent(component);
		rememberComponent(component);
		return this;
	}

	/** Replaces given component. */
	@SuppressWarnings("unused")
	public final AbstractFormPanel replaceComponent(Component component)
	{
		builder.replaceComponent(component);
		rememberComponent(component);
		return this;
	}

	/** Remembers the component for command action configuration. */
	private void rememberComponent(Component component)
	{
		this.button = null;
		this.comboBox = null;
		if (component instanceof AbstractButton) {
			this.button = (AbstractButton)component;
			if (!DialogPage.testMode) return;
		}
		if (component instanceof JComboBox) {
			this.comboBox = (JComboBox)component;
		}
	}

	/** Adds a label with the given text. */
	@SuppressWarnings("unused")
	public final AbstractFormPanel addLabel(String text)
	{
		return startComponent(new JLabel(text));
	}
	
	/** Configures the last added button or combo box for the given action command. */
	public final AbstractFormPanel setActionCommand(String actionCommand)
	{
		if (button != null) {
			button.setActionCommand(actionCommand);
			button.addActionListener(listener2);
			if (!DialogPage.testMode) return this;
		}
		if (comboBox != null) {
			comboBox.setActionCommand(actionCommand);
			comboBox.addActionListener(listener2);
		}
		return this;
	}
	
	/** Sets the last added button as default button for this dialog. */
	@SuppressWarnings("unused")
    public final AbstractFormPanel addDefaultButton()
	{
		if (button instanceof JButton) setDefaultButton((JButton)button);
		return this;
	}
	
	/** Configures the given component for the given action command. */
	public final void setComponentActionCommand(JComponent component, String actionCommand)
	{
		if (component instanceof AbstractButton) {
			AbstractButton button2 = (AbstractButton)component;
			button2.setActionCommand(actionCommand);
			button2.addActionListener(listener2);
			if (!DialogPage.testMode) return;
		}
		if (component instanceof JComboBox) {
			JComboBox comboBox2 = (JComboBox)component;
			comboBox2.setActionCommand(actionCommand);
			comboBox2.addActionListener(listener2);
		}
	}
	
	/** Sets a new action listener. */
	public final void setActionListener(ActionListener newListener)
	{
		listener2 = newListener;
	}

	/** Adds a bevel separator panel. */
	@SuppressWarnings("unused")
	public final AbstractFormPanel addBevelPanel(int bevelType)
	{
		JPanel bevelPanel = new JPanel();
		bevelPanel.setBorder(BorderFactory.createBevelBorder(bevelType));
		bevelPanel.setPreferredSize(new Dimension(4, 4));
		builder.componentWidth(0).componentAlign(12).startComponent(bevelPanel).componentScale(0.5f).fullFlex();
		return this;
	}
	
	/** Adds a lowered bevel separator. */
	public final AbstractFormPanel addSpacer()
	{
		return addBevelPanel(BevelBorder.LOWERED);
	}

	@Override
    public final void actionPerformed(ActionEvent event)
	{
		showMessage(event.getActionCommand());
	}
}
