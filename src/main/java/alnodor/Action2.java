package alnodor;

import java.util.ArrayList;
import java.util.List;

/** A player entry: the data naming it, and the timed tasks scheduled for its turn. */
public class Action2 {
	private final String data;
	private final List<TimerTask> tasks = new ArrayList<>();

	public Action2(String data) {
		this.data = data;
	}

	public static Action2 create(String data) {
		return new Action2(data);
	}

	public void add(TimerTask task) {
		tasks.add(task);
	}

	/** The task scheduled last, or null. */
	public TimerTask getCurrentTask() {
		return tasks.isEmpty() ? null : tasks.get(tasks.size() - 1);
	}

	public String describe() {
		return data + tasks;
	}

	public String getData() {
		return data;
	}

	/** Whether the entry names no player. */
	public boolean isEmpty() {
		return data == null;
	}

	public String getText() {
		return data;
	}

	public String getLabel() {
		return getText();
	}

	public boolean isOptional() {
		return false;
	}
}
