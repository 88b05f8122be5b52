/*
 * Adapts change, list-selection and document notifications into one ActionListener call. Each
 * event is forwarded as an action event carrying the command string fixed at construction.
 */
package alnodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class CommandListener2 implements ChangeListener, ListSelectionListener, DocumentListener {

    private final ActionListener listener;
    private final String command;

    public CommandListener2(ActionListener listener, String command) {
        this.listener = listener;
        this.command = command;
    }

    private void fire(Object source) {
        // 1001 is ActionEvent.ACTION_PERFORMED, so the receiver sees an ordinary action event.
        this.listener.actionPerformed(new ActionEvent(source, 1001, this.command));
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        this.fire(e.getSource());
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        this.fire(e.getSource());
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        // DocumentEvent has no getSource, so the document itself is passed as the event source.
        this.fire(e.getDocument());
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        this.fire(e.getDocument());
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        this.fire(e.getDocument());
    }
}
