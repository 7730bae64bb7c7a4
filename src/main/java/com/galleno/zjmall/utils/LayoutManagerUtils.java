/*
 * Builds RecyclerView layout managers.
 */
package com.galleno.zjmall.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class LayoutManagerUtils {
    /**
     * A vertical list layout.
     */
    public static RecyclerView.LayoutManager getlayoutManager_V(Context context) {
        // Passing false keeps items running top to bottom, not reversed.
        return new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    }
}
