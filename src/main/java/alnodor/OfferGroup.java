/*
 * Reads a group definition from a NameRegistry: the children of one named attribute become an
 * ordered command list, and two other attributes optionally give a header command and a title
 * text. The static accessors expose these values, and createHolder wraps the group in a MeldRule.
 */
package alnodor;

import java.util.ArrayList;
import java.util.List;

final class OfferGroup extends EnabledSupplier {
  private static final String[] strings = new String[] {
    decodeString("".toCharArray()),
    decodeString("".toCharArray()),
    decodeString("".toCharArray())
  };

  private final List<Command> items = new ArrayList<Command>();
  private final Command header;
  private final String title;

  public OfferGroup(Counters context, NameRegistry attributes) {
    super(context, attributes);
    // getOrCreate is used so a missing attribute still yields something to iterate; a nonzero
    // Counters.flag stops the loop after the first child.
    for (Attribute attr : attributes.getOrCreate(strings[1], "").getChildren()) {
      items.add(attr.getCommand());
      if (Counters.flag != 0) {
        break;
      }
    }
    Attribute headerAttr = attributes.take(strings[2]);
    // Header and title remain null when their attribute is absent.
    header = headerAttr == null ? null : headerAttr.getCommand();
    Attribute titleAttr = attributes.take(strings[0]);
    title = titleAttr == null ? null : titleAttr.getText();
  }

  @Override
  protected void handleAction(Object action) {
    // The action argument is ignored; the host is passed to its own notifyPeer before onEnd is
    // called.
    GameScreen2 host = context.getSession().getHost();
    host.notifyPeer(host);
    host.onEnd();
  }

  @Override
  public Action4 createHolder(Config context, int index) {
    return new MeldRule(this, context);
  }

  static Command getHeader(OfferGroup group) {
    return group.header;
  }

  static String getTitle(OfferGroup group) {
    return group.title;
  }

  static List getItems(OfferGroup group) {
    return group.items;
  }

  // Decodes a string constant by XOR-ing each char with a five-value rolling key.
  private static String decodeString(char[] data) {
    int i = 0;
    int length = data.length;
    boolean evaluate = true;
    if (length == 1) {
      evaluate = false;
    }

    while (true) {
      if (evaluate) {
        // An empty array returns at once, while a one-char array skips this check on the first
        // pass because evaluate starts false.
        if (length <= i) {
          return new String(data).intern();
        }
        evaluate = false;
      }

      char c = data[i];
      char mask;
      // The key cycles every five chars, e.g. position 7 uses 7 % 5 = 2, the third value.
      switch (i % 5) {
        case 0:
          mask = '\u0018';
          break;
        case 1:
          mask = 'i';
          break;
        case 2:
          mask = '~';
          break;
        case 3:
          mask = '\u001e';
          break;
        default:
          mask = 'k';
      }
      data[i] = (char) (c ^ mask);
      i++;
      evaluate = true;
    }
  }
}
