/*
 * Host callback told when the design dialog is cancelled.
 */
package net.lanbetix.hypermaze;

import android.support.v4.app.DialogFragment;

public interface DesignDialogFragmentCallback {
    void onCancelled(DialogFragment dialog);
}
