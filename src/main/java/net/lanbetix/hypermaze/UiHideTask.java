/*
 * Runnable that switches the listener's activity to its low-profile UI when run.
 */
package net.lanbetix.hypermaze;

class UiHideTask implements Runnable {
    final PlayUiVisibilityListener listener;

    UiHideTask(PlayUiVisibilityListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.enableLowProfileUi();
    }
}
