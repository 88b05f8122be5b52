/*
 * Repaints the changed regions of the game view into a back buffer, then swaps it with the front
 * buffer that other code reads. Callers queue regions with addRegion into the active tile set.
 * Each render merges those with the previous frame's set, because the buffer being painted last
 * received changes two frames ago. Registered listeners may add more regions before painting. Each
 * region is painted with its own clip, then the buffers swap, the board panel is told which
 * rectangles changed, and the timeline queue is flushed.
 */
package alnodor;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Double-buffered output renderer. Repaints the dirty regions into a back
 * buffer and then swaps it with the front buffer.
 */
public final class DoubleBufferedRenderer {

    /**
     * Reference game instance.
     */
    private final GameWindow game;

    /**
     * Two region sets that alternate each frame in which something is painted.
     */
    private final TileSet[] tileSets = {new TileSet(),
        new TileSet()};

    /**
     * Index of the tile set that collects the regions to refresh; the two
     * tile sets swap roles after every frame in which something was painted.
     */
    private int activeIndex = 0;

    /**
     * Always kept equal to 1 - activeIndex.
     */
    private int inactiveIndex = 1;

    /**
     * Scratch set rebuilt every render from both region sets. Listeners extend it, and it drives
     * painting.
     */
    private final TileSet pending = new TileSet();

    private BufferedImage backBuffer;
    private BufferedImage frontBuffer;

    /**
     * This context draws into the current back buffer and is re-pointed whenever the back buffer
     * is replaced or swapped.
     */
    private final GraphicsContext buffer;

    /**
     * Dirty rectangles.
     */
    private final Set<Rectangle2D.Float> dirtyRects = new HashSet<Rectangle2D.Float>();

    private final Set<RendererFactory> listeners = new HashSet<RendererFactory>();

    DoubleBufferedRenderer(GameWindow game) {
        this.game = game;
        buffer = new GraphicsContext(this.game);
        // Both buffers start as 10x10 placeholders. The size check at the top of render replaces
        // the back buffer with one of the layout size whenever the sizes differ.
        backBuffer = GraphicsContext.createImageForBounds(new Vector2i(10, 10));
        buffer.setImage(backBuffer);
        frontBuffer = GraphicsContext.createImageForBounds(new Vector2i(10, 10));
    }

    public void addRegion(FloatRect region) {
        tileSets[activeIndex].insert(region);
    }

    GraphicsContext getBuffer() {
        return buffer;
    }

    void render() {
        final Vector2i layoutSize = game.getLayout().getSize();
        // The x and y offsets of the layout size are compared with the back buffer's width and
        // height.
        if (backBuffer.getWidth() != layoutSize.getXOffset() || backBuffer.getHeight() != layoutSize.getYOffset()) {
            buffer.disposeGraphics();
            backBuffer = GraphicsContext.createImageForBounds(layoutSize);
            buffer.setImage(backBuffer);
            // Complete refresh if the buffer resized
            tileSets[activeIndex].clear();
            // After a resize, the whole layout bounds become the only region. The older set is
            // cleared because the full repaint covers it.
            tileSets[activeIndex].insert(game.getLayout().getBounds());
            tileSets[inactiveIndex].clear();
        }
        // Merge the rendering regions of the two frames.
        pending.copyFrom(tileSets[activeIndex]);
        // Adding the previous frame's regions brings this buffer up to date with changes it missed
        // while it was the front buffer.
        pending.insertAll(tileSets[inactiveIndex].getTiles());
        dirtyRects.clear();
        if (!pending.isEmpty()) {
            // Listeners run only when there is already something to repaint, and they can only
            // grow the pending set.
            notifyListeners();
            final Graphics2D g = buffer.getGraphics();
            for (FloatRect r : pending.getTiles()) {
                final Rectangle2D.Float rect = new Rectangle2D.Float();
                game.getLayout().mapBounds(r, rect);
                // Each mapped rectangle is widened and heightened by one unit before it serves as
                // both the clip and the dirty area.
                rect.width += 1.0f;
                rect.height += 1.0f;
                dirtyRects.add(rect);
                g.setClip(rect);
                // The whole controller paints each time, but the clip limits the pixels that
                // change to this rectangle.
                game.getController().paint(buffer);
            }
        }
        buffer.disposeGraphics();
        if (!pending.isEmpty()) {
            // Example: if set 0 was active, set 1 becomes active and is cleared. Its regions are
            // now painted into both buffers, while set 0 becomes the previous frame's set.
            activeIndex = 1 - activeIndex;
            inactiveIndex = 1 - activeIndex;
            tileSets[activeIndex].clear();
            // Swap the buffers
            final BufferedImage t = frontBuffer;
            // This assignment is synchronized, as getImage is, so a reader on another thread sees
            // either the old or the new front image.
            synchronized (this) {
                frontBuffer = backBuffer;
            }
            backBuffer = t;
            buffer.setImage(backBuffer);
            // Mark the region as dirty on the underlying component
            final BoardPanel2 state = game.getBoardPanel();
            // With no board panel, the swap still happens but no region refresh is sent.
            if (state != null) {
                for (Rectangle2D.Float r : dirtyRects) {
                    state.refreshRegion(r, frontBuffer);
                }
            }
            // The queue is flushed only on frames that painted something.
            game.getTimeline().getQueue().flush();
        }
    }

    synchronized BufferedImage getImage() {
        return frontBuffer;
    }

    /**
     * Paints a full frame into a fresh image of the layout size, separate from both buffers, and
     * writes it in the given ImageIO format name.
     */
    public void writeImage(OutputStream out, String type) throws IOException {
        final BufferedImage backBuffer = GraphicsContext.createImageForBounds(game.getLayout().getSize());
        final GraphicsContext g = new GraphicsContext(game);
        g.setImage(backBuffer);
        game.getController().paintTo(g);
        g.disposeGraphics();
        ImageIO.write(backBuffer, type, out);
    }

    public void addListener(RendererFactory listener) {
        listeners.add(listener);
    }

    public void removeListener(RendererFactory listener) {
        listeners.remove(listener);
    }

    /**
     * Listeners are asked again in repeated passes as long as any of them adds a region the
     * pending set reports as new, so one listener's region can draw in another's. With a single
     * listener, only one pass runs.
     */
    private void notifyListeners() {
        if (!listeners.isEmpty()) {
            TileSet n;
            boolean confirm;
            do {
                confirm = false;
                for (RendererFactory l : listeners) {
                    n = pending;
                    FloatRect r = l.create(n);
                    if (r != null) {
                        if (n.insert(r)) {
                            confirm = true;
                        }
                    }
                }
                if (listeners.size() == 1) {
                    confirm = false;
                }
            } while (confirm);
        }
    }

}
