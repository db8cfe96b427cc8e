/*
 * Pairs saving instance state into a Bundle with a later restore that takes no arguments.
 */
package net.lanbetix.hypermaze;

import android.os.Bundle;

public interface StateCallbacks {

    // save instance state
    public void onSaveState(Bundle outState);

    // restore instance state
    public void onRestoreState();

}
