package net.lanbetix.hypermaze;

import android.view.View;

class ShowViewClickListener implements View.OnClickListener {
    final PlayActivity activity;

    ShowViewClickListener(PlayActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the tutorial panel, hides the expand button, then reports tutorial input 1.
     */
    @Override
    public void onClick(View view) {
        activity.tutorialPanel.setVisibility(View.VISIBLE);
        activity.expandButton.setVisibility(View.GONE);
        activity.onTutorialInput(1L);
    }
}
