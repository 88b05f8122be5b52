package alnodor;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import javax.swing.Icon;

/**
 * IconCache is used to cache icons and load them on demand.
 */
public abstract
class IconCache
{
  private final CacheBase resources;
  private final ResourceType settings;


  /**
   * Create an empty icon cache to load icons from.
   * 
   * @param c - the cache to get the images from
   * @param conf - the resource settings
   */
  public
  IconCache( CacheBase c, ResourceType conf )
  {
    resources = c;
    settings = conf;
  }


  private final Map<String,Icon> iconMap = new HashMap<String,Icon>();
  private static final Dimension defaultSize = new Dimension( 150, 100 );

  private final Set<TextCallback> listeners = new HashSet<TextCallback>();
  private final Queue<Pair<String,String>> pendingRequests
      = new LinkedList<Pair<String,String>>();

  private LoaderThread loader = null;


  /**
   * Register a callback.
   *
   * @param cb - the text callback to register
   */
  public
  final
  void addListener( TextCallback cb )
  {
    synchronized( this ){ listeners.add( cb ); }
  }


  /**
   * Unregister a callback.
   *
   * @param cb - the text callback to unregister
   */
  public
  final
  void removeListener( TextCallback cb )
  {
    synchronized( this ){ listeners.remove( cb ); }
  }


  /**
   * Get the icon associated with {@code n} or return {@code null} and
   *    queue a load request, starting the loader if none is running.
   * @param n - the path of the icon to get
   * @return the icon associated with {@code n} or {@code null} if it is
   *         not cached yet
   */
  public
  final
  Icon getIcon( String n )
  {
    // The key is built outside the lock, so toCacheKey must not depend on the cache's guarded
    // state.
    String k = toCacheKey( n );
    synchronized( this )
    {
      // containsKey is checked rather than a null result, so a key stored with a null icon counts
      // as cached.
      if( iconMap.containsKey(k) )
      {
        return iconMap.get(k); // get cached icon
      }
      else // queue the request
      {
        // Each miss queues a request, so asking again before the load finishes queues the same
        // path twice.
        pendingRequests.add( new Pair<String,String>(n,k) );
        // Only one loader runs at a time, and a new one starts only after setLoader has cleared
        // it.
        if( loader == null )
        {
          (loader = new LoaderThread( this )).start();
        }
      }
    }
    return null;
  }


  protected
  void evictIcon( String k )
  {
    // After eviction the next getIcon returns null and queues a reload.
    synchronized( this ){ iconMap.remove( k ); }
  }


  private
  void cacheIcon( String k, Icon i )
  {
    synchronized( this ){ iconMap.put( k, i ); }
  }


  /**
   * Transform the resource path to a map key.
   * @param n - the resource path to transform
   * @return the map key derived from {@code n}
   */
  protected
  abstract
  String toCacheKey( String n );


  public static
  Dimension defaultSize()
  {
    // Returns a copy so callers cannot change the shared default.
    return new Dimension( defaultSize );
  }


  // static access to the private state
  static Queue getPendingQueue( IconCache c ){ return c.pendingRequests; }
  static LoaderThread setLoader( IconCache c, LoaderThread l ){ return c.loader = l; }
  static ResourceType getSettings( IconCache c ){ return c.settings; }
  static CacheBase getResources( IconCache c ){ return c.resources; }
  static void cacheIconOf( IconCache c, String s, Icon i ){ c.cacheIcon( s, i ); }
  static Set getListeners( IconCache c ){ return c.listeners; }
}// IconCache
