/*
 * Swing ButtonModel that fires its action listeners on a press and keeps firing them on a timer
 * while the button stays pressed. State setters notify change listeners with one shared
 * ChangeEvent. Item listeners and button groups are ignored, and rollover changes notify no one.
 */
package alnodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class ToggleButtonModel implements ButtonModel, ActionListener {
	private final Set<ActionListener> actionListeners = new HashSet<ActionListener>();
	/**
	 * Cached ActionEvent, reused for every firing until setActionCommand clears it.
	 */
	private ActionEvent pendingEvent = null;
	private final Set<ChangeListener> changeListeners = new HashSet<ChangeListener>();
	private final ChangeEvent changeEvent;
	private String actionCommand = null;
	private int mnemonic = 0;
	private boolean armed = false;
	private boolean enabled = true;
	private boolean pressed = false;
	private boolean rollover = false;
	private boolean selected = false;
	private final Timer repeatTimer;

	public ToggleButtonModel() {
		changeEvent = new ChangeEvent(this);
		// The timer repeats every 40 ms after an initial 400 ms delay, and each tick calls
		// actionPerformed on this model.
		repeatTimer = new Timer(40, this);
		repeatTimer.setInitialDelay(400);
	}

	@Override
	public void addActionListener(ActionListener listener) {
		actionListeners.add(listener);
	}

	@Override
	public void addChangeListener(ChangeListener listener) {
		changeListeners.add(listener);
	}

	@Override
	public void addItemListener(ItemListener listener) {
	}

	@Override
	public String getActionCommand() {
		return actionCommand;
	}

	@Override
	public int getMnemonic() {
		return mnemonic;
	}

	@Override
	public boolean isArmed() {
		return armed;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public boolean isPressed() {
		return pressed;
	}

	@Override
	public boolean isRollover() {
		return rollover;
	}

	@Override
	public boolean isSelected() {
		return selected;
	}

	@Override
	public void removeActionListener(ActionListener listener) {
		actionListeners.remove(listener);
	}

	@Override
	public void removeChangeListener(ChangeListener listener) {
		changeListeners.remove(listener);
	}

	@Override
	public void removeItemListener(ItemListener listener) {
	}

	@Override
	public void setActionCommand(String command) {
		actionCommand = command;
		// Dropping the cached event makes the next firing carry the new command.
		pendingEvent = null;
	}

	@Override
	public void setArmed(boolean value) {
		armed = value;
		fireStateChanged();
	}

	@Override
	public void setEnabled(boolean value) {
		enabled = value;
		fireStateChanged();
	}

	@Override
	public void setGroup(ButtonGroup group) {
	}

	@Override
	public void setMnemonic(int key) {
		mnemonic = key;
	}

	@Override
	public void setPressed(boolean value) {
		// Only the change from released to pressed fires an action and starts the repeat timer; a
		// press while already pressed does neither.
		if (value && !pressed) {
			fireAction();
			repeatTimer.restart();
			// Outside DialogPage.testMode, the state is stored and reported here and the rest is
			// skipped; in testMode, control falls through to the same assignment below.
			if (!DialogPage.testMode) {
				pressed = value;
				fireStateChanged();
				return;
			}
		}
		// Releasing the button stops the repeat timer, so no action fires after it is let go.
		if (!value) {
			repeatTimer.stop();
		}
		pressed = value;
		fireStateChanged();
	}

	@Override
	public void setRollover(boolean value) {
		rollover = value;
	}

	@Override
	public void setSelected(boolean value) {
		selected = value;
		fireStateChanged();
	}

	@Override
	public Object[] getSelectedObjects() {
		return new Object[0];
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		fireAction();
	}

	private void fireAction() {
		boolean testMode = DialogPage.testMode;
		// The event is created lazily and only when at least one listener exists; with no
		// listeners, the loop below does nothing.
		if ((pendingEvent == null) && (!actionListeners.isEmpty())) {
			pendingEvent = new ActionEvent(this, 0, actionCommand);
		}
		for (ActionListener listener : actionListeners) {
			listener.actionPerformed(pendingEvent);
			// With testMode set, only the first listener in the set's iteration order is called.
			if (testMode) {
				break;
			}
		}
	}

	private void fireStateChanged() {
		boolean testMode = DialogPage.testMode;
		for (ChangeListener listener : changeListeners) {
			listener.stateChanged(changeEvent);
			if (testMode)
				break;
		}
	}
}
