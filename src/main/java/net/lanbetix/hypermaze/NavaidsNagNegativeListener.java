/*
 * Saves the choice not to be reminded by writing false under "navaids_nag" in the default shared
 * preferences.
 */
package net.lanbetix.hypermaze;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class NavaidsNagNegativeListener implements DialogInterface.OnClickListener {
    final NavaidsNagDialogFragment fragment;

    NavaidsNagNegativeListener(NavaidsNagDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity().getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("navaids_nag", false);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the click handler does not block.
        editor.apply();
    }
}
