package com.galleno.zjmall.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps between the cells of a grid of spanCount columns: spaceEachSide (dp) between columns,
 * spaceTop (dp) above every row but the first; includeEdge also puts the gap at the outer edges.
 */
public class BaseGridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int space;
    private final int spaceTop;
    private final boolean includeEdge;

    public BaseGridSpaceItemDecoration(Context context, int spanCount, int spaceEachSide, int spaceTop, boolean includeEdge) {
        float density = context.getResources().getDisplayMetrics().density;
        this.spanCount = spanCount;
        this.space = (int) (spaceEachSide * density);
        this.spaceTop = (int) (spaceTop * density);
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        if (includeEdge) {
            outRect.left = space - column * space / spanCount;
            outRect.right = (column + 1) * space / spanCount;
            outRect.top = spaceTop;
        } else {
            outRect.left = column * space / spanCount;
            outRect.right = space - (column + 1) * space / spanCount;
            outRect.top = position >= spanCount ? spaceTop : 0;
        }
    }
}
