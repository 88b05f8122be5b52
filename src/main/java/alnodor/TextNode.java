/*
 * Lays out and draws one line of attributed text for a TileStyle. The constructor installs
 * defaults for state, text, width and rotation, seeds the color animation from the style's color
 * for the state, and computes the first layout. Changes to text, width or rotation redo the
 * layout, and a state change starts a color transition. Clock ticks advance that transition and
 * redo the layout when the style's font attributes change. render draws the cached text rotated
 * about its device origin.
 */
package alnodor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.TextMeasurer;
import java.awt.geom.AffineTransform;
import java.text.AttributedString;
import java.util.HashMap;
import java.util.Map;

/**
 * Node that renders a single line of text. The text is shortened until it
 * fits the configured width and is rotated by the configured quarter turn.
 */
class TextNode extends IconDelegate {

    private static final String ellipsis = decode("");

    final TileStyle owner;
    private final ColorTransition paint;

    private AttributedString attributedText = null;

    public TextNode(TileStyle node, PropertyIcon model) {
        super(model);
        boolean flag = Card.flag;
        owner = node;
        Map defaults = new HashMap();
        defaults.put(ComponentProperty.STATE, Emphasis.NORMAL);
        defaults.put(ComponentProperty.TEXT, "");
        defaults.put(ComponentProperty.WIDTH, -1);
        defaults.put(ComponentProperty.ROTATE, QuarterTurn.NO_TURN);
        model.replaceProperties(defaults);
        paint = new ColorTransition((Color) TileStyle.getColors(node).get((Emphasis) model.getProperty(ComponentProperty.STATE)));
        TileStyle.refreshAttributes(node);
        updateLayout();
        if (BuildInfo.counter != 0)
            Card.flag = !flag;
    }

    // Reverses the XOR applied to the string constants.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 101;
                    break;
                case 1:
                    key = 96;
                    break;
                case 2:
                    key = 101;
                    break;
                case 3:
                    key = 111;
                    break;
                default:
                    key = 25;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Empty text or missing font attributes clear the text and force empty bounds.
     */
    private void updateLayout() {
        boolean flag = Card.flag;
        String s = (String) getProperties().getProperty(ComponentProperty.TEXT);
        FloatRect bounds;
        if (s.isEmpty() || TileStyle.getFontAttributes(owner) == null) {
            attributedText = null;
            bounds = FloatRect.EMPTY;
            if (!flag) {
                getProperties().forceAlignment(bounds);
                return;
            }
        }
        // Width at or below zero means no limit; a positive width is scaled by the model scale.
        float width = ((Number) getProperties().getProperty(ComponentProperty.WIDTH)).floatValue();
        if (width > 0)
            width *= TileStyle.getContext(owner).getModel().getScale();
        FontRenderContext context = TileStyle.getContext(owner).createGraphics().getGraphics().getFontRenderContext();
        boolean firstPass = true;
        int idx = 0;
        Rectangle r;
        // With Card.flag false the text is measured until it fits. The first overflow cuts at the
        // line-break index for the width, each later pass drops one more character, and the
        // ellipsis is appended each time. For example, a break at 10 tries 10 characters plus the
        // ellipsis, then 9, and so on; a cut below 1 drops the text with zero bounds.
        do {
            attributedText = new AttributedString(s, TileStyle.getFontAttributes(owner));
            TextMeasurer measurer = new TextMeasurer(attributedText.getIterator(), context);
            r = measurer.getLayout(0, s.length()).getPixelBounds(context, 0.f, 0.f);
            if (width <= 0 || r.x + r.width <= width && !flag)
                break;
            if (firstPass) {
                idx = measurer.getLineBreakIndex(0, width);
                firstPass = false;
                if (flag)
                    idx--;
            } else {
                idx--;
            }
            if (idx < 1) {
                attributedText = null;
                r.setBounds(0, 0, 0, 0);
                if (!flag)
                    break;
            }
            s = s.substring(0, idx) + ellipsis;
        } while (!flag);
        ((QuarterTurn) getProperties().getProperty(ComponentProperty.ROTATE)).rotateRectangle(r);
        bounds = TileStyle.getParentRoot(owner).getCanvas().toBounds(r);
        getProperties().forceAlignment(bounds);
    }

    /**
     * Falls back to the NORMAL color when the style has none for the state.
     */
    private void applyColor(Emphasis state) {
        Color c = (Color) TileStyle.getColors(owner).get(state);
        if (c == null)
            c = (Color) TileStyle.getColors(owner).get(Emphasis.NORMAL);
        paint.transitionTo(c, TileStyle.getScaleOf(owner));
    }

    /**
     * Keeps no properties of its own: every key is reported absent and read as null.
     */
    @Override
    protected boolean hasProperty(PropertyKey key) {
        return false;
    }

    @Override
    protected Object getProperty(PropertyKey key) {
        return null;
    }

    @Override
    protected void onPropertyChanged(PropertyKey key, Object oldValue, Object newValue) {
        if (key == ComponentProperty.TEXT || key == ComponentProperty.WIDTH
                || key == ComponentProperty.ROTATE) {
            updateLayout();
            if(!Card.flag)
                return;
        }
        if (key == ComponentProperty.STATE)
            applyColor((Emphasis)newValue);
    }

    @Override
    protected void setListener(FrameClock event) {
        // Advances the color animation and refreshes properties only when it reports a change; the
        // layout is redone if the style's attributes changed.
        if (paint.beginAnimation(event))
            getProperties().refresh();
        if (TileStyle.refreshAttributes(owner))
            updateLayout();
    }

    @Override
    protected void render(GraphicsContext context, Vec2 position) {
        if (attributedText != null) {
            // Attributes are rechecked before drawing, and a fresh layout may clear the text, in
            // which case nothing is drawn.
            if (TileStyle.refreshAttributes(owner)) {
                updateLayout();
                if (attributedText == null)
                    return;
            }
            Vec2 origin = context.getCanvas().toDevice(position);
            Graphics2D d2d = context.getGraphics();
            d2d.setColor(paint.getCurrentColor());
            // The transform is saved and restored so the rotation does not affect later drawing on
            // the same graphics.
            AffineTransform saved = d2d.getTransform();
            d2d.rotate(((QuarterTurn)getProperties().getProperty(ComponentProperty.ROTATE)).getRadians(), origin.getX(), origin.getY());
            d2d.drawString(attributedText.getIterator(), origin.getX(), origin.getY());
            d2d.setTransform(saved);
        }
    }

}
