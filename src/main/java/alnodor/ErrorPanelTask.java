/*
 * Runnable that replaces the game's root content pane with an error panel that the host builds for
 * a throwable. When there is no root pane or no panel, it only prints the stack trace. If building
 * or installing the panel throws, it prints that trace, then the label, then the original trace.
 */
package alnodor;

import javax.swing.JPanel;
import javax.swing.JRootPane;

class ErrorPanelTask implements Runnable {
    final Throwable error;
    final BaseGame game;
    private static final String label;

    static {
        // The label is built once, by XORing each character of the stored text with a repeating
        // cycle of five keys.
        char[] chars = "".toCharArray();
        for (int n = 0, len = chars.length; n < len; ++n)
        {
            switch(n % 5)
             {
             case 0:
                 chars[n] = (char)(chars[n] ^ '!');
                  break;
             case 1:
                 chars[n] = (char)(chars[n] ^ '<');
                  break;
             case 2:
                 chars[n] = (char)(chars[n] ^ 'H');
                  break;
             case 3:
                 chars[n] = (char)(chars[n] ^ 'o');
                  break;
             default:
                 chars[n] = (char)(chars[n] ^ 0x0D);
                  break;
             }
        }

        label = new String(chars).intern();
    }

    ErrorPanelTask(BaseGame game, Throwable t) {
        this.game = game;
        error = t;
    }

    @Override
    public void run()
    {
        try
        {
            JPanel panel = game.host.buildErrorPanel(error);

            JRootPane root = game.getRootPane();
            if (root == null || panel == null)
            {
                error.printStackTrace();
            }
            else
            {
                root.setContentPane(panel);
                // Revalidates the root so the new content pane is laid out at once.
                root.validate();
                // With GameWindow.instanceCount at zero it returns quietly. Otherwise the trace is
                // also printed after the panel is shown.
                if (GameWindow.instanceCount == 0)
                    return;
                error.printStackTrace();
            }
        }
        catch (Throwable ex3)
        {
            ex3.printStackTrace();
            System.out.println(label);
            error.printStackTrace();
        }
        return;
    }
}
