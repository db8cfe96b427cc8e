package net.lanbetix.hypermaze;

import android.view.View;

class ShowViewClickListener implements View.OnClickListener {
    final PlayActivity activity;

    ShowViewClickListener(PlayActivity activity1) {
        activity = activity1;
    }

    /**
     * Shows the game layout, hides the start overlay, then raises ready flag 1.
     */
    @Override
    public void onClick(View view) {
        activity.gameLayout.setVisibility(View.VISIBLE);
        activity.startOverlay.setVisibility(View.GONE);
        activity.raiseFlag(1L);
    }
}
