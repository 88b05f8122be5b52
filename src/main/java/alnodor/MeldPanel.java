package alnodor;

/**
 * The meld area below the board: a framed background, with a label node that the game view shows
 * above its other views.
 */
final class MeldPanel extends StateHolder {
    // Names of the background and the label in the theme; the string tables beside it leave them empty.
    private static final String BACKGROUND = "";
    private static final String LABEL = "";

    private final ResourceRef background;
    private final ModelBoundWidget label;

    MeldPanel(Game game, GameScreen2 screen) {
        super(game);
        this.background = new ResourceRef(game.getTheme(), BACKGROUND);
        this.label = new ModelBoundWidget(game, game.getTheme(), LABEL);
    }

    NodeBase getLabelNode() {
        return label;
    }

    void setBounds(FloatRect rect) {
        setPosition(rect.getPosition());
        setSecond(rect.getSize());
    }

    @Override
    protected void onStateChanged(FloatRect state) {
        refresh();
    }

    /** Centres the label in the area. */
    void refresh() {
        FloatRect area = getBounds();
        FloatRect text = label.computeState();
        label.setPosition(new Vec2(area.getX() + (area.getWidth() - text.getWidth()) / 2 - text.getX(),
                area.getY() + (area.getHeight() - text.getHeight()) / 2 - text.getY()));
    }

    /** Queues the area for repainting. */
    void resetBackground() {
        context.getRenderer().addRegion(getBounds());
    }

    void paintBackground(GraphicsContext g) {
        background.getResource().paint(g, getBounds());
        g.drawBevel(getBounds(), 4f, BevelStyle.SUNKEN);
    }
}
