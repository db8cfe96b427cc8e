/*
 * Callback that a host activity implements to learn that the player confirmed giving up.
 */
package net.lanbetix.hypermaze;

import android.support.v4.app.DialogFragment;

public interface GiveUpDialogListener {

    public void onGiveUp(DialogFragment dialog);

}
