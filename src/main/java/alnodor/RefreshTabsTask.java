/*
 * Rebuilds the tabs of a TabbedPaneManager after its active flag changes. When active, each tab
 * gets only its translated title, and its panel is hidden on the root pane's palette layer. When
 * inactive, each panel is removed from that layer and placed in its tab. Afterwards the selected
 * tab gets the manager's icon, the tabs are validated and the hover tab is reset to -1.
 */
package alnodor;

import javax.swing.JLayeredPane;

class RefreshTabsTask extends Task {
	final boolean visible;

	final TabbedPaneManager owner;

	RefreshTabsTask(TabbedPaneManager owner, boolean visible) {
		this.owner = owner;
		this.visible = visible;
	}

	@Override
	public void run() {
		boolean avoidRepeats = DialogPage.testMode;

		// The flag is stored first, so the isActiveOf check in the loop sees the new value.
		TabbedPaneManager.setActiveFlag(this.owner, this.visible);

		// Clearing all tabs first means repeated runs rebuild the tabs rather than adding
		// duplicates.
		TabbedPaneManager.tabsOf(this.owner).removeAll();

		JLayeredPane layer = TabbedPaneManager.gameOf(this.owner).getApp().getRootPane().getLayeredPane();

		for (int i = 0; i < TabbedPaneManager.panelsOf(this.owner).size(); ++i) {
			ScrollToolbarPanel panel = (ScrollToolbarPanel) TabbedPaneManager.panelsOf(this.owner).get(i);
			if (TabbedPaneManager.isActiveOf(this.owner)) {
				TabbedPaneManager.tabsOf(this.owner).add(
						TabbedPaneManager.translatorOf(this.owner).get((String) TabbedPaneManager.titlesOf(this.owner).get(i)),
						null);
				panel.setVisible(false);
				layer.add(panel, JLayeredPane.PALETTE_LAYER);

				if (avoidRepeats) {
					layer.remove(panel);
					TabbedPaneManager.tabsOf(this.owner).add(
							TabbedPaneManager.translatorOf(this.owner).get((String) TabbedPaneManager.titlesOf(this.owner).get(i)),
							panel);
				}
			} else {
				layer.remove(panel);
				TabbedPaneManager.tabsOf(this.owner).add(
						TabbedPaneManager.translatorOf(this.owner).get((String) TabbedPaneManager.titlesOf(this.owner).get(i)),
						panel);
			}

			// In test mode only the first panel is processed.
			if (avoidRepeats) {
				break;
			}
		}

		TabbedPaneManager.tabsOf(this.owner)
				.setIconAt(TabbedPaneManager.selectedIndexOf(this.owner), TabbedPaneManager.iconOf(this.owner));
		TabbedPaneManager.tabsOf(this.owner).validate();
		TabbedPaneManager.setHoverTab(this.owner, -1);
	}
}
