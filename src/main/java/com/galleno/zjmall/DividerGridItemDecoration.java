/*
 * RecyclerView item decoration with no overrides, so it adds no offsets and draws nothing.
 */
package com.galleno.zjmall;

import android.support.v7.widget.RecyclerView;

public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
}
