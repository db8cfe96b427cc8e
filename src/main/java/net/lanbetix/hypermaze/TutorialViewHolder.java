package net.lanbetix.hypermaze;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/*
 * TutorialViewHolder - view holder for the rows of TutorialListAdapter
 */
class TutorialViewHolder {
	/**
	 * Stored as each row view's tag so reused rows skip the findViewById lookups.
	 */
	final TutorialListAdapter owner;
	LinearLayout container;
	TextView heading;
	TextView description;
	ImageView doneImage;

	TutorialViewHolder(TutorialListAdapter owner) {
		this.owner = owner;
	}
}
