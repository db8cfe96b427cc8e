/*
 * Sets each direction label of an overlay panel to a dash; the extra pair is skipped when the
 * panel built only three labels.
 */
package net.lanbetix.hypermaze;

// clear the direction string
class ClearLabelsTask implements Runnable {
	final OverlayPanel panel;

	ClearLabelsTask(OverlayPanel panel) {
		this.panel = panel;
	}
	@Override
	public void run() {
		panel.primaryText.setText("—");
		panel.secondaryText.setText("—");
		panel.tertiaryText.setText("—");
		if (panel.extraText != null) {
			panel.extraText.setText("—");
			panel.extraSubText.setText("—");
		}
	}
}
