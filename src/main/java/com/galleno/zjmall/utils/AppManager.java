package com.galleno.zjmall.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry of the app's open activities. AbsActivity adds every activity here; ActivityManager reads
 * the same list.
 */
public class AppManager {
    static final List<Activity> activities = new ArrayList<>();
    private static final AppManager instance = new AppManager();

    public static AppManager getAppManager() {
        return instance;
    }

    public static void addActivity(Activity activity) {
        // Destroyed activities are dropped here, since nothing removes them when they close.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).isFinishing() || activities.get(i).isDestroyed()) {
                activities.remove(i);
            }
        }
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * Finishes every registered activity that is still open.
     */
    public void removedAlllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
