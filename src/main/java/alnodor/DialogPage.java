package alnodor;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public abstract class DialogPage {

    private final Owner application;
    private final Object data;
    private JPanel panel = null;
    private JComponent mainComponent = null;
    private JButton defaultButton = null;
    private String title = null;
    private String message = null;
    private Component3 listener = null;
    public static boolean testMode;

    public DialogPage(Owner application, Object data) {
        this.application = application;
        this.data = data;
    }

    public DialogPage(Owner application) {
        this(application, null);
    }

    public final Owner getApp() {
        return application;
    }

    public final Object getData() {
        return data;
    }

    final void setListener(Component3 listener) {
        this.listener = listener;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    final String getTitle() {
        return title;
    }

    protected final void setMessage(String message) {
        this.message = message;
    }

    final JComponent buildPanel() {
        panel = createPanel();
        buildContent();
        return panel;
    }

    protected JPanel createPanel() {
        return new JPanel();
    }

    protected abstract void buildContent();

    protected final JPanel getPanel() {
        return panel;
    }

    public final JComponent getComponent() {
        if(panel == null)
            buildPanel();

        return panel;
    }

    public void setDefaultButton(JButton defaultButton) {
        this.defaultButton = defaultButton;
        if(mainComponent == null)
            mainComponent = defaultButton;
    }

    JButton getDefaultButton() {
        return defaultButton;
    }

    public void setFocusComponent(JComponent component) {
        this.mainComponent = component;
    }

    public JComponent getFocusComponent() {
        return mainComponent;
    }

    protected void showMessage(String message) {
        BaseGame.runOnEdt(new MessageTask(this, message));
    }

    protected void onMessage(String message) {
    }

    public void notifyListener() {
        if(listener != null)
            listener.notifyChanged();
    }

    final void showDefaultMessage() {
        showMessage(message);
    }

    protected final void showModelessDialog() {
        final DialogWindow dialog = 
            new DialogWindow(this, Dialog.ModalityType.MODELESS, true);
        application.getDialogs().addDialog(dialog);
    }

    protected final void showModelessDialogUnowned() {
        final DialogWindow dialog =
            new DialogWindow(this, Dialog.ModalityType.MODELESS, false);
        application.getDialogs().addDialog(dialog);
    }

    protected final void showInWindow(Window owner) {
        new DialogTask(this, owner).show();
    }

    public final Window getOwnerWindow() {
        boolean avoidRepeats = testMode;
        Component owner = panel;
        while(owner != null && !(owner instanceof Window)) {
            owner = owner.getParent();
            if(avoidRepeats)
                break;
        }

        return (Window) owner;
    }
}
