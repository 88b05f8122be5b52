/*
 * Holds the state of one input selection: a grid cell, a set of flags, a count, and a world
 * position computed from the cell on demand. Its mutators are private and are reached only through
 * the static wrappers at the end, which code in this package calls on the instance. A cell change
 * sets dirty and clears pending, and begin sets pending again, so after begin the next move must
 * pass the distance limit in moveTo before the cell changes.
 */
package alnodor;

public final
class PlayState
{
  private int row, col;
  private Vec2 cached;
  private boolean pending, dirty, active, complete,
      stopped, flagged, multi;
  private int remaining;
  final InputDispatcher owner;


  private
  PlayState( InputDispatcher inp )
  {
    pending = dirty = active = complete = stopped = flagged = multi = false;
    row = col = 0; cached = null; remaining = 0;
    owner = inp;
  }


  public Vec2 getPosition()
  {
    // The owner's host layout converts the cell to world space; only reset clears the cached
    // value.
    if( cached == null ) cached = // refresh
        InputDispatcher.getHost( owner ).getLayout().toWorld( new Vec2( row, col ) );
    return cached;
  }


  public boolean isDirty(){ return dirty; }
  public boolean isActive(){ return active; }
  public boolean isComplete(){ return complete; }
  public boolean isMulti(){ return multi; }
  public boolean isStopped(){ return stopped; }
  public boolean isFlagged(){ return flagged; }


  private void reset()
  {
    dirty = complete = stopped = flagged = false;
    cached = null; remaining = 0;
  }


  private void moveTo( int q, int w )
  {
    boolean y = q != row || w != col; // compare old position
    if( y && pending )
    {
      // This is the larger axis distance: moving from (2,3) to (4,3) gives 2, which must reach
      // getLimit() before the selection changes.
      y = Math.max( Math.abs(q-row), Math.abs(w-col) ) >= InputDispatcher.getLimit();
      // ^ check if input has moved enough to allow a changed selection
    }
    if( y )
    {
      row = q; col = w; // select new cell
      dirty = true; pending = false;
    }
  }


  private void begin( int n )
  {
    active = pending = complete = true; dirty = false;
    multi = n > 1;
  }


  private void stop()
  {
    pending = active = false; stopped = true;
  }


  private void flag()
  {
    active = flagged = true;
  }


  private void consume( int n )
  {
    remaining -= n;
  }


  /**
   * The only non-private constructor; it requires a ConstructorTag and then delegates to the
   * private one.
   */
  PlayState( InputDispatcher inp, ConstructorTag key )
  {
    this( inp );
  }


  // static access to the private operations
  static void resetInstance( PlayState a ){ a.reset(); }
  static void moveInstance( PlayState a, int w, int h ){ a.moveTo( w, h ); }
  static void beginInstance( PlayState a, int n ){ a.begin( n ); }
  static void flagInstance( PlayState a ){ a.flag(); }
  static void stopInstance( PlayState a ){ a.stop(); }
  static void consumeInstance( PlayState a, int n ){ a.consume( n ); }
}// PlayState
