/*
 * Form panel with a single link button whose label is looked up in the app's message bundle. The
 * owner is set as the panel's listener, and the button's action command is strings[0], so a click
 * reaches the owner with that command.
 */
package alnodor;

import java.awt.Component;

class ScreenLinkPanel extends AbstractFormPanel {
  private static final String[] strings;
  final ScreenOwner owner;

  public ScreenLinkPanel(ScreenOwner owner, Owner window) {
    super(window);
    this.owner = owner;
  }

  @Override
  protected void buildFields() {
    // The listener is set before the button is added. The button's section gets a weight of 0.5.
    MessageBundle bundle = ScreenOwner.getApp(this.owner).getMessages();
    this.setListener(this.owner);
    AbstractFormPanel labelPanel = this.startSection().sectionWeight(0.5F);
    LinkButton b = new LinkButton(bundle.get(strings[1]));
    labelPanel.startComponent((Component)b).setActionCommand(strings[0]);

  }

  static {
    String[] decoded = new String[2];
    decoded[0] = decodeConstant("");
    decoded[1] = decodeConstant("");
    strings = decoded;
  }

  // Reverses the XOR obfuscation applied to the string constants.
  private static String decodeConstant(String encoded) {
    // Each char is XORed with one of five keys chosen by index % 5, and the result is interned.
    char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch(index % 5) {
      case 0:
        key = 18;
        break;
      case 1:
        key = 17;
        break;
      case 2:
        key = 107;
        break;
      case 3:
        key = 2;
        break;
      default:
        key = 108;
      }

      chars[index] = (char)(chars[index] ^ key);
    }

    return (new String(chars)).intern();
  }
}
