package alnodor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Builds a panel as a grid of cells. Components added to the same cell are laid out in a row;
 * {@link #nextColumn()} and {@link #nextRow()} move to the next cell. Settings made before a
 * component is added apply to its cell, settings made after it apply to it or to its cell.
 */
final class LayoutBuilder extends JPanel {
  private final ActionListener listener;
  private final GridBagLayout grid = new GridBagLayout();
  private final Map<Integer, List<JComponent>> widthGroups = new HashMap<>();
  private int row = 0;
  private int column = 0;
  private Box cell = null;
  private GridBagConstraints constraints = null;
  private Component last = null;
  private int nextSpaceAbove = 0;
  private int nextSpaceLeft = 0;

  LayoutBuilder(ActionListener listener) {
    this.listener = listener;
    setLayout(this.grid);
  }

  private Box cell() {
    if (this.cell == null) {
      this.constraints = new GridBagConstraints();
      this.constraints.gridx = this.column;
      this.constraints.gridy = this.row;
      this.constraints.anchor = GridBagConstraints.LINE_START;
      this.constraints.insets = new Insets(this.nextSpaceAbove, 0, 0, 0);
      this.cell = Box.createHorizontalBox();
      super.add(this.cell, this.constraints);
    }
    return this.cell;
  }

  private LayoutBuilder update() {
    this.grid.setConstraints(this.cell, this.constraints);
    return this;
  }

  @Override
  public LayoutBuilder add(Component component) {
    Box box = cell();
    if (this.nextSpaceLeft > 0) {
      box.add(Box.createHorizontalStrut(this.nextSpaceLeft));
      this.nextSpaceLeft = 0;
    }
    box.add(component);
    this.last = component;
    return this;
  }

  LayoutBuilder addLabel(String text) {
    return add(new JLabel(text));
  }

  LayoutBuilder glue() {
    add(Box.createHorizontalGlue());
    this.constraints.fill = this.constraints.fill == GridBagConstraints.NONE ? GridBagConstraints.HORIZONTAL : this.constraints.fill;
    return update();
  }

  LayoutBuilder nextColumn() {
    this.column++;
    this.cell = null;
    this.nextSpaceLeft = 0;
    return this;
  }

  LayoutBuilder nextRow() {
    this.row++;
    this.column = 0;
    this.cell = null;
    this.nextSpaceAbove = 0;
    this.nextSpaceLeft = 0;
    return this;
  }

  LayoutBuilder spaceAbove(int pixels) {
    this.nextSpaceAbove = pixels;
    return this;
  }

  LayoutBuilder spaceLeft(int pixels) {
    this.nextSpaceLeft = pixels;
    return this;
  }

  /** Aligns the cell's content to the top when given {@link SwingConstants#TOP}. */
  LayoutBuilder anchor(Integer position) {
    cell();
    this.constraints.anchor = position.intValue() == SwingConstants.TOP ? GridBagConstraints.FIRST_LINE_START : GridBagConstraints.LINE_START;
    return update();
  }

  /** Aligns the cell's content to the trailing side when given 1. */
  LayoutBuilder align(Integer position) {
    cell();
    this.constraints.anchor = position.intValue() == 1 ? GridBagConstraints.LINE_END : GridBagConstraints.LINE_START;
    return update();
  }

  /** Lets the cell take the rest of its row. */
  LayoutBuilder span() {
    cell();
    this.constraints.gridwidth = GridBagConstraints.REMAINDER;
    return update();
  }

  LayoutBuilder weight(float weight) {
    return weightX(weight);
  }

  LayoutBuilder weightX(float weight) {
    cell();
    this.constraints.weightx = weight;
    return update();
  }

  LayoutBuilder weightY(float weight) {
    cell();
    this.constraints.weighty = weight;
    return update();
  }

  LayoutBuilder fillBoth() {
    cell();
    this.constraints.fill = GridBagConstraints.BOTH;
    return update();
  }

  LayoutBuilder fillHorizontal() {
    cell();
    if (this.constraints.fill != GridBagConstraints.BOTH) {
      this.constraints.fill = this.constraints.fill == GridBagConstraints.VERTICAL ? GridBagConstraints.BOTH : GridBagConstraints.HORIZONTAL;
    }
    return update();
  }

  /** Gives the last component the width of the widest component of the same group. */
  LayoutBuilder width(Integer group) {
    this.widthGroups.computeIfAbsent(group, g -> new ArrayList<>()).add((JComponent) this.last);
    return this;
  }

  /** Makes the last component report to the listener with the given command. */
  LayoutBuilder command(String command) {
    if (this.last instanceof AbstractButton) {
      ((AbstractButton) this.last).setActionCommand(command);
      ((AbstractButton) this.last).addActionListener(this.listener);
    } else if (this.last instanceof JComboBox) {
      ((JComboBox<?>) this.last).setActionCommand(command);
      ((JComboBox<?>) this.last).addActionListener(this.listener);
    } else if (this.last instanceof PointPicker) {
      ((PointPicker) this.last).addChangeListener(new CommandListener2(this.listener, command));
    } else if (this.last instanceof RangeSpinnerPanel) {
      ((RangeSpinnerPanel) this.last).addChangeListener(new CommandListener2(this.listener, command));
    }
    return this;
  }

  @Override
  public void addNotify() {
    for (List<JComponent> group : this.widthGroups.values()) {
      int width = 0;
      for (JComponent c : group) {
        width = Math.max(width, c.getPreferredSize().width);
      }
      for (JComponent c : group) {
        c.setPreferredSize(new Dimension(width, c.getPreferredSize().height));
      }
    }
    super.addNotify();
  }
}
