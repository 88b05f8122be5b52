package alnodor;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts the program: turns the command line into the options map, hands it to the application and
 * shows the application in its window.
 */
public final class Launcher
{
  /**
   * Starts with options given as {@code name=value} arguments: {@code true} and {@code false} become
   * {@code Boolean}s, any other value a {@code File}.
   */
  public void start( String[] args )
  {
    Map<String,Object> options = new HashMap<String,Object>();
    for ( String arg : args )
    {
      int split = arg.indexOf( '=' );
      String name = split < 0 ? arg : arg.substring( 0, split );
      String value = split < 0 ? "true" : arg.substring( split + 1 );
      if ( value.equalsIgnoreCase( "true" ) || value.equalsIgnoreCase( "false" ) )
        options.put( name, Boolean.valueOf( value ) );
      else
        options.put( name, new File( value ) );
    }
    startWithOptions( options );
  }


  /**
   * Starts with the given options, handed on to the application as they are.
   */
  public void startWithOptions( Map<String,Object> options )
  {
    GameApplication application = new GameApplication( options );
    application.initialize();
    WindowFrame window = new WindowFrame( application, application.getTitle(),
        application.getWindowBounds(), application.loadIcon() );
    window.start5();
  }
}// Launcher
