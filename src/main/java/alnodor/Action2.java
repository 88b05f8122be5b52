package alnodor;

import java.util.ArrayList;
import java.util.List;

/** A named entry: the timed tasks scheduled for a turn, or the text of a list item. */
public class Action2 {
	private final String name;
	private final List<TimerTask> tasks = new ArrayList<>();

	public Action2(String name) {
		this.name = name;
	}

	public static Action2 create(String name) {
		return new Action2(name);
	}

	public void add(TimerTask task) {
		tasks.add(task);
	}

	public List<TimerTask> getTasks() {
		return tasks;
	}

	public String describe() {
		return name + tasks;
	}

	public boolean isEmpty() {
		return tasks.isEmpty();
	}

	public String getText() {
		return name;
	}

	public String getLabel() {
		return getText();
	}

	public boolean isOptional() {
		return false;
	}
}
