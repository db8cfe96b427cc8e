/*
 * Handles the nag dialog's negative button by writing false to manoeuvrability_nag in the default
 * shared preferences. apply saves the change in the background, so the click does not wait on
 * storage.
 */
package net.lanbetix.hypermaze;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class NagDismissListener implements DialogInterface.OnClickListener {

    final ManoeuvrabilityNagFragment f;

    NagDismissListener(ManoeuvrabilityNagFragment f) {
        this.f = f;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // permanently disable nags
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(f.getActivity().getApplicationContext());
        SharedPreferences.Editor ed = sp.edit();

        ed.putBoolean("manoeuvrability_nag", false);
        // save preferences
        ed.apply();
    }
}
