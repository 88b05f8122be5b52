/*
 * Swing ActionListener that, on any action event, stops through CardPanel's static stopWorkerOf
 * the worker belonging to its ResultPanel's owner.
 */
package alnodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionHandler2 implements ActionListener {

	final CardPanel panel;
	final ResultPanel model;

	ActionHandler2(ResultPanel model, CardPanel panel) {
		this.model = model;
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		CardPanel.stopWorkerOf(model.owner);
	}

}
