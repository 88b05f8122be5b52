/*
 * Lays out and paints a rack panel built from a hand area, a joker area, a pair of slots and an
 * extra area. applyState switches the joker area and the slots on or off from a Move. The enabled
 * flags it sets drive preferredHeight, preferredWidth, layoutAll, refreshSlots and
 * paintBackground, so those reflect a new move only after applyState has run. layoutAll stores the
 * area it is given in bounds, and paintBackground uses that area for the background image and the
 * raised border.
 */
package alnodor;

/**
 * Rack panel holding the hand area, the joker area, two slots and an
 * extra area, laid out from the bottom up.
 */
final class RackLayout extends CompositeNode2 {

    private final Game game;
    private final ResourceRef painter;
    private FloatRect bounds;

    private final CountdownView extraArea;

    private final CellHighlighter[] slots;

    private final ToolPanel jokerArea;

    private final TurnController handArea;

    /**
     * Children are added in the order hand, joker, slots, extra. The joker area and both slots
     * start disabled, and bounds stays empty until layoutAll is first called.
     */
    RackLayout(Game g) {
        super(g);
        boolean test = GameView2.debugMode;
        bounds = FloatRect.EMPTY;
        game = g;
        painter = new ResourceRef(game.getResources(), strings[0]);
        handArea = new TurnController(game);
        addChild(handArea);
        jokerArea = new ToolPanel(game);
        jokerArea.setEnabledFlag(false);
        addChild(jokerArea);
        // Both slots are always switched together, so the methods below test only slots[0] to
        // decide about the pair.
        slots = new CellHighlighter[2];
        int q = 0;
        while (q<slots.length) {
            slots[q] = new CellHighlighter(game, q);
            slots[q].setEnabledFlag(false);
            addChild(slots[q]);
            q++;
            if (test) break;
        };
        extraArea = new CountdownView(game);
        addChild(extraArea);
    }

    TurnController getHandArea() {
        return handArea;
    }

    ToolPanel getJokerArea() {
        return jokerArea;
    }

    /**
     * Valid indices are 0 and 1; any other value throws ArrayIndexOutOfBoundsException.
     */
    CellHighlighter getSlot(int i) {
        return slots[i];
    }

    CountdownView getExtraArea() {
        return extraArea;
    }

    /**
     * Hand and joker areas side by side, or the slots or the extra area
     * if larger, plus margins.
     */
    float preferredHeight() {
        // Example: progress 100 with the joker area on and a top offset of 40 gives y =
        // 6+100+10+40 = 156. Slots 30 wide give z = 4+2*(6+30) = 76, and with the extra area off w
        // = 0, so the result is 14+156 = 170.
        float y = 6 + handArea.getProgress();
        if (jokerArea.isEnabledFlag()) {
            y += 10 + jokerArea.getTopOffset();
        };
        float z = 0f;
        if (slots[0].isEnabledFlag()) {
            z = 4 + 2*(6+slots[0].getBounds().getWidth());
        };
        float w = 0f;
        if (extraArea.isEnabledFlag()) {
            w = extraArea.getBounds().getWidth();
        };
        return 14 + Math.max(y, Math.max(z, w));
    }

    /**
     * Hand or joker area, stacked with the slots and the extra area,
     * plus margins.
     */
    float preferredWidth() {
        float inner = Math.max(handArea.recompute(),
                       jokerArea.isEnabledFlag() ?
                       jokerArea.getLeftOffset() : 0f);

        // Example: recompute 200 with the joker area off gives inner 200 and dimension 220. Slots
        // 20 high add 30 for 250, and an extra area 16 high adds 20 for 270.
        float dimension = 10 + (10 + inner);
        if (slots[0].isEnabledFlag()) {
            dimension += 10+slots[0].getBounds().getHeight();
        };
        if (extraArea.isEnabledFlag()) {
            inner = extraArea.getBounds().getHeight();
            dimension += 4 + inner;
        };
        return dimension;
    }

    void layoutAll(FloatRect area) {
        bounds = area;
        FloatRect c;
        float y;
        float z = 10;
        Vec2 s;
        setPosition(area.getPosition());
        // laid out from the bottom up: h is the lowest free row
        float h = bounds.getHeight()-6-4;
        if (extraArea.isEnabledFlag()) {
            c = extraArea.getBounds();
            y = h-c.getHeight();
            s = new Vec2((bounds.getWidth()-c.getWidth())/2, y);
            extraArea.setPosition(s);
            h = y-4;
        };
        if (slots[0].isEnabledFlag()) {
            c = slots[0].getBounds();
            y = h-c.getHeight();
            float mid = bounds.getWidth()/2;
            // The two slots sit 5 units either side of the centre. With mid 200 and a slot width
            // of 30 they go at x 165 and 205, and h drops to 250-10 = 240.
            s = new Vec2(mid-2-3-c.getWidth(), y);
            slots[0].setPosition(s);
            s = new Vec2(mid+2+3, y);
            slots[1].setPosition(s);
            h = y-6-4;
        };
        // When the hand area reports finished, it and the joker area share the full row width.
        // With width 400 and a joker offset of 40, the joker area spans x 350 to 390 and the hand
        // area x 10 to 340, both running from y 10 down to h.
        if (handArea.isFinished()) {
            float right = bounds.getWidth()-6-4;
            if (jokerArea.isEnabledFlag()) {
                float w = jokerArea.getTopOffset();
                jokerArea.setPosition(new Vec2(right-w, z));
                jokerArea.setSecond(new Vec2(w, h-z));
                right -= w+6+4;
            };
            float left = 10;
            handArea.setPosition(new Vec2(left, z));
            handArea.setSecond(new Vec2(right-left, h-z));
            if (!GameView2.debugMode) {
                return;
            }
        };
        // hand and joker areas centred together
        float w = handArea.getProgress();
        // On this path w is the hand's progress plus a 10-unit gap and the joker offset. With
        // progress 100 and offset 40, w = 150, so on a 400-wide rack the hand area starts at x 125
        // and the joker area at x 235.
        if (jokerArea.isEnabledFlag()) {
            w += 10+jokerArea.getTopOffset();
        };
        float mid = bounds.getWidth()/2;
        handArea.setPosition(new Vec2(mid-w/2, z));
        handArea.setSecond(new Vec2(handArea.getProgress(), h-z));
        if (jokerArea.isEnabledFlag()) {
            jokerArea.setPosition
                (new Vec2(mid-w/2+handArea.getProgress()+10, z));
            jokerArea.setSecond(new Vec2(jokerArea.getTopOffset(),
                                         h-z));
        }
    }

    /**
     * Hides or shows the joker area and the slots for the given move.
     */
    void applyState(Move s) {
        boolean test = GameView2.debugMode;
        // No positions are set here; the new flags affect sizes and placement only once layoutAll
        // runs again.
        jokerArea.setEnabledFlag(s.isPanelShown());
        // Both slots are enabled exactly when the move's draw mode is anything other than NONE.
        boolean twin = (s.getDrawMode()!=OpLevel.NONE);
        int q = 0;
        while (q<2) {
            slots[q].setEnabledFlag(twin);
            q++;
            if (test) break;
        };
        extraArea.showCountdown(s.getCountdown());
    }

    void updateModel(CardScene v) {
        handArea.switchMode(v);
        slots[0].refresh();
        slots[1].refresh();
    }

    void clearExtra() {
        extraArea.layoutLabels();
    }

    void refreshSlots() {
        boolean test = GameView2.debugMode;
        handArea.refresh();
        if (jokerArea.isEnabledFlag()) {
            jokerArea.refresh();
        };
        if (slots[0].isEnabledFlag()) {
            int i = 0;
            while (i<2) {
                slots[i].updateHighlight();
                i++;
                if (test) break;
            }
        }
    }

    /**
     * Paints the background with a raised border and a sunken border
     * around each visible area.
     */
    void paintBackground(GraphicsContext g) {
        boolean test = GameView2.debugMode;
        BackgroundImage brick;
        brick = painter.getResource();
        brick.paint(g, bounds);
        g.drawBevel(bounds, prefInt, BevelStyle.RAISED);
        // The shared scratch rect is reset from each area's bounds and grown by the border width
        // on all sides, so each sunken bevel lies just outside its area.
        s.setRect(handArea.getBounds()).inflate(prefInt, prefInt);
        g.drawBevel(s.toRect(), prefInt, BevelStyle.SUNKEN);
        if (jokerArea.isEnabledFlag()) {
            s.setRect(jokerArea.getBounds()).inflate(prefInt, prefInt);
            g.drawBevel(s.toRect(), prefInt, BevelStyle.SUNKEN);
        };
        if (slots[0].isEnabledFlag()) {
            int i = 0;
            while (i<slots.length) {
                s.setRect(slots[i].getBounds()).inflate(prefInt, prefInt);
                g.drawBevel(s.toRect(), prefInt, BevelStyle.SUNKEN);
                i++;
                if (test) break;
            }
        }
    }

    /**
     * Scratch rect for the sunken borders.
     */
    private final MutableRect s = new MutableRect();

    /**
     * Width of the raised and sunken borders.
     */
    private static final float prefInt = 3f;

    private static final String[] strings = { decode("") };

    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int k = 0; k < chars.length; k++) {
            int key;
            switch (k % 5) {
                case 0:
                    key = 106;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 22;
                    break;
                case 3:
                    key = 105;
                    break;
                default:
                    key = 34;
                    break;
            }
            chars[k] = (char) (chars[k] ^ key);
        }
        return new String(chars).intern();
    }
}
