/*
 * Callback a host implements to hear that a dialog was dismissed.
 */
package net.lanbetix.hypermaze;

import android.support.v4.app.DialogFragment;

public interface DesignDialogCallback {
    void onDismissed(DialogFragment dialog);
}
