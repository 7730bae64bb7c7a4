/*
 * Decides on every touch event whether the ancestors may intercept. All of them are barred from
 * the down event on, and each move re-checks the direction against the down point, so a drag that
 * turns vertical is handed back to the vertical scroller.
 */
package com.galleno.zjmall.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A horizontal RecyclerView inside a vertical scroller: while the drag is mostly horizontal the
 * parents are asked not to take the touch.
 */
public class HorizontalRecyclerView extends RecyclerView {

    private float startX;
    private float startY;

    public HorizontalRecyclerView(Context context) {
        super(context);
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                // Barring interception at once keeps a parent from taking the gesture before its
                // direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Ties count as horizontal: a move of 10 px across and 10 px down keeps the touch
                // here.
                boolean horizontal = Math.abs(ev.getX() - startX) >= Math.abs(ev.getY() - startY);
                getParent().requestDisallowInterceptTouchEvent(horizontal);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releases the ancestors so the next gesture starts unblocked.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
