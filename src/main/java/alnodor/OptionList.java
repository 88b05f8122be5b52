package alnodor;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The list of what an offer of the purchase panel includes, one translated line each.
 */
final class OptionList {
  private final PurchasePanel panel;
  private final boolean waiting;
  private final String[] keys;

  OptionList(PurchasePanel panel, boolean member, boolean waiting, String[] keys) {
    this.panel = panel;
    this.waiting = waiting;
    this.keys = keys;
  }

  Component build() {
    JPanel list = new JPanel();
    list.setLayout(new BoxLayout(list, BoxLayout.Y_AXIS));
    list.setOpaque(false);
    MessageBundle bundle = panel.host.getStrings();
    for (String key : keys) {
      JLabel line = new JLabel(bundle.get(key));
      // While the offer still waits, its lines are shown greyed.
      line.setEnabled(!waiting);
      list.add(line);
    }
    return list;
  }
}
