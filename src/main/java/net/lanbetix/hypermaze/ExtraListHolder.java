/*
 * Caches the container, heading and short-description views of one list row, so recycled rows skip
 * repeated view lookups.
 */
package net.lanbetix.hypermaze;

import android.widget.LinearLayout;
import android.widget.TextView;

class ExtraListHolder {

    final ExtraListAdapter adapter;
    LinearLayout container;
    TextView heading;
    TextView descShort;

    ExtraListHolder(ExtraListAdapter adapter) {
        this.adapter = adapter;
    }
}
