package com.dk.animation;

import android.app.Activity;
import android.view.View;

/**
 * Entrance effect of an activity: prepareAnimation hides its window content before the content
 * is set, animate fades and grows it in over the given time.
 */
public class ActivityAnimationTool {

    public static void prepareAnimation(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setAlpha(0f);
        decor.setScaleX(0.8f);
        decor.setScaleY(0.8f);
    }

    public static void animate(Activity activity, int duration) {
        activity.getWindow().getDecorView().animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(duration);
    }
}
