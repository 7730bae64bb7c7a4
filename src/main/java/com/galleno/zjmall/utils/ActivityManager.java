/*
 * Finishes each registered activity of exactly one class and removes it from the shared
 * AppManager.activities registry.
 */
package com.galleno.zjmall.utils;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Finishes activities by class. It reads the registry that AppManager.addActivity fills.
 */
public class ActivityManager {
    private static final ActivityManager instance = new ActivityManager();

    public static ActivityManager getAcitivityManager() {
        return instance;
    }

    public void finishActivity(Class<?> cls) {
        // Loops over a copy, so removing from the live list inside the loop can't throw
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(AppManager.activities)) {
            // Exact class match: subclasses of cls stay open.
            if (activity.getClass() == cls) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
                AppManager.activities.remove(activity);
            }
        }
    }
}
