package com.ralbetec.android.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The app's live activities, the last one resumed on top. */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** The live activities, oldest first (recorded from the first call of this class or of {@link AppUtils}). */
    public static List<Activity> getActivityList() {
        Utils.track();
        synchronized (Utils.ACTIVITIES) {
            return new ArrayList<>(Utils.ACTIVITIES);
        }
    }

    /** The activity that came to the front last and is not finishing, or null. */
    public static Activity getTopActivity() {
        List<Activity> list = getActivityList();
        for (int i = list.size() - 1; i >= 0; i--) {
            Activity a = list.get(i);
            if (!a.isFinishing() && !a.isDestroyed()) return a;
        }
        return null;
    }
}
