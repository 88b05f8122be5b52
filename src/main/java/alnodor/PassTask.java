package alnodor;

/**
* An action that displays a {@link MembersPanel}.
*/
public class PassTask extends StartButtonAction {

	public PassTask(Game session) {
		super(session);
	}

	/**
	* Creates and displays a members panel.
	*/
	@Override
	public void refresh() {		
		show(new MembersPanel(this, getContext()));
	}

}
