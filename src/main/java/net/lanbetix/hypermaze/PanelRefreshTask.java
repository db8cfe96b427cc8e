/*
 * Fills a panel's direction labels from the player orientation, or from the visible slice's
 * orientation with positions appended.
 */
package net.lanbetix.hypermaze;

/** a task to show the direction string */
class PanelRefreshTask implements Runnable {
	final OverlayPanel panel;

	PanelRefreshTask(OverlayPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		if (MazeRenderer.hudShipBased)
			panel.showValues(panel.owner.playerOrient, false);
		else
			panel.showValues(panel.owner.visibleSlice.payload, true);
	}
}
