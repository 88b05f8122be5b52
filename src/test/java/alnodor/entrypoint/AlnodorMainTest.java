package alnodor.entrypoint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

import alnodor.Game;
import alnodor.GameWindow;
import alnodor.RunningProgram;

/** The program starts through its entry point and opens its main window with the three tabs (run under Xvfb). */
class AlnodorMainTest
{
  @Test
  void startOpensMainWindow() throws Exception
  {
    Game game = RunningProgram.game();
    JFrame window = RunningProgram.window();
    assertNotNull( window );
    assertSame( game, GameWindow.current );
    assertEquals( 3, game.getMenu().getTabs().getTabCount() );
  }
}
