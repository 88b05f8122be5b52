/*
 * A panel with a label, an indeterminate progress bar and, outside ERROR mode, a button that stops
 * the owner's worker. Rows are added through a ChatLayout builder, with sections spaced 1.5 and
 * 2.0 lines apart. The panel listens to its own button, and in actionPerformed it matches the
 * command string set on that button before calling CardPanel.stopWorkerOf.
 */
package alnodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

class ProgressPanel extends JPanel implements ActionListener {      
   
   final CardPanel owner;

   public ProgressPanel(CardPanel owner)
   {
      this.owner = owner;
      // The ChatLayout has to be installed first, because the next line casts getLayout() to it.
      setLayout(new ChatLayout(this));
      LayoutBuilder2 builder = ((ChatLayout) getLayout()).begin();
      LayoutBuilder2 cell = builder.startComponent(new JLabel(strings[2]));
      JProgressBar progress = new JProgressBar();

      progress.setIndeterminate(true);
      cell = builder.startSection().spacingLines(1.5F).startComponent(progress);
      // Applied to the progress bar's cell, the last component started.
      cell.fullFlex();
      
      // In ERROR mode the panel has no button, so the worker cannot be stopped from here.
      if (CardPanel.getMode(owner) != ReportType.ERROR)
      {
         JButton button = new JButton(strings[1]);

         // actionPerformed checks for this command, so both places must use the same entry.
         button.setActionCommand(strings[0]);
         button.addActionListener(this);
         cell = builder.startSection().spacingLines(2.0F).startComponent(button);
      }
   }

   public @Override void actionPerformed(ActionEvent e)
   {
      // Events with any other command are ignored.
      if (e.getActionCommand().equals(strings[0]))
      {
         CardPanel.stopWorkerOf(this.owner);
      }
   }

   private static final String[] strings;
   // decodes the XOR-encoded string table
   static {
      // The three entries are built the same way: each character is XORed with a key that cycles
      // every five positions, and the result is interned. An empty array skips the loop.
      String[] l_strings = new String[3];
      String l_s = "";
      char[] l_c = l_s.toCharArray();
      char[] l_c2 = l_c;
      for (int l_i = 0, l_i2 = l_c2.length; l_i2 > 0 ? true:false; )
      {
         for (;;)
         {
            l_c[l_i] = (char) (l_c[l_i] ^ 
                  (l_i % 5 == 0 ? 82 : 
                  (l_i % 5 == 1 ? 81 : 
                  (l_i % 5 == 2 ? 115 : 
                  (l_i % 5 == 3 ? 124 : 29)))));
            if (++l_i >= l_i2)
               break;
         }
         break;
      }
      l_s = new String(l_c);
      l_s = l_s.intern();

      l_strings[0] = l_s;
      l_s = "";
      l_c = l_s.toCharArray();
      l_c2 = l_c;
      for (int l_i = 0, l_i2 = l_c2.length; l_i2 > 0 ? true:false; )
      {
         
         for (;;)
         {
            l_c[l_i] = (char) (l_c[l_i] ^ 
                  (l_i % 5 == 0 ? 82 : 
                  (l_i % 5 == 1 ? 81 : 
                  (l_i % 5 == 2 ? 115 : 
                  (l_i % 5 == 3 ? 124 : 29)))));
            if (++l_i >= l_i2)
               break;
         }
         break;
      }
      l_s = new String(l_c);
      l_s = l_s.intern();

      l_strings[1] = l_s;
      l_s = "";
      l_c = l_s.toCharArray();
      l_c2 = l_c;
      for (int l_i = 0, l_i2 = l_c2.length; l_i2 > 0 ? true:false; )
      {
         
         for (;;)
         {
            l_c[l_i] = (char) (l_c[l_i] ^ 
                  (l_i % 5 == 0 ? 82 : 
                  (l_i % 5 == 1 ? 81 : 
                  (l_i % 5 == 2 ? 115 : 
                  (l_i % 5 == 3 ? 124 : 29)))));
            if (++l_i >= l_i2)
               break;
         }
         break;
      }
      l_s = new String(l_c);
      l_s = l_s.intern();

      l_strings[2] = l_s;
      strings = l_strings;
   }
}
