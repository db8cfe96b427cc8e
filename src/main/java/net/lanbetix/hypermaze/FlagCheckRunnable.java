/*
 * Records a tutorial input flag on the activity and checks whether the current step's required
 * inputs are now all present.
 */
package net.lanbetix.hypermaze;

class FlagCheckRunnable implements Runnable {
    final PlayActivity activity;
    final long flag;

    FlagCheckRunnable(PlayActivity activity, long flag) {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public void run() {
        activity.tutorialInputs = activity.tutorialInputs | flag;
        long requiredFlags = activity.tutorialData.getRequiredInputs(activity.tutorial, activity.tutorialStep);
        // All required bits must be set and extra bits do not matter: with required 0b101 and
        // inputs 0b111 the step completes. Auto-advancing steps then advance, and other steps
        // enable the next button.
        if ((activity.tutorialInputs & requiredFlags) == requiredFlags) {
            if (activity.tutorialData.isAutoAdvance(activity.tutorial, activity.tutorialStep)) {
                activity.advanceTutorial(flag);
            } else {
                activity.enableNextButton(flag);
            }
        }
    }
}
