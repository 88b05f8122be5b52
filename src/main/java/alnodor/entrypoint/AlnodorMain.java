package alnodor.entrypoint;

import java.util.Map;

import alnodor.Launcher;

/**
 * The program's entry point.
 *
 * @see Launcher
 */
public final
class AlnodorMain
{
  public static int launchCount = 0;


  /**
   * Main method, standard entry point.
   *
   * @param args - command line arguments
   */
  public
  static
  void main( String[] args )
  {
    new Launcher().start( args );
  }


  /**
   * Main method, entry point taking its options as a {@code Map}.
   *
   * @param args - the options
   */
  public
  static
  void main( Map<String,Object> args )
  {
    new Launcher().startWithOptions( args );
  }
}// AlnodorMain
