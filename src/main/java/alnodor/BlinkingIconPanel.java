/*
 * A small bevelled Swing panel that shows one icon, either steadily or blinking. The icon is
 * painted only while active is set; alerting makes it steady, and otherwise a 300 ms Swing timer
 * flips blinkOn and repaints. setActive and setAlerting do not change fields directly: they
 * schedule task objects, which reach the private state through the static accessors at the bottom.
 * The panel also registers with the game environment as an Action3, whose run2 schedules a stop
 * task.
 */
package alnodor;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.Timer;

public final class BlinkingIconPanel
    extends JPanel
    implements ActionListener, Action3 {
    //-------------   wiring references   --------------------------------------------
    private final Game context;
    //------------------------------------------------------------------------------
    private final Icon icon;
    /**
     *    the icon is only painted while this is set
     */
    private boolean active = false;
    /**
     *    when set, the icon is shown steadily instead of blinking
     */
    private boolean alerting = false;

    private final Timer blinkTimer;
    /**
     *    state of the blinker
     */
    private boolean blinkOn = false;
    //------------------------------------------------------------------------------
    private static final String[] strings;
    static {
        // Fills the three-entry table the same way. mode starts at -1, so the first pass fills
        // slot 0, the pass after mode 0 fills slot 2, and the pass after mode 1 fills slot 2 and
        // publishes the array. Each character is XORed with a key chosen by its position modulo 5.
        String[] decoded = new String[3];
        String[] out = decoded; int index = 0;
        String source = ""; int mode = -1;
        l1:
        while (true) {
            int prevMode = mode;
            char[] chars = source.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] chars1 = chars;
            int go;
            if (length == 1) go = 0;
            else go = 1;
            while (true) {
                if (go != 0) {
                    if ((end = end) <= pos) {
                        String str = new String(chars1).intern();
                        int k = end;
                        switch (prevMode) {
                            case 0:
                                out[index] = str; out = decoded;
                                index = 2; source = ""; mode = 1;
                                continue l1;
                            case 1:
                                out[index] = str; out = decoded;
                                strings = decoded;
                                break l1;
                        }
                        out[index] = str; out = decoded;
                        index = 1; source = ""; mode = 0;
                        continue l1;
                        }
                    go = 0;
                } else {
                    char[] chars2 = chars1; int k = pos;
                    while (true) {
                        char ch = chars2[k];
                        int key;
                        switch ((pos) % 5) {
                            case 0: key = 111; break;
                            case 1: key = 60; break;
                            case 2: key = 75; break;
                            case 3: key = 4; break;
                            default: key = 81;
                        }
                        chars2[k] = (char)(ch ^ key); pos++;
                        if ((end = end) != 0) {
                            go = 1;
                            break;
                        }
                        chars2 = chars1;
                        k = end;
                    }
                }
            }
        }
    }
    //------------------------------------------------------------------------------
    public BlinkingIconPanel(Game game) {
        context = game;
        Icon loaded = context.getImages().getIcon(strings[2]);
        // A missing image falls back to a 1x1 transparent image, so sizing and painting never deal
        // with a null icon.
        icon = loaded != null ? loaded : new ImageIcon(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB));
        setBorder(
            BorderFactory.createLoweredBevelBorder()
        );
        // Adds room for the bevel border. A 16x16 icon gives a 22x20 preferred and minimum size,
        // and the maximum keeps the width at 22 but lets the height grow without limit.
        Dimension size = new Dimension(
            icon.getIconWidth() + 6, icon.getIconHeight() + 4);
        setPreferredSize(size);
        setMaximumSize(new Dimension(size.width, Integer.MAX_VALUE));
        setMinimumSize(size);
        // The panel starts hidden and the timer is not started here. In this file the timer starts
        // only in applyAlerting.
        setVisible(false);
        blinkTimer = new Timer(300, this);
        // Registers the panel so that the environment can call run2.
        context.getEnvironment().addListener(this);
    }
    //------------------------------------------------------------------------------
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // While alerting, the icon is drawn every repaint. Otherwise it is drawn only on ticks
        // where blinkOn is true, giving a 600 ms on/off cycle.
        if (active && ( 
            alerting
            || blinkOn
            )) {
            icon.paintIcon(
                this, g,
                (getWidth() - icon.getIconWidth())/2,
                (getHeight() - icon.getIconHeight())/2
            );
        }
    }
    //------------------------------------------------------------------------------
    public void setActive(boolean value) {
        new VisibilityUpdate(this, value).schedule();
    }
    //------------------------------------------------------------------------------
    public void setAlerting(boolean value) {
        new FlagUpdateTask(this, value).schedule();
    }
    private void applyAlerting(boolean value) {
        // Repeating the current value does nothing, so the timer is not restarted and there is no
        // repaint.
        if (alerting != value) {
            alerting = value;
            // Switching alerting on stops blinking and uses the tooltip from entry 0. When
            // Flags.debugLevel is nonzero, blinking resumes with the tooltip from entry 1.
            if (alerting) {
                blinkTimer.stop();
                setToolTipText(context.getMessages().get(strings[0]));
                if (Flags.debugLevel != 0) {
                    blinkOn = true;
                    blinkTimer.start();
                    setToolTipText(context.getMessages().get(strings[1]));
                }
            } else {
                // Switching alerting off restarts blinking from the visible phase, so the icon
                // appears at once rather than after the first tick.
                blinkOn = true;
                blinkTimer.start();
                setToolTipText(context.getMessages().get(strings[1]));
            }
            repaint();
        }
    }
    //------------------------------------------------------------------------------
    @Override
    public void actionPerformed(ActionEvent ev) {
        // Only events from the panel's own timer toggle the blink phase.
        if (ev.getSource() == blinkTimer) {
            blinkOn = !blinkOn;
            repaint();
        }
    }
    //------------------------------------------------------------------------------
    @Override
    public void run2() {
        new StopTask2(this).schedule();
    }
    //------------------------------------------------------------------------------
    static boolean isActive(BlinkingIconPanel panel) {
        return panel.active;
    }

    /**
     * Writes the flag directly, with no repaint or timer change, and returns the value written so
     * that callers can chain it.
     */
    static boolean storeActive(BlinkingIconPanel panel, boolean value) {
        panel.active = value;
        return value;
    }

    static boolean storeAlerting(BlinkingIconPanel panel, boolean value) {
        panel.alerting = value;
        return value;
    }

    static Timer getBlinkTimer(BlinkingIconPanel panel) {
        return panel.blinkTimer;
    }

    /**
     * Lets scheduled tasks run the full alerting transition, which includes the timer, tooltip and
     * repaint.
     */
    static void updateAlerting(BlinkingIconPanel panel, boolean value) {
        panel.applyAlerting(value);
    }
    //------------------------------------------------------------------------------
}
