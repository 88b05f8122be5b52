/*
 * Builds a form panel through a ChatLayout builder, adding components section by section in
 * display order: an optional mode-dependent header, a scrolling wrapped text area, a check box, a
 * text field with captions, and a button row. All label texts and action commands come from the
 * static labels table, which class initialization fills before the constructor runs. Button clicks
 * return to actionPerformed, which either stops the owning CardPanel's worker or hands the entered
 * form values to its loading display.
 */
package alnodor;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

class DialogPanel extends JPanel implements ActionListener {

    private final JTextArea textArea;
    private final JTextField textField;
    private final JCheckBox checkBox;
    final CardPanel state;

    public DialogPanel(CardPanel s) {
        state = s;
        ChatLayout layout = new ChatLayout(this);
        setLayout(layout);
        LayoutBuilder2 builder = layout.begin();

        // Only the WARN, OPTION and ERROR modes add a header; each one pairs a first label with a
        // second label placed 1.5 lines lower.
        switch (CardPanel.getMode(s)) {
            default:
                break;
            case WARN:
                builder.startComponent(new JLabel(labels[14]));
                builder.startSection().spacingLines(1.5f).startComponent(new JLabel(labels[12]));
                break;
            case OPTION:
                builder.startComponent(new JLabel(labels[10]));
                builder.startSection().spacingLines(1.5f).startComponent(new JLabel(labels[12]));
                break;
            case ERROR:
                builder.startComponent(new JLabel(labels[9]));
                builder.startSection().spacingLines(1.5f).startComponent(new JLabel(labels[13]));
                break;
        }

        textArea = new JTextArea();
        // Font.getFont reads a font from the system property named by labels[6]; when that key is
        // empty, no lookup is made and null is passed.
        textArea.setFont(labels[6].isEmpty() ? null : Font.getFont(labels[6]));
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        JScrollPane scrollTextArea = new JScrollPane(textArea);
        builder.startSection().startComponent(scrollTextArea).fullFlex().componentGapChars(60).componentAlignEm(8);

        builder.startSection().spacingLines(2).startComponent(new JLabel(labels[7]));
        checkBox = new JCheckBox(labels[2]);
        builder.startSection().spacingLines(0.5f).startComponent(checkBox);
        textField = new JTextField();
        builder.startSection().spacingLines(1.0f).startComponent(new JLabel(labels[3]));
        builder.startSection().startComponent(textField).fullFlex();

        builder.startSection().startComponent(new JLabel(labels[4]));
        builder.startSection().spacingLines(1.5f);

        // The button wired to stopping the worker appears only outside ERROR mode and only when
        // the panel has a sink.
        if (CardPanel.getMode(s) != ReportType.ERROR && CardPanel.getSink(s) != null) {
            JButton canelButton = new JButton(labels[11]);
            canelButton.setActionCommand(labels[1]);
            canelButton.addActionListener(this);

            builder.startComponent(canelButton);
        }

        JButton okButton = new JButton(labels[5]);
        okButton.setActionCommand(labels[0]);
        okButton.addActionListener(this);

        builder.startComponent(okButton).blockScale(1f);

        // Short-circuit order keeps a null controller or a null current value from being
        // dereferenced; the trailing label appears whenever there is no started controller with a
        // current value.
        if (CardPanel.getController(s) == null || CardPanel.getController(s).getCurrent() == null || !CardPanel.getController(s).getStatus().isStarted()) {
            builder.startSection().startComponent(new JLabel(labels[8])).blockScale(1f);
        }

    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The stop command is checked before the confirm command and returns at once, so the
        // form's contents are never read.
        if (e.getActionCommand().equals(labels[1])) {
            CardPanel.stopWorkerOf(state);
            return;
        }
        if (e.getActionCommand().equals(labels[0])) {
            // Passes the text area contents, the text field contents and the check box state, in
            // that order.
            CardPanel.showLoadingOf(state, textArea.getText(), textField.getText(), checkBox.isSelected());
        }
    }

    /**
     * Filled once during class initialization and indexed 0 to 14 by the constructor and
     * actionPerformed; indices 0 and 1 also serve as button action commands.
     */
    private static final String[] labels;

    // decodes the obfuscated label table
    static {
        final String[] decoded = new String[15];

        int i = 0;
        String text = "";
        int state = -1;
        // Each pass XORs the current text with a key that repeats every five characters, stores
        // the result at slot i and moves on. State -1 takes the default branch for slot 0, and
        // states 0 to 13 fill slots 1 to 14.
        while (true) {
            int current = state;
            final char[] chars = text.toCharArray();
            for (int pos = 0; pos < chars.length; ++pos)
                chars[pos] = (char) (chars[pos] ^ (pos % 5 == 0 ? 0x17 : pos % 5 == 1 ? 0xe : pos % 5 == 2 ? 0x7b : pos % 5 == 3 ? 0x37 : 0x32));
            text = new String(chars).intern();

            switch (current) {
                case 0:
                    decoded[i] = text;
                    state = 1;
                    i = 2;
                    text = "";
                    continue;
                case 1:
                    decoded[i] = text;
                    state = 2;
                    i = 3;
                    text = "";
                    continue;
                case 2:
                    decoded[i] = text;
                    state = 3;
                    i = 4;
                    text = "";
                    continue;
                case 3:
                    decoded[i] = text;
                    state = 4;
                    i = 5;
                    text = "";
                    continue;
                case 4:
                    decoded[i] = text;
                    state = 5;
                    i = 6;
                    text = "";
                    continue;
                case 5:
                    decoded[i] = text;
                    state = 6;
                    i = 7;
                    text = "";
                    continue;
                case 6:
                    decoded[i] = text;
                    state = 7;
                    i = 8;
                    text = "";
                    continue;
                case 7:
                    decoded[i] = text;
                    state = 8;
                    i = 9;
                    text = "";
                    continue;
                case 8:
                    decoded[i] = text;
                    state = 9;
                    i = 10;
                    text = "";
                    continue;
                case 9:
                    decoded[i] = text;
                    state = 10;
                    i = 11;
                    text = "";
                    continue;
                case 10:
                    decoded[i] = text;
                    state = 11;
                    i = 12;
                    text = "";
                    continue;
                case 11:
                    decoded[i] = text;
                    state = 12;
                    i = 13;
                    text = "";
                    continue;
                case 12:
                    decoded[i] = text;
                    state = 13;
                    i = 14;
                    text = "";
                    continue;
                case 13:
                    decoded[i] = text;
                    // After slot 14 the table is published; the break leaves the switch, and the
                    // outer break then ends the loop.
                    labels = decoded;
                    break;
                default:
                    decoded[i] = text;
                    state = 0;
                    i = 1;
                    text = "";
                    continue;
            }
            break;
        }
    }
}
