package alnodor.entrypoint;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

/** The program starts through its entry point and opens its main window (run under Xvfb). */
class AlnodorMainTest
{
  @Test
  void startOpensMainWindow() throws Exception
  {
    File dataDir = Files.createTempDirectory( "alnodor" ).toFile();
    Map<String,Object> options = new HashMap<String,Object>();
    options.put( "", dataDir );
    AlnodorMain.main( options );

    JFrame window = null;
    long deadline = System.currentTimeMillis() + 30000;
    while ( window == null && System.currentTimeMillis() < deadline )
    {
      for ( Frame frame : Frame.getFrames() )
        if ( frame instanceof JFrame && frame.isShowing() )
          window = (JFrame) frame;
      Thread.sleep( 200 );
    }
    assertNotNull( window );
  }
}
