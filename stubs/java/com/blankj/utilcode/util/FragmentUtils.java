// Stand-in for AndroidUtilCode 1.x (com.blankj.utilcode.util): the served version is androidx-only.
package com.blankj.utilcode.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public final class FragmentUtils {
    /** Adds the fragment to the container at once, tagged with its class name. */
    public static void add(FragmentManager fm, Fragment add, int containerId) {
        fm.beginTransaction().add(containerId, add, add.getClass().getName()).commitNowAllowingStateLoss();
    }
}
