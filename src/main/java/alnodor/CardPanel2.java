package alnodor;

import java.awt.CardLayout;

import javax.swing.JPanel;

/** A panel that shows one of its named children at a time. */
final class CardPanel2 extends JPanel {
  private final CardLayout cards = new CardLayout();

  CardPanel2() {
    setLayout(this.cards);
  }

  void showCard(String name) {
    this.cards.show(this, name);
  }
}
