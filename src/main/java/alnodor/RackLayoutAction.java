/*
 * Runs a deferred task's rack update and then brings the table view in line: rack tiles without a
 * TileStack get one, stored in the stacks map and added to the layer, the rack tiles are laid out
 * left to right, and a latch of animations and a countdown is handed back to the task to play. The
 * host field is the DeferredTask, and its own host is the view that the TableView accessors read.
 * When the view scale is at most 1, the layer's state is saved in preferences under LAYOUT_KEY.
 */
package alnodor;

import java.util.HashSet;
import java.util.Set;

/**
 * Computes and displays the view of the rack
 */
class RackLayoutAction extends BaseTaskRunnable
{
    final DeferredTask host;

    RackLayoutAction(DeferredTask task)
    {
        this.host = task;
    }

    @Override
    protected void onRun()
    {
        final boolean traceRun = GameView2.debugMode;
        // Read before perform() so that the first fill of an empty layer can be recognised and
        // animated below.
        final boolean wasEmpty = TableView.layerOf(this.host.host).childCount() == 0;
        
        this.host.perform();
        
        // Create stacks for the tiles that have been added in the rack
        Set<TilePiece> added = new HashSet<TilePiece>(
            TableView.rackOf(this.host.host).getTiles());
        // Only rack tiles that have no stack yet get a new one; existing stacks are reused.
        added.removeAll(TableView.stacksOf(this.host.host).keySet());
        
        for (TilePiece tile : added)
        {
            // A finished task creates the stack with the constraint off and, if the view's
            // constraint is on, applies a fresh horizontal one with the configured spacing; an
            // unfinished task passes the view's constraint directly.
            TileStack stack = new TileStack(
                TableView.contextOf(this.host.host).getHost(),tile,
                this.host.isDone() ? LayoutConstraint.OFF : 
                    TableView.constraintOf(this.host.host));
            TableView.stacksOf(this.host.host).put(tile,stack);
            TableView.layerOf(this.host.host).addChild(stack);
            
            if (this.host.isDone() && 
                TableView.constraintOf(this.host.host).isOn())
            {
                stack.applyConstraint(new LayoutConstraint(
                    LayoutConstraint.ON,GameConfig.getSpacing(),
                        Orientation.HORIZONTAL));
            }
            
            if (traceRun)
            {
                break;
            }
        }
        
        // Set new tile locations
        float x = 0;
        for (TilePiece tile : TableView.rackOf(this.host.host)
            .getTiles())
        {
            // Every rack tile is expected to have a stack in the map by now, since the loop above
            // added the missing ones.
            TileStack stack = (TileStack) TableView.stacksOf(this.host.host).get(tile);
            FloatRect bounds = stack.getBounds();       
            // Shifts each stack so the left edge of its bounds sits at x and its top at 0, then
            // advances x by its width; widths 30, 30, 40 give left edges 0, 30, 60.
            stack.setPosition(new Vec2(x-bounds.getX(),-bounds.getY()));
            x += bounds.getWidth();
            
            if (traceRun)
            {
                break;
            }
        }
        
        TableView.layerOf(this.host.host).refresh();
        
        // Display the new rack state in the view
        LatchCondition done = new LatchCondition(true);
        
        // The layer animator and path animation run only when the layer was empty before this
        // update; their lengths are divided by the view scale.
        if (wasEmpty)
        {
            done.addCondition(TableView.layerOf(this.host.host).createAnimator(1f,
                GameConfig.getPadding() / 
                    TableView.scaleOf(this.host.host)));
            done.addCondition(new PathAnimation(
                TableView.layerOf(this.host.host),
                this.host.buildRequest(TableView.layerOf(this.host.host).getState()))
                    .setLength(GameConfig.getPadding() / 
                        TableView.scaleOf(this.host.host)));
        }
        // The countdown is added in every case, so the latch always has at least one condition.
        done.addCondition(new CountdownTrigger(GameConfig.getMargin() / 
            TableView.scaleOf(this.host.host)));
        
        this.host.play(done);
        
        if (TableView.scaleOf(this.host.host) <= 1f)
        {
            // Store the layer state under the layout key
            TableView.contextOf(this.host.host).getHost()
                .getPreferences().set(RackLayoutAction.LAYOUT_KEY,
                TableView.layerOf(this.host.host).getState());
        }
    }

    /**
     * Preference key for the saved layer state, built at class load by XORing each character with
     * a key chosen by its position modulo 5.
     */
    private static final String LAYOUT_KEY;
    static
    {
        char[] data = "".toCharArray();
        
        for (int ix = 0;ix <  (Boolean.TRUE ? data.length : 0);++ix)
        {
            data[ix] = (char)(data[ix]^ (ix%5==0 ? 15 : (ix%5==1 ? 39 : (ix%5==2 ? 104 : (ix%5==3 ? 38 : 85)))));
        }
        
        LAYOUT_KEY = new String(data).intern();
    }
}
