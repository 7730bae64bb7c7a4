/*
 * setAdapter turns adapter entries into child views and wires each tap to onChildClick, which
 * flips the child's selected state and, in single-check mode, keeps mSelectedView as the one
 * selected child. onMeasure and onLayout run the same line-breaking walk over the visible
 * children: a child starts a new line when the line's width plus spacing plus its own width passes
 * the width inside the padding. Measuring counts only the first maxLines lines toward the height,
 * and layout gives every child beyond them zero size.
 */
package com.galleno.zjmall.view.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.galleno.zjmall.R;

/**
 * Lays its tag views out left to right, wrapping into new lines, showing at most maxLines lines.
 * A tap flips the tag's selected state, then calls the listener (which reads view.isSelected()).
 * In single-check mode (the default) selecting a tag deselects the previously selected one;
 * in multi-check mode (attribute multiChecked or setMultiChecked(true)) tags toggle on their own.
 */
public class AutoFlowLayout extends ViewGroup {

    private int maxLines;
    private boolean multiChecked;
    private int horizontalSpace;
    private int verticalSpace;
    private View mSelectedView;
    private OnItemClickListener onItemClickListener;

    public AutoFlowLayout(Context context) {
        this(context, null);
    }

    public AutoFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AutoFlowLayout);
        maxLines = ta.getInt(R.styleable.AutoFlowLayout_maxLines, Integer.MAX_VALUE);
        multiChecked = ta.getBoolean(R.styleable.AutoFlowLayout_multiChecked, false);
        horizontalSpace = ta.getDimensionPixelSize(R.styleable.AutoFlowLayout_horizontalSpace, (int) (10 * density));
        verticalSpace = ta.getDimensionPixelSize(R.styleable.AutoFlowLayout_verticalSpace, (int) (10 * density));
        ta.recycle();
    }

    public void setAdapter(FlowAdapter adapter) {
        removeAllViews();
        // The old views are removed, so a kept reference would point at a detached view.
        mSelectedView = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View view = adapter.getView(i);
            // Each lambda captures its adapter position, which onItemClick receives.
            view.setOnClickListener(v -> onChildClick(position, v));
            addView(view);
        }
    }

    private void onChildClick(int position, View view) {
        boolean selected = !view.isSelected();
        view.setSelected(selected);
        if (!multiChecked) {
            // Example: A is selected and B is tapped; B turns on, A turns off and B is remembered.
            // Tapping B again turns it off and clears the reference.
            if (selected && mSelectedView != null && mSelectedView != view) {
                mSelectedView.setSelected(false);
            }
            mSelectedView = selected ? view : null;
        }
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(position, view);
        }
    }

    /** Marks the view that is selected already (a choice restored by the adapter). */
    public void setmSelectedView(View view) {
        // Only the reference is stored; the view's own selected state is left as it is.
        mSelectedView = view;
    }

    public void setMultiChecked(boolean multiChecked) {
        this.multiChecked = multiChecked;
    }

    /** Removes all tags and forgets the selection. */
    public void clearViews() {
        removeAllViews();
        mSelectedView = null;
    }

    public int getMaxLineNumbers() {
        return maxLines;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        requestLayout();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With an unspecified width nothing wraps: all children share one line, and the width is
        // that line's width plus padding.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int available = widthSize - getPaddingLeft() - getPaddingRight();
        int lines = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Example: with 300 px available, spacing 10 and three 100 px children, the second
            // child ends at 210, and the third would reach 320, so it starts line two.
            if (lines == 0 || (!unbounded && lineWidth + horizontalSpace + w > available)) {
                if (lines > 0) {
                    height += lineHeight + verticalSpace;
                }
                lines++;
                // The line over the limit adds no height; its spacing was already counted, so it
                // is subtracted after the loop.
                if (lines > maxLines) {
                    lineHeight = 0;
                    break;
                }
                lineWidth = w;
                lineHeight = h;
            } else {
                lineWidth += horizontalSpace + w;
                lineHeight = Math.max(lineHeight, h);
            }
            widest = Math.max(widest, lineWidth);
        }
        height += lineHeight;
        if (lines > maxLines) {
            height -= verticalSpace;
        }
        // Otherwise the full offered width is taken, whatever width the lines use.
        int width = unbounded ? widest + getPaddingLeft() + getPaddingRight() : widthSize;
        setMeasuredDimension(width,
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // This is the right edge in local coordinates, so children stop short of the right
        // padding.
        int available = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lines = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A child wider than the available width still starts a line of its own and is placed
            // at full width.
            if (lines == 0 || x + horizontalSpace + w > available) {
                if (lines > 0) {
                    y += lineHeight + verticalSpace;
                }
                lines++;
                x = getPaddingLeft();
                lineHeight = 0;
            } else {
                x += horizontalSpace;
            }
            if (lines > maxLines) {
                // A zero-size layout hides children past maxLines while they stay children of the
                // layout.
                child.layout(0, 0, 0, 0);
                continue;
            }
            child.layout(x, y, x + w, y + h);
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }
}
