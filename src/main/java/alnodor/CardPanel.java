/*
 * A card-layout panel switches among three cards registered under strings[0], strings[1] and
 * strings[2]. showLoading shows the strings[1] card and resets the strings[5] output handler with
 * a fresh TextBuffer. It then writes a title and the dialog text, and either saves a report at
 * once or starts a FeedbackReporter on a worker thread. showHome either notifies the DialogPage
 * sink or shows the strings[2] card, depending on mode and sink. Package-level static accessors
 * expose mode, sink, controller and the three card actions to code holding a CardPanel.
 */
package alnodor;

import java.awt.CardLayout;

import javax.swing.JPanel;

public final class CardPanel extends JPanel {
   private final Game controller;
   private final CardLayout cards;
   /**
    * May be null; showHome and stopWorker both check for null before notifying it.
    */
   private final DialogPage sink;
   /**
    * Set only by showLoading and null until the first start. stopWorker interrupts it but leaves
    * the reference in place.
    */
   private Thread worker = null;
   private final ReportType mode;
   private static final String[] strings;

   /**
    * The three card names here must match those later passed to cards.show. Each child panel is
    * constructed with this panel.
    */
   public CardPanel(Game controller, ReportType mode, DialogPage sink) {
      this.controller = controller;
      this.mode = mode;
      this.sink = sink;
      this.cards = new CardLayout();
      this.setLayout(this.cards);
      this.add(new DialogPanel(this), strings[0]);
      this.add(new ProgressPanel(this), strings[1]);
      this.add(new ResultPanel(this), strings[2]);
   }

   /**
    * The strings[5] handler is finished and replaced by a new TextBuffer before anything is
    * dispatched, so the title and dialog text both go to the new buffer.
    */
   private void showLoading(String dialogText, String reason, boolean attachExceptionToResult) {
      this.cards.show(this, strings[1]);
      this.controller.getOutput().finishHandler(strings[5]);
      this.controller.getOutput().addHandler(strings[5], new TextBuffer());
      String dialogTitle = strings[4];
      this.controller.getOutput().dispatch(strings[5], dialogTitle);
      this.controller.getOutput().dispatch(strings[5], dialogText);
      // When BytecodeDumper.dirty is set and the host is not in game, the report is saved straight
      // from the output and showHome runs. With Game.ENABLED false the method returns here;
      // otherwise it still goes on to start the worker.
      if (BytecodeDumper.dirty && !this.controller.getHost().isInGame()) {
         BytecodeDumper.saveReport(this.controller.getOutput());
         this.showHome();
         if (!Game.ENABLED) {
            return;
         }
      }

      // The reporter gets this panel plus the reason, text and attach flag. The thread is named
      // strings[3] and started without joining, so the caller returns at once.
      this.worker = new Thread(new FeedbackReporter(this, reason, dialogText, attachExceptionToResult), strings[3]);
      this.worker.start();
   }

   /**
    * For any mode other than BUG with a sink present, the sink is notified. The result card is
    * shown in the other cases, and also after notifying when Game.ENABLED is true. For example,
    * mode BUG with a sink goes straight to the result card.
    */
   private void showHome() {
      if (this.mode != ReportType.BUG && this.sink != null) {
         this.sink.notifyListener();
         if (!Game.ENABLED) {
            return;
         }
      }

      this.cards.show(this, strings[2]);
   }

   /**
    * Interrupt only sets the worker's interrupt status, so the reporter stops early only if it
    * checks for that. The sink is notified even when no worker was ever started.
    */
   private void stopWorker() {
      if (this.worker != null) {
         this.worker.interrupt();
      }

      if (this.sink != null) {
         this.sink.notifyListener();
      }

   }

   /**
    * Package-level accessors like this one let classes given a CardPanel reach its private state
    * and actions without those members becoming public.
    */
   static ReportType getMode(CardPanel cardPanel) {
      return cardPanel.mode;
   }

   static DialogPage getSink(CardPanel cardPanel) {
      return cardPanel.sink;
   }

   static Game getController(CardPanel cardPanel) {
      return cardPanel.controller;
   }

   static void stopWorkerOf(CardPanel cardPanel) {
      cardPanel.stopWorker();
   }

   static void showLoadingOf(CardPanel cardPanel, String dialogText, String reason, boolean attachExceptionToResult) {
      cardPanel.showLoading(dialogText, reason, attachExceptionToResult);
   }

   static void showHomeOf(CardPanel cardPanel) {
      cardPanel.showHome();
   }

   // Decodes the string table used by this class.
   static {
      // Each outer pass stores one interned String at slot. The default branch fills slot 0, steps
      // 0 through 4 fill slots 1 to 5, and step 4 publishes the table.
      String[] table = new String[6];
      String[] target = table;
      int slot = 0;
      String encoded = "";
      int step = -1;

      decode:
      while (true) {
         int current = step;
         char[] chars = encoded.toCharArray();
         int length = chars.length;
         int index = 0;
         int end = length;
         char[] buffer = chars;
         boolean decoded;
         if (length == 1) {
            decoded = false;
         } else {
            decoded = true;
         }

         while (true) {
            if (!decoded) {
               char[] work = buffer;
               int pos = index;

               while (true) {
                  char ch = work[pos];
                  int key;
                  switch (index % 5) {
                     case 0:
                        key = 109;
                        break;
                     case 1:
                        key = 121;
                        break;
                     case 2:
                        key = 69;
                        break;
                     case 3:
                        key = 96;
                        break;
                     default:
                        key = 65;
                  }

                  work[pos] = (char)(ch ^ key);
                  ++index;
                  if (end != 0) {
                     break;
                  }

                  work = buffer;
                  pos = end;
               }

               decoded = true;
               continue;
            }

            if (end <= index) {
               String value = (new String(buffer)).intern();
               switch (current) {
                  case 0:
                     target[slot] = value;
                     target = table;
                     slot = 2;
                     encoded = "";
                     step = 1;
                     continue decode;
                  case 1:
                     target[slot] = value;
                     target = table;
                     slot = 3;
                     encoded = "";
                     step = 2;
                     continue decode;
                  case 2:
                     target[slot] = value;
                     target = table;
                     slot = 4;
                     encoded = "";
                     step = 3;
                     continue decode;
                  case 3:
                     target[slot] = value;
                     target = table;
                     slot = 5;
                     encoded = "";
                     step = 4;
                     continue decode;
                  case 4:
                     target[slot] = value;
                     strings = table;
                     break decode;
                  default:
                     target[slot] = value;
                     target = table;
                     slot = 1;
                     encoded = "";
                     step = 0;
                     continue decode;
               }
            }

            decoded = false;
         }
      }
   }
}
