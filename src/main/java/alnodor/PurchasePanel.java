/*
 * Shows a modeless purchase dialog whose layout and commands depend on what one of four factory
 * methods set: member status, prefilled mode, message texts, a DelayTimer and an optional
 * callback. buildFields lays the form out in sections and tags each button with an action command,
 * which onMessage routes to navigator links, purchase checks or closing. The DelayTimer gates the
 * buy button: show registers the panel as the timer's listener, perform re-enables the button, and
 * notifyListener detaches the listener and runs any pending callback.
 */
package alnodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public final class PurchasePanel extends AbstractFormPanel implements Action {
  /**
   * One lock object is shared by every instance and passed to the superclass constructor.
   */
  private static final Object lock = new Object();
  private static final String[] texts = new String[] {
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars(""))
  };
  private static final String[] plainTexts = new String[] {
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars(""))
  };
  private static final String[] memberTexts = new String[] {
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars(""))
  };
  private static final String[] trialTexts = new String[] {
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars(""))
  };

  protected final Game host;
  /**
   * member chooses between the membership and buy-now link commands; prefilled, set by forTrial
   * and forCallback, makes buildFields skip the option list and build the compact
   * message-and-button layout.
   */
  private boolean member = false;
  private boolean prefilled = false;
  private String message = null;
  private String extraMessage = null;
  private String warningText = null;
  private String noteText = null;
  /**
   * Run by notifyListener; the cancel path moves it to the replacement panel and clears it here,
   * so this panel's own notifyListener does not run it.
   */
  private PurchaseCallback pendingCallback = null;
  /**
   * Starts as a zero-delay timer; forTrial replaces it with one using the offer delay, and the buy
   * button is disabled while it is active.
   */
  private DelayTimer selection;
  private AbstractButton buyButton;

  private PurchasePanel(Game host) {
    super(host, lock);
    this.host = host;
    this.selection = new DelayTimer(0);
  }

  @Override
  protected final JPanel createPanel() {
    return new HeaderPanel();
  }

  @Override
  protected void buildFields() {
    MessageBundle bundle = host.getStrings();
    // The local copy also becomes true when the account is already a member, so link commands
    // follow live membership even if the field is false.
    boolean member = this.member;
    String headline;
    String[] optionTexts;
    String buttonText;
    boolean isMember = host.getMembership().isMember();
    if (isMember) {
      member = true;
    }
    // Headline, option texts and button label come from one of three sets: a current member gets
    // the trial set, a panel flagged member gets the member set, anything else the plain set; the
    // first two also need Flags.value to be zero.
    if (isMember && Flags.value == 0) {
      headline = bundle.get(texts[20]);
      optionTexts = trialTexts;
      buttonText = bundle.get(texts[9]);
    } else if (this.member && Flags.value == 0) {
      headline = bundle.get(texts[20]);
      optionTexts = memberTexts;
      buttonText = bundle.get(texts[9]);
    } else {
      headline = bundle.get(texts[3]);
      optionTexts = plainTexts;
      buttonText = bundle.get(texts[4]);
    }
    setTitle(bundle.get(texts[14]));
    startComponent(new JLabel(host.getImages().getIcon(texts[5]))).endComponentFill().componentFlex(5.0f).componentBorder(texts[5]);
    startSection().componentWidthChars(46).componentBorder(texts[5]).sectionWeight(1.0f).addLabel(texts[10] + headline);
    startSection().sectionSpacing(4);

    // The full layout with option list and links is built only when not prefilled; it returns
    // early when Flags.value is zero, otherwise it continues into the compact layout as well.
    if (!prefilled) {
      boolean shown = false;
      // Warning and note labels can both appear; the plain message appears only when neither did.
      if (warningText != null) {
        JLabel label = createStyledLabel(warningText, 2.0f, "");
        label.setForeground(Color.RED);
        startSection().componentWidthChars(6).sectionWeight(0.5f).startComponent(label);
        shown = true;
      }
      if (noteText != null) {
        JLabel label = createStyledLabel(noteText, 1.2f, "");
        startSection().componentWidthChars(2).sectionWeight(0.5f).startComponent(label);
        shown = true;
      }
      if (!shown && message != null) {
        JLabel label = createStyledLabel(message, 2.0f, "");
        startSection().componentWidthChars(6).sectionWeight(0.5f).startComponent(label);
      }
      JLabel feedback = createFeedbackLabel();
      if (feedback != null) {
        startSection().componentWidthChars(1.0f).sectionWeight(0.5f).startComponent(feedback);
      }
      Component list = new OptionList(this, member, selection.wasInitiallyActive(), optionTexts).build();
      startSection().componentWidthChars(1.0f).sectionWeight(0.5f).startComponent(list);
      Icon buyImage = host.getImages().getIcon(texts[15]);
      LinkButton buyLink = new LinkButton(buyImage, bundle.get(texts[16]), 2.0f, true);
      startSection().componentWidthChars(1.0f).sectionWeight(0.5f).startComponent(buyLink).setActionCommand(member ? texts[6] : texts[17]);
      JLabel or = createStyledLabel(bundle.get(texts[13]), 1.0f, "");
      startSection().sectionWeight(0.5f).startComponent(or);
      buyButton = new LinkButton(bundle.get(texts[19]), 1.5f, false);
      startSection().componentWidthChars(1.0f).sectionWeight(1.0f).startComponent(buyButton).setActionCommand(texts[12]);
      startSection().componentWidthChars(0.5f).startComponent(new LinkButton(buttonText)).setActionCommand(texts[7]);
      if (Flags.value == 0) {
        // Enabled only while the timer is inactive; perform enables it later.
        buyButton.setEnabled(!selection.isActive());
        setMessage(texts[12]);
        return;
      }
    }
    // Compact layout: message label, optional feedback and extra link, cancel button, optional
    // upgrade link, spacer, then the buy button.
    startSection().sectionWeight(0.5f).startComponent(createStyledLabel(message, 1.67f, ""));
    if (extraMessage != null) {
      JLabel feedback = createFeedbackLabel();
      if (feedback != null) {
        startSection().componentWidthChars(1.0f).sectionWeight(0.5f).startComponent(feedback);
      }
      LinkButton buyLink = new LinkButton(extraMessage, 1.33f, true);
      startSection().componentWidthChars(0.2f).sectionWeight(0.5f).startComponent(buyLink).setActionCommand(member ? texts[6] : texts[17]);
    }
    JButton cancelButton = new JButton(bundle.get(texts[8]));
    startSection().componentWidthChars(1.0f).sectionWeight(1.0f).startComponent(cancelButton).setActionCommand(texts[11]).componentBorder(1);
    if (extraMessage != null) {
      startSection().startComponent(new LinkButton(buttonText)).setActionCommand(texts[7]);
    }
    startSection().addSpacer();
    buyButton = new JButton(bundle.get(texts[18]));
    startSection().sectionWeight(1.0f).startComponent(buyButton).setActionCommand(texts[12]).componentBorder(1);
    buyButton.setEnabled(!selection.isActive());
    setMessage(texts[12]);
  }

  /**
   * Returns null for empty stored feedback so callers skip that section; longer text is cut, e.g.
   * 250 chars become the first 200 plus texts[24], then wrapped at 60 chars and framed in a gray
   * border.
   */
  private JLabel createFeedbackLabel() {
    String feedback = host.getPreferences().getString(Setting.FEEDBACK_TEXT);
    if (feedback.isEmpty()) {
      return null;
    }
    if (feedback.length() > 200) {
      feedback = feedback.substring(0, 200) + texts[24];
    }
    MessageBundle bundle = host.getStrings();
    JLabel label = new JLabel(texts[22] + bundle.get(texts[25]) + texts[23]
        + wrapText(feedback, 60));
    label.setHorizontalAlignment(SwingConstants.CENTER);
    label.setBorder(BorderFactory.createLineBorder(Color.GRAY));
    Dimension size = label.getPreferredSize();
    // Pads the preferred size by 32 px wide and 8 px high so the text does not touch the border.
    size.width += 32;
    size.height += 8;
    label.setPreferredSize(size);
    return label;
  }

  /**
   * Scales the label's current font size, e.g. 12 pt with scale 2.0f gives 24.0f; a scale of
   * exactly 1.0f leaves the size as it is. The style checks add bold, oblique and underline
   * attributes.
   */
  private JLabel createStyledLabel(String text, float scale, String style) {
    JLabel label = new JLabel(text);
    Map<TextAttribute, Object> attributes = new HashMap<TextAttribute, Object>();
    if (scale != 1.0f) {
      int fontSize = label.getFont().getSize();
      attributes.put(TextAttribute.SIZE, fontSize * scale);
    }
    if (style.contains("")) {
      attributes.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
    }
    if (style.contains("")) {
      attributes.put(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE);
    }
    if (style.contains("")) {
      attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_LOW_ONE_PIXEL);
    }
    label.setFont(label.getFont().deriveFont(attributes));
    return label;
  }

  /**
   * Commands are compared in order; each matching branch returns when Flags.value is zero, while a
   * nonzero value lets execution go on to the later comparisons.
   */
  @Override
  protected void onMessage(String command) {
    if (command.equals(texts[12])) {
      if (selection.isActive()) {
        return;
      }
      notifyListener();
      if (Flags.value == 0) {
        return;
      }
    }
    if (command.equals(texts[17])) {
      host.getNavigator().openLink(Screen.BUYNOW);
      // Members only get the link; others close the panel only if the purchase manager accepts the
      // timer state.
      if (member) {
        return;
      }
      PurchaseManager purchases = host.getPurchases();
      if (!purchases.canPurchase(selection)) {
        return;
      }
      notifyListener();
      if (Flags.value == 0) {
        return;
      }
    }
    if (command.equals(texts[6])) {
      host.getNavigator().openLink(Screen.MEMBERNOW);
      if (Flags.value == 0) {
        return;
      }
    }
    if (command.equals(texts[7])) {
      // For members this opens the upgrade link and closes once the timer is inactive; otherwise
      // closing is blocked only when purchase is refused and the timer is still active.
      if (member) {
        host.getNavigator().openLink(Screen.UPGRADE_MEMBERSHIP);
        if (selection.isActive()) {
          return;
        }
        notifyListener();
        if (Flags.value == 0) {
          return;
        }
      }
      PurchaseManager purchases = host.getPurchases();
      if (!purchases.canPurchase(selection) && selection.isActive()) {
        return;
      }
      notifyListener();
      if (Flags.value == 0) {
        return;
      }
    }
    if (command.equals(texts[11])) {
      // Cancel builds a fresh panel sharing the same timer and copied texts; extraMessage and
      // prefilled are not copied, so the replacement uses the full layout, and the callback is
      // cleared here before notifyListener so it moves to the new panel.
      PurchasePanel next = new PurchasePanel(host);
      next.member = member;
      next.message = message;
      next.warningText = warningText;
      next.noteText = noteText;
      next.pendingCallback = pendingCallback;
      next.selection = selection;
      pendingCallback = null;
      notifyListener();
      next.show();
    }
  }

  @Override
  public void perform() {
    buyButton.setEnabled(true);
  }

  @Override
  public void notifyListener() {
    super.notifyListener();
    // Clears the listener that show set on the timer, then runs the pending callback if there is
    // one.
    selection.setListener(null);
    if (pendingCallback != null) {
      pendingCallback.onComplete();
    }
  }

  public void show() {
    // The listener is set before the dialog appears, so perform can re-enable the buy button.
    selection.setListener(this);
    showModelessDialog();
  }

  /**
   * Prefilled trial panel: the note repeats the message, and the timer delay comes from the offers
   * for the given membership.
   */
  public static PurchasePanel forTrial(Game host, boolean isMember) {
    PurchasePanel panel = new PurchasePanel(host);
    panel.member = isMember;
    panel.prefilled = true;
    panel.message = host.getOffers().getMessage(isMember);
    panel.extraMessage = host.getOffers().getExtra(isMember);
    panel.noteText = panel.message;
    panel.selection = new DelayTimer(host.getOffers().getDelay(isMember));
    return panel;
  }

  /**
   * Prefilled panel whose callback runs when it notifies; member stays false.
   */
  public static PurchasePanel forCallback(Game host, PurchaseCallback callback) {
    PurchasePanel panel = new PurchasePanel(host);
    panel.prefilled = true;
    panel.message = host.getStrings().get(texts[21]);
    panel.pendingCallback = callback;
    return panel;
  }

  /**
   * Full-layout panel for members with a red warning label above the options.
   */
  public static PurchasePanel forMembership(Game host) {
    PurchasePanel panel = new PurchasePanel(host);
    panel.member = true;
    panel.warningText = host.getStrings().get(texts[2]);
    return panel;
  }

  /**
   * Full-layout panel whose message shows because no warning or note is set.
   */
  public static PurchasePanel forOffer(Game host, boolean isMember) {
    PurchasePanel panel = new PurchasePanel(host);
    panel.member = isMember;
    panel.message = host.getStrings().get(texts[1]);
    return panel;
  }

  /**
   * Recursively breaks text at the last space at or before maxLength, joining the pieces with
   * texts[0]; e.g. 70 chars with spaces at 30 and 65 break at 30, and the trimmed 39-char rest is
   * returned as is. Text shorter than maxLength or without any space comes back trimmed and
   * unbroken.
   */
  private static String wrapText(String text, int maxLength) {
    text = text.trim();
    if (text.length() < maxLength) {
      return text;
    }
    int breakPoint = text.lastIndexOf(" ", maxLength);
    if (breakPoint < 0) {
      breakPoint = Math.max(text.indexOf(" "), 0);
    }
    // No space to break at
    if (breakPoint == 0) {
      return text;
    }
    String wrapped = text.substring(0, breakPoint).trim();
    return wrapped + texts[0] + wrapText(text.substring(breakPoint), maxLength);
  }

  /**
   * Static bridge giving other classes access to the private label styling.
   */
  static JLabel styledLabelOf(PurchasePanel panel, String text, float scale, String style) {
    return panel.createStyledLabel(text, scale, style);
  }

  // First stage of the string constant decoding: single-char values get an extra XOR.
  private static char[] decodeChars(String value) {
    char[] chars = value.toCharArray();
    int length;
    do {
      length = chars.length;
      if (length != 1) {
        return chars;
      }
    } while (length == 0);
    chars[0] = (char) (chars[0] ^ 0x1c);
    return chars;
  }

  // Second stage: XOR each char with a five-value rolling key.
  private static String decodeString(char[] data) {
    int i = 0;
    int length = data.length;
    boolean evaluate = true;
    if (length == 1) {
      evaluate = false;
    }

    while (true) {
      if (evaluate) {
        if (length <= i) {
          return new String(data).intern();
        }
        evaluate = false;
      }

      // Same loop as OfferGroup.decodeString but with its own key; the array is changed in place
      // and the result interned.
      char c = data[i];
      char mask;
      switch (i % 5) {
        case 0:
          mask = '^';
          break;
        case 1:
          mask = 23;
          break;
        case 2:
          mask = '_';
          break;
        case 3:
          mask = 'U';
          break;
        default:
          mask = 28;
      }
      data[i] = (char) (c ^ mask);
      i++;
      evaluate = true;
    }
  }
}
