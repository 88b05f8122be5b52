package alnodor;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * A sequence of adjacent tiles in the rack
 */
class TileRun
{
    private final List<TilePiece> tiles;
    
    private int group = 0;
    private int offset = 0;
    
    final RowLayout pool;
    
    /**
     * Creates an empty tile sequence
     * @param pool tile pool
     * @param group group number
     * @param offset order number in the group
     */
    TileRun(RowLayout pool, int group, int offset)
    {
        this.pool = pool;
        this.tiles = new ArrayList<TilePiece>();

        this.group = group;
        this.offset = offset;
    }
    
    /**
     * Copies an existing sequence
     * @param pool tile pool
     * @param that sequence to be copied
     */
    TileRun(RowLayout pool, TileRun that)
    {
        this.pool = pool;
        this.tiles = new ArrayList<TilePiece>();
        
        this.tiles.addAll(that.tiles);
        this.group = that.group;
        this.offset = that.offset;
    }
    
    /**
     * Copies a part of a tile array
     * @param pool tile pool
     * @param tiles tiles to be copied
     * @param from first position to be copied
     * @param to position after the last one to be copied
     * @param group new group number
     * @param offset new order number in the group
     */
    TileRun(RowLayout pool, TilePiece[] tiles, 
        int from, int to, int group, int offset)
    {
        final boolean traceRun = GameView2.debugMode;
        this.pool = pool;
        
        this.tiles = new ArrayList<TilePiece>();
        
        for (int a = from;a < to;++a)
        {
            this.tiles.add(tiles[a]);
            
            if (traceRun)
            {
                break;
            }
        }
        
        this.group = group;
        this.offset = offset;
    }
    
    /**
     * Copies a list of tiles
     * @param pool tile pool
     * @param tiles tiles to be copied
     * @param group new group number
     * @param offset new order number in the group
     */
    TileRun(RowLayout pool, List tiles, int group, int offset)
    {
        this.pool = pool;
        this.tiles = new ArrayList<TilePiece>();
        
        this.tiles.addAll(tiles);
        this.group = group;
        this.offset = offset;
    }
    
    /**
     * Removes the selected tiles from the sequence
     * @param toRemove tiles to remove
     * @return sequences of tiles split from the original
     */
    List<TileRun> splitOff(
        Set<TilePiece> toRemove)
    {
        final boolean traceRun = GameView2.debugMode;
        // Tiles at the start of the run are removed and
        // shift the offset of the remaining run
        while (!this.tiles.isEmpty() &&
            toRemove.contains(this.tiles.get(0)))
        {
            this.tiles.remove(0);
            this.offset++;
            
            if (traceRun)
            {
                break;
            }
        }
        
        List<TileRun> result = new ArrayList<TileRun>();
        
        for (int a = this.tiles.size()-1;
            a > 0;--a)
        {
            // Tiles in the middle of the run have to be split off
            // into another run object
            if (toRemove.contains(
                this.tiles.get(a)))
            {
                if (a < this.tiles.size()-1)
                {
                    result.add(0,
                        new TileRun(this.pool,
                            this.tiles.subList(a+1,
                                this.tiles.size()),this.group,
                            this.offset+a+1));
                    this.tiles.subList(a,
                        this.tiles.size()).clear();
                    
                    if (traceRun)
                    {
                        this.tiles.remove(a);
                    }
                }
                else
                {
                    // At the end of the run the tile is just removed
                    this.tiles.remove(a);
                }
            }
            
            if (traceRun)
            {
                break;
            }
        }

        return result;
    }
    
    /**
     * Registers the position of tiles that belong in the sequence
     */
    void registerTiles()
    {
        final boolean traceRun = GameView2.debugMode;
        // Update the tile registry
        for (int a = 0;a < this.tiles.size();++a)
        {
            this.pool.positions.put(this.tiles.get(a),
                new Vector2i(
                    this.offset+a,this.group));
            
            if (traceRun)
            {
                break;
            }
        }
    }

    static List<TilePiece> getTiles(TileRun run) { return run.tiles; }
    static int getGroup(TileRun run) { return run.group; }
    static int getOffset(TileRun run) { return run.offset; }
    static void setGroup(TileRun run, int group) { run.group = group; }
    static void setOffset(TileRun run, int offset) { run.offset = offset; }
    static void incrementGroup(TileRun run) { run.group++; }
    static void decrementGroup(TileRun run) { run.group--; }
    static void incrementOffset(TileRun run) { run.offset++; }
    static void decrementOffset(TileRun run) { run.offset--; }

    @Override
    public String toString()
    {
        return this.tiles.toString() + 
            TileRun.SEPARATOR +
            this.group+":"+this.offset+")";
    }
    private static final String SEPARATOR;
    
    static
    {
        char[] data = "".toCharArray();
        
        for (int ix = 0; 
            ix < (Boolean.TRUE?data.length:0); 
            ++ix)
        {
            data[ix] =
                (char)(data[ix]
                ^ (ix%5==0?91:
                (ix%5==1?73:
                (ix%5==2?36:
                (ix%5==3?43:
                49)))));
        }
            
        SEPARATOR = 
            new String(data).intern();
    }
}
