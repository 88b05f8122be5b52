package alnodor.entrypoint;

import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

import alnodor.Game;
import alnodor.GameWindow;
import alnodor.RunningProgram;

/** The program starts through its entry point, opens its main window with the three tabs and runs its game loop (under Xvfb). */
class AlnodorMainTest
{
  @Test
  void startOpensMainWindow() throws Exception
  {
    Game game = RunningProgram.game();
    JFrame window = RunningProgram.window();
    assertNotNull( window );
    assertSame( game, GameWindow.current );
    // the tabs are added on the event thread, after the window shows
    assertNotNull( RunningProgram.poll( () -> game.getMenu().getTabs().getTabCount() == 3 ) );

    // the game loop runs: its clock moves on from frame to frame
    long frame = game.getMenus().getLastNanos();
    long deadline = System.currentTimeMillis() + 10000;
    while ( game.getMenus().getLastNanos() == frame && System.currentTimeMillis() < deadline )
      Thread.sleep( 50 );
    assertNotEquals( frame, game.getMenus().getLastNanos() );
  }
}
