package net.lanbetix.hypermaze;

class FlagCheckRunnable implements Runnable {
    final PlayActivity activity;
    final long flag;

    FlagCheckRunnable(PlayActivity activity1, long flag1) {
        activity = activity1;
        flag = flag1;
    }

    @Override
    public void run() {
        // Flags only accumulate by OR and are never cleared here.
        activity.readyFlags = activity.readyFlags | flag;
        long nextFlags = activity.flagRules.requiredFlags(activity.stage, activity.step);
        // Proceeds only once every bit required for the current stage and step is set.
        if ((activity.readyFlags & nextFlags) == nextFlags) {
            if (activity.flagRules.isFinal(activity.stage, activity.step)) {
                PlayActivity.access$000(activity, flag);
            } else {
                PlayActivity.access$100(activity, flag);
            }
        }
    }
}
