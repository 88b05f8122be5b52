package alnodor;

import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

/**
 * A {@code ChatView} displays a log of chat messages.
 */
public final class ChatView implements Pane {

    private final Game game;

    private volatile ChatPanel panel = null;
    private volatile ChatDialog dialog = null;
    private volatile boolean active = false;
    private volatile boolean enabled = false;

    private final StringBuilder buffer = new StringBuilder();
    private final Document document = new PlainDocument();
    private static final String[] strings;

    static {
        String[] strs = new String[11];
        strs[0] = decode("");
        strs[1] = decode("");
        strs[2] = decode("");
        strs[3] = decode("");
        strs[4] = decode("");
        strs[5] = decode("");
        strs[6] = decode("");
        strs[7] = decode("");
        strs[8] = decode("");
        strs[9] = decode("");
        strs[10] = decode("");

        strings = strs;
    }

    /**
     * Restores a string stored in scrambled form.
     *
     * @param text the scrambled string
     * @return the restored, interned string
     */
    private static String decode(final String text) {
        final char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 5) {
                case 0:
                    mask = 119;
                    break;
                case 1:
                    mask = 82;
                    break;
                case 2:
                    mask = 112;
                    break;
                case 3:
                    mask = 116;
                    break;
                default:
                    mask = 107;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Creates a new {@code ChatView} with the specified parent.
     *
     * @param game the parent game
     */
    public ChatView(final Game game) {
        this.game = game;
    }

    /**
     * Returns the parent game.
     *
     * @return the parent game
     */
    Game getContext() {
        return game;
    }

    @Override
    public JComponent getComponent() {
        panel = new ChatPanel(this);
        panel.setInputEnabled(false);
        panel.setVisible(false);
        return panel;
    }

    @Override
    public void setVisible(final boolean visible) {
        enabled = visible;
        new RefreshTask4(this).execute();
    }

    @Override
    public void setEnabled(final boolean enabled) {
        active = enabled;
        new VisibilityToggle(this).execute();
    }

    @Override
    public void refresh() {
        if (panel.isVisible()) {
            panel.focusInput();
        }
    }

    @Override
    public void clear() {
        if (active) {
            new ShowWindowTask(this).execute();
        }
    }

    /**
     * Displays the chat panel if the view is active.
     */
    public void showPanel() {
        if (!active) {
            return;
        }
        panel.setVisible(true);
        dialog = null;
    }

    /**
     * Posts a task with the given text and empties the document.
     *
     * @param key the text handed to the posted task
     */
    void clearLog(final String key) {
        game.getTaskQueue().post(new ArrayRunnable(this, key));
        try {
            document.remove(0, document.getLength());
        } catch (BadLocationException e) {
        }
    }

    @Override
    public void dispose() {
        buffer.delete(0, buffer.length());
        buffer.append(strings[6]);
        publishLog();
    }

    /**
     * Returns the plain document used by the chat log.
     *
     * @return the plain document
     */
    Document getDocument() {
        return document;
    }

    /**
     * Returns a new {@code JEditorPane} for rendering chat messages.
     *
     * @return a new {@code JEditorPane} for rendering chat messages
     */
    JEditorPane createPane() {
        final JEditorPane pane = new JEditorPane();
        pane.setEditable(false);
        // Style the HTML document with the pane's default font.
        final Font font = pane.getFont();
        final HTMLEditorKit kit = new HTMLEditorKit();
        final StyleSheet sheet = kit.getStyleSheet();
        sheet.addRule(strings[8] + font.getFamily()
                + strings[10] + font.getSize()
                + strings[7]);
        sheet.addRule(strings[9]);
        pane.setEditorKit(kit);
        pane.setDocument(kit.createDefaultDocument());
        return pane;
    }

    /**
     * Adds an entry to the chat log.
     *
     * @param player the player who added the entry
     * @param name the player's name
     * @param message the chat message
     */
    @Override
    public void setEntry(final int player,
            final String name, final String message) {

        final boolean local = player == game.getState().getRack().getStart();
        if (local) {
            buffer.append(strings[2]);
        }
        buffer.append(strings[5])
                .append(MiscUtils.escapeSpecialCharacters(name))
                .append(strings[1]).append(MiscUtils.escapeSpecialCharacters(message))
                .append(strings[4]);
        if (local) {
            buffer.append(strings[0]);
        }

        publishLog();

        if (!local) {
            game.getNotifier().post(strings[3]);
        }
    }

    static Game getContext(ChatView view) {
        return view.game;
    }

    static ChatPanel getPanel(ChatView view) {
        return view.panel;
    }

    static ChatDialog getDialog(ChatView view) {
        return view.dialog;
    }

    static void setDialog(ChatView view, ChatDialog dialog) {
        view.dialog = dialog;
    }

    static boolean isEnabled(ChatView view) {
        return view.enabled;
    }

    static boolean isActive(ChatView view) {
        return view.active;
    }

    static StringBuilder getBuffer(ChatView view) {
        return view.buffer;
    }

    private void publishLog() {
        final String text = buffer.toString();
        new StatusUpdateTask(this, text).execute();
    }
}
