/*
 * Feeds rows to an ExtraListFragment: each row shows a title and a short description, read as
 * string resources from parallel ID arrays. The row at the fragment's selectedIndex gets a
 * highlighted background. Rows are recycled through an ExtraListHolder kept in the view tag, and
 * refresh redraws the list and asks the fragment's listener to update the details.
 */
package net.lanbetix.hypermaze;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ExtraListAdapter extends BaseAdapter {

    final ExtraListFragment f;
    Activity activity;
    int[] titles;
    int[] descriptions;

    public ExtraListAdapter(ExtraListFragment f, Activity activity, int[] titles, int[] descriptions) {
        super();
        this.f = f;
        this.activity = activity;
        this.titles = titles;
        this.descriptions = descriptions;
    }

    @Override
    public int getCount() {
        // The row count comes from titles alone, so descriptions must be at least as long.
        return titles.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ExtraListHolder holder;

        // reuse views
        LayoutInflater inflater = activity.getLayoutInflater();
        if (view == null) {
            // A row is inflated only when no recycled view is given; its child views are looked up
            // once and kept in the holder.
            view = inflater.inflate(R.layout.extra_list_entry, null);

            // configure view holder
            holder = new ExtraListHolder(this);
            holder.container = (LinearLayout) view.findViewById(R.id.container);
            holder.heading = (TextView) view.findViewById(R.id.heading);
            holder.descShort = (TextView) view.findViewById(R.id.descShort);
            view.setTag(holder);
        } else {
            holder = (ExtraListHolder) view.getTag();
        }

        // highlight currently selected item
        if (i == f.selectedIndex) {
            // Recycled rows can carry an old highlight, so both branches set the background. The
            // highlighted container is also stored in the fragment.
            holder.container.setBackgroundColor(0xFF303030);
            f.selectedView = holder.container;
        } else {
            holder.container.setBackgroundColor(0x00000000);
        }

        holder.heading.setText(f.resources.getString(titles[i]));
        holder.descShort.setText(f.resources.getString(descriptions[i]));

        return view;
    }

    // New prices arrived: redraw the list and the details shown.
    void refresh() {
        notifyDataSetChanged();
        if (f.listener != null) f.listener.refreshDetails();
    }

}
