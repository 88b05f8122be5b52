package alnodor;

import java.awt.Color;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class MessagePanel implements Timer2 {
    
    final private Game game;
    
    private String message = " ";
  
    /**
     * Whether {@code message} is shown with the highlight colours.
     */ 
    private boolean highlighted = false;

    /** If there are entries in this, they will be shown instead of {@code message} */
    final private Queue<NamedAmount> pendingMessages = new LinkedList<>();

    /** 
     * If not null, {@code alertText} is shown in preference to the queued
     * messages and to {@code message}.
     */
    private String alertText = null; 
    
    /** Entries to be removed from {@code pendingMessages} on the next tick */
    final private Set<NamedAmount> expiredMessages = new HashSet<>();    
    
    private JPanel               panel = null;

    /** Sub panel containing only the text. 
     * Will have hover button next too it. */
    private JPanel statusRow = null;

    /** Contains the text label */
    private JLabel label = null;

    /** Shown to the right of the text */
    private HoverButton actionButton = null;
    
    /** Shown to the far right of the status row */
    private BlinkingIconPanel indicator = null;    
    
    /**
     * Updates the screen component in response to state changes.
     *
     * @param context the game state
     */
    public MessagePanel(Game context) {
        this.game = context;
        game.getTicker().addListener(this);
        message = game.getTexts().get(MESSAGE);
    }

    public JComponent getComponent() {
        if (panel == null) {
            buildUi();
        }
        return panel;
    }

    private void buildUi() {
        statusRow = new JPanel();
        statusRow.setLayout(new BoxLayout(statusRow, BoxLayout.X_AXIS));
        statusRow.setBorder(
            BorderFactory.createLoweredBevelBorder());
        statusRow.setBackground(COLOR_BACKGROUND);        
        statusRow.add(Box.createHorizontalStrut(6));
        label = new JLabel(message);
        label.setForeground(COLOR_TEXT);
        statusRow.add(label);
        statusRow.add(Box.createHorizontalGlue());        
        actionButton = new HoverButton(this, game);
        actionButton.setEnabled(false);
        statusRow.add(actionButton);
        statusRow.add(Box.createHorizontalStrut(3));
        
        indicator = new BlinkingIconPanel(game); 
        
        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));        
        panel.add(statusRow);
        panel.add(indicator);

    }
    
    
    /**
     * Refreshes the displayed content. If an alert is active, it takes precedence.
     * Otherwise, queued messages are displayed in order.
     */
    private void refresh() {
    	if (alertText != null) {
            new ColorUpdater(this, COLOR_ALERT_BACKGROUND, alertText,
                COLOR_ALERT_TEXT, null).apply();
        }
        else if (!pendingMessages.isEmpty()) {
            new ColorUpdater(this, COLOR_WARNING_BACKGROUND, NamedAmount.getName(pendingMessages.peek()),
                    COLOR_WARNING_TEXT, pendingMessages.peek()).apply();
        } else {
            new ColorUpdater(this,
                    highlighted ? COLOR_ACTIVE_BACKGROUND : COLOR_BACKGROUND,
                    message,
                    highlighted ? COLOR_ACTIVE_TEXT : COLOR_TEXT,
                    null)
                .apply();
        } 
    } // refresh() {

    

    /** Adds a component to the outer panel. */
    public void addComponent(JComponent component) {
        panel.add(component);
    }
    
    
    /**
     * Shows the message with the highlight colours.
     *
     * @param message the message to display.
     */
    public void showHighlighted(String message) {
        this.message = message;
        highlighted = true;
        refresh();
    }
    
    /**
     * Shows the message with the normal colours.
     *
     * @param message the message to display.
     */
    public void showPlain(String message) {
        this.message = message;
        this.highlighted = false;
        refresh();
    }
    
    /** Shows the message the key names, with the normal colours. */
    public void showMessage(String key) {
        showPlain(game.getTexts().get(key));
    }

    /**
     * Display a messsage with the name and a countdown time till the message expires. 
     * When message expires, the message will be removed from the list.
     */
    public void enqueue(String message, float expiryAmountInSecond) {
    	pendingMessages.add(new NamedAmount(message, expiryAmountInSecond));
    	  
    	refresh();
    }

    /** Adds the message with default expiration timeout. See {@code enqueue()}
     *  for more info. */
    public void enqueueDefault(String message) {
    	enqueue(message, TIMEOUT);
    }
    
    /**
     * Show a high-priority alert. This alert will be shown immediately, and
     * pending messages will be displayed after this alert is cleared.
     */
    public void showAlert(String alertText) {
    	this.alertText = alertText;
        refresh();
    }
    
    /**
     * Clear the currently displayed alert and resume normal message display.
     */
    public void clearAlert() {
    	this.alertText = null;
    	refresh();
    }
    
    /** Get the indicator value. */
    public BlinkingIconPanel getIndicator() {
    	return indicator;
    }
    
    //---------------------------------------------------------------------
    // Static const

    /** Key of the message shown initially. */
    final private static String MESSAGE = "".intern();

    /**
     * Default amount of time in seconds an expiring message remains top of the displayed list.
     */
    final private static float TIMEOUT = 7;
    
    /** Color of the background */
    final private static Color COLOR_BACKGROUND = new Color(0.9f, 0.9f,
        0.9f);

    /** Color of the message text above the background */
    final private static Color COLOR_TEXT = Color.BLACK;

    /** Color of the background while messages are being highlighted. */
    final private static Color COLOR_ACTIVE_BACKGROUND = new Color(0.7f,
        1.0f, 0.7f);
    
    /** Color of the text while messages are being highlighted. */
    final private static Color COLOR_ACTIVE_TEXT = Color.BLACK;
    
    /**
     * Color of the background while a queued message is being displayed.
     */
    final private static Color COLOR_WARNING_BACKGROUND = new Color(1.0f, 1.0f,
        0.2f);
    
    /** Color of the text while a warning is displayed. */
    final private static Color COLOR_WARNING_TEXT = Color.BLACK;    

    /** Color of the background while an alert message is being displayed. */
    final private static Color COLOR_ALERT_BACKGROUND = new Color(0.7f,
        0.0f, 0.0f);

    /** Color of the text while an alert message is being displayed. */
    final private static Color COLOR_ALERT_TEXT = Color.WHITE;    
    
    
    //---------------------------------------------------------------------
    // Timer2 implementation
    
    @Override
    public void onTick(FrameClock e) {

        //
        // Remove any timed out entries
        //
        synchronized (expiredMessages) {
            if (!expiredMessages.isEmpty()) {
                pendingMessages.removeAll(expiredMessages);
                expiredMessages.clear();
                refresh();
            }
        } // synchronized (expiredMessages) {

        //
        // If the alertText is null AND there are messages,
        // decrement time remaining of the displayed message
        //
        if (alertText == null && !pendingMessages.isEmpty()) {
            NamedAmount.deduct(pendingMessages.peek(), e.getElapsed());

            //
            // If message expired, remove it from the queue
            //
            if (NamedAmount.getValue(pendingMessages.peek()) <= 0) {
                pendingMessages.remove();
                refresh();
            }            
        } // if (alertText == null && !pendingMessages.isEmpty()) {

    } // public void onTick(Event e) {


    static JPanel getStatusRow(MessagePanel panel) {
        return panel.statusRow;
    }

    static JLabel getLabel(MessagePanel panel) {
        return panel.label;
    }

    static HoverButton getActionButton(MessagePanel panel) {
        return panel.actionButton;
    }

    static Set<NamedAmount> getExpiredMessages(MessagePanel panel) {
        return panel.expiredMessages;
    }
} // public final class MessagePanel implements TickListener {
