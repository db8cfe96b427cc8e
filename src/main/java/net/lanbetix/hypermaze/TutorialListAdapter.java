/*
 * Feeds a list with one row per heading, filling each row's heading, description and done icon,
 * with the icon's visibility taken from the save manager. A row is inflated once, its child views
 * are cached in a TutorialViewHolder stored as the view's tag, and recycled rows reuse that
 * holder. The count comes from headings alone, so a descriptions array shorter than headings
 * throws for the later rows.
 */
package net.lanbetix.hypermaze;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/*
 * TutorialListAdapter - adapter for the tutorial list
 */
public class TutorialListAdapter extends BaseAdapter {
	final TutorialActivity tutorialActivity;
	Activity activity;
	String[] headings;
	String[] descriptions;
	SaveManager progressTracker;

	public TutorialListAdapter(TutorialActivity tutorialActivity, Activity activity, 
			String[] tutorialHeadings, String[] tutorialDescriptions, SaveManager progressTracker) {
		super();
		this.tutorialActivity = tutorialActivity;
		this.activity = activity;
		this.headings = tutorialHeadings;
		this.descriptions = tutorialDescriptions;
		this.progressTracker = progressTracker;
	}

	@Override
	public int getCount() {
		return headings.length;
	}

	@Override
	public Object getItem(int position) {
		// Items and ids carry no data here (null and 0), so callers must work from the row
		// position instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View oldView, ViewGroup viewGroup) {
		LayoutInflater inflator = activity.getLayoutInflater();
		View result;
		TutorialViewHolder tutorialViewHolder;

		// A fresh row is inflated without a parent and its four child views are looked up once; a
		// recycled row is expected to carry the holder set here as its tag.
		if (oldView == null) {
			result = inflator.inflate(R.layout.tutorial_list_entry, null);
			tutorialViewHolder = new TutorialViewHolder(this);
			tutorialViewHolder.container = (LinearLayout)result.findViewById(R.id.container);
			tutorialViewHolder.heading = (TextView)result.findViewById(R.id.heading);
			tutorialViewHolder.description = (TextView)result.findViewById(R.id.desc);
			tutorialViewHolder.doneImage = (ImageView) result.findViewById(R.id.doneImage);
			result.setTag(tutorialViewHolder);
		} else { // reuse view holder
			result = oldView;
			tutorialViewHolder = (TutorialViewHolder) oldView.getTag();
		}

		tutorialViewHolder.heading.setText(headings[position]);
		tutorialViewHolder.description.setText(descriptions[position]);
		// The row position doubles as the tutorial index; INVISIBLE keeps the icon's space so
		// rows do not shift.
		tutorialViewHolder.doneImage.setVisibility(progressTracker.isTutorialDone(position) ? View.VISIBLE : View.INVISIBLE);
		return result;
	}
}
