package alnodor;

import java.util.Queue;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

/**
 * Loads the icons an icon cache has queued, one after another, and tells its listeners of each one.
 */
final class LoaderThread extends Thread
{
  final IconCache cache;

  LoaderThread( IconCache cache )
  {
    this.cache = cache;
    setDaemon( true );
  }

  @Override
  public void run()
  {
    while( true )
    {
      Pair<String,String> request;
      synchronized( cache )
      {
        request = ( (Queue<Pair<String,String>>) IconCache.getPendingQueue( cache ) ).poll();
        if( request == null )
        {
          IconCache.setLoader( cache, null );
          return;
        }
      }
      Icon icon = IconCache.getResources( cache ).loadIcon( IconCache.getSettings( cache ), request.second );
      IconCache.cacheIconOf( cache, request.second, icon );
      SwingUtilities.invokeLater( new ListenerNotifier( this, request.first ) );
    }
  }
}
