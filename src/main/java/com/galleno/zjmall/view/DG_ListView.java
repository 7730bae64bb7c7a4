package com.galleno.zjmall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView as tall as all its rows, for lists placed inside RecyclerView rows and ScrollViews.
 */
public class DG_ListView extends ListView {

    public DG_ListView(Context context) {
        super(context);
    }

    public DG_ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DG_ListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
