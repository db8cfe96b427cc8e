/*
 * Formats the ship's position, its per-dimension heading and the visit and move counts from
 * MazeRenderer's statics into one line, and posts it to the panel's TextView. The static text
 * field is the shared state. bindPanel must run first, and while text is null (panel off or not
 * yet bound) every update is skipped.
 */
package net.lanbetix.hypermaze;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** the instrument panel strip: position (Pos), heading (Hdg), visit count (Vis) and moves (Mov) */
final class InfoPanel {
	static TextView text = null;

	/** binds the panel, or hides it when the panel preference is off */
	static void bindPanel(RelativeLayout panel) {
		// When the preference is off, text is reset to null, so a view from an earlier bind is
		// never written again.
		if (MazeRenderer.panel) {
			text = new TextView(MazeRenderer.activity);
			text.setTextAppearance(MazeRenderer.activity, android.R.style.TextAppearance_Medium);
			panel.addView(text);
		} else {
			text = null;
			panel.setVisibility(View.GONE);
		}
	}

	/** shows the current values; may be called from any thread */
	static void refreshPanel() {
		if (text != null)
			MazeRenderer.activity.runOnUiThread(() -> show(describe()));
	}

	/** blanks the values, as the counters are blanked when the maze is solved */
	static void showPlaceholder() {
		if (text != null)
			MazeRenderer.activity.runOnUiThread(() -> show("Pos —   Hdg —   Vis —   Mov —"));
	}

	static void show(String s) {
		if (text != null)
			text.setText(s);
	}

	static String describe() {
		StringBuilder pos = new StringBuilder(), hdg = new StringBuilder();
		// One pass over the dimensions builds both comma-joined lists: a position {1,0,2} reads
		// "Pos 1,0,2", and Hdg names positionState's axis for each dimension.
		for (int i = 0; i < MazeRenderer.nomPosition.length; i++) {
			pos.append(i > 0 ? "," : "").append(MazeRenderer.nomPosition[i]);
			hdg.append(i > 0 ? "," : "").append(Walls.signedAxisName(MazeRenderer.positionState.axes[i]));
		}
		return "Pos " + pos + "   Hdg " + hdg + "   Vis " + MazeRenderer.visitCount + "   Mov " + MazeRenderer.moveCount;
	}
}
