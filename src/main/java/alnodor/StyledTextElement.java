package alnodor;

/** A text element showing the name of its style's font. */
public final class StyledTextElement extends TextElement {
    public StyledTextElement(GameSession session, Card card, String source, String name) {
        super(session, card, source, name);
    }

    public StyledTextElement(TextElement other, TileStyle style) {
        super(other, style);
    }

    @Override
    public String getText() {
        return getStyle().getProvider().getName();
    }
}
