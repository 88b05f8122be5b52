/*
 * Shows a chat window made of a read-only style editor pane supplied by the controller, a wrapping
 * input area that edits the controller's own document, and a send button. The button is enabled
 * only while the input holds text, and it is re-checked on every insert or removal in that shared
 * document. Its label and the window title come from the message bundle, and the dialog registers
 * with the bundle so the label can be refreshed later; that registration is undone when the dialog
 * is hidden, and control then goes back to the controller's panel. Window bounds are saved to
 * preferences on each move or resize and restored when the dialog is built.
 */
package alnodor;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class ChatDialog extends JDialog
implements DocumentListener, ActionListener, ComponentListener, Handler {

    private final ChatView controller;
    private final JEditorPane editor;
    private final JScrollPane editorScroll;
    private final JTextArea input;
    private final JScrollPane inputScroll;
    private final JButton sendButton;
    /**
     * Index 3 is the title key, 0 the button-label key, 1 the button's action command and 2 the
     * system-property name passed to Font.getFont.
     */
    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""),
    };

    // Reverses the XOR encoding of the string constants
    private static String decode(String encoded) {
        // Each char is XORed with one of five keys picked by its index modulo 5, so index 7 uses
        // case 2 and key 11; the length check before the do-while lets an empty input return an
        // empty string.
        char[] chars = encoded.toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 121;
                    break;
                case 1:
                    key = 106;
                    break;
                case 2:
                    key = 11;
                    break;
                case 3:
                    key = 56;
                    break;
                default:
                    key = 65;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    public ChatDialog(Window parent, ChatView controller) {
        super(parent);
        this.controller = controller;
        // Listening to its own component events is what lets bounds be persisted and the bundle
        // registration be dropped on hide.
        this.addComponentListener(this);

        ChatLayout layout = new ChatLayout(getContentPane());
        this.setLayout(layout);
        LayoutBuilder2 lb = layout.begin();

        MessageBundle messages = this.controller.getContext().getMessages();
        // Paired with removeListener in componentHidden; until then handle() may be called to
        // relabel the button.
        messages.addTextListener(this);
        this.setTitle(messages.get(STRINGS[3]));

        this.editor = this.controller.createPane();
        this.editorScroll = new JScrollPane(this.editor);

        this.input = new JTextArea(2, 20);
        // Typed text goes straight into the controller's document, so the controller reads the
        // same text the dialog shows.
        this.input.setDocument(this.controller.getDocument());
        // Font.getFont reads a system property and returns null when it is unset, so setFont may
        // receive null here.
        this.input.setFont(STRINGS[2].isEmpty() ? null : Font.getFont(STRINGS[2]));
        this.input.setLineWrap(true);
        this.input.setWrapStyleWord(true);
        this.input.getDocument().addDocumentListener(this);
        this.input.addKeyListener(new KeyHandler(this));
        this.inputScroll = new JScrollPane(this.input);

        this.sendButton = new JButton(messages.get(STRINGS[0]));
        // actionPerformed matches events against this command.
        this.sendButton.setActionCommand(STRINGS[1]);
        this.sendButton.addActionListener(this);

        lb
            .sectionWeight(1.0f)
            .keyedCell(Integer.valueOf(1))
                .blockFill()
                    .startComponent(editorScroll)
                    .componentGapChars(30.0f)
                        .fullFlex()
                        .componentAlignEm(8.0f)
                    .endComponentFill()
            ;
        // reset() starts a second section on the same builder, which holds the input area and the
        // send button.
        lb.reset()
            .sectionSpacing(4)
            .keyedCell(Integer.valueOf(1))
                .startComponent(inputScroll)
                    .fullFlex()
                    .startBlock()
                        .componentSpacing()
                        .startComponent(sendButton)
                            .componentScale(1.0f)
            ;

        // Packing first gives a preferred size that stays in effect when no usable saved rectangle
        // exists.
        pack();

        Rectangle rectangle = (Rectangle)this.controller.getContext().getPreferences().get(
            Setting.CHAT_DIALOG_RECT
        );
        // A missing rectangle, or one with zero width or height, is ignored and the packed size is
        // kept.
        if (rectangle != null && !rectangle.isEmpty()) {
            this.setBounds(rectangle);
        }
        // The shared document may already hold text, so the button state is set once here rather
        // than waiting for the first edit.
        this.updateSendButton();
    }

    @Override
    public void handle(MessageBundle messages2) {
        this.sendButton.setText(messages2.get(STRINGS[0]));
        // validate re-runs the layout, because a label of different length changes the button's
        // preferred width.
        this.validate();
    }

    /**
     * Attribute changes leave the text length unchanged, so the button state cannot change here.
     */
    @Override
    public void changedUpdate(DocumentEvent e) {
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        this.updateSendButton();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        this.updateSendButton();
    }

    /**
     * Both are set as given, whatever the input holds; the empty-text rule is applied again at the
     * next insert or removal.
     */
    void setInputEnabled(boolean enabled) {
        this.input.setEnabled(enabled);
        this.sendButton.setEnabled(enabled);
    }

    private void updateSendButton() {
        // Deleting the last character fires removeUpdate, which lands here with empty text and
        // disables the button.
        this.sendButton.setEnabled(!this.input.getText().isEmpty());
    }

    void setEditorText(String msg) {
        this.editor.setText(msg);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals(this.sendButton.getActionCommand())) {
            // The whole current input text is handed to the controller.
            this.controller.clearLog(this.input.getText());
        }
    }

    @Override
    public void componentHidden(ComponentEvent e) {
        this.controller.getContext().getMessages().removeListener(this);
        // Unregisters first, then returns to the controller's panel view.
        this.controller.showPanel();
    }

    @Override
    public void componentMoved(ComponentEvent e) {
        // Storing on every move and resize means the constructor restores the last position and
        // size the next time it runs.
        this.controller.getContext().getPreferences().put(Setting.CHAT_DIALOG_RECT, this.getBounds());
    }

    @Override
    public void componentResized(ComponentEvent e) {
        this.controller.getContext().getPreferences().put(Setting.CHAT_DIALOG_RECT, this.getBounds());
    }

    @Override
    public void componentShown(ComponentEvent e) {
    }

    static JButton getSendButton(ChatDialog dialog) {
        return dialog.sendButton;
    }

}
