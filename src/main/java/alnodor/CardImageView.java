package alnodor;

public final class CardImageView extends ImageCard {

    public CardImageView(GameSession session, Card card, String imageDir, String cardBackFile) {
        super(session, card, imageDir, cardBackFile);
    }

}
