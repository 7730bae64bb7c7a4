/*
 * Keeps item views at child indices 0 to itemCount-1, with a single footer TextView after them.
 * Each addItem inserts before the footer and calls refresh to recompute visibility. When
 * collapsed, only the first DEFAULT_ITEM_COUNT items show; when expanded, all of them do. The
 * footer appears only when there are more items than that, and clicking it toggles the state and
 * notifies the listener.
 */
package com.galleno.zjmall.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical list that shows its first items and a 展开/收起 footer; the footer (or toggle())
 * shows or hides the rest and tells the listener the new state.
 */
public class ExpandableLinearLayout extends LinearLayout {

    private static final int DEFAULT_ITEM_COUNT = 2;

    private boolean isExpand;
    private int itemCount;
    private TextView footer;
    private OnStateChangeListener onStateChangeListener;

    public ExpandableLinearLayout(Context context) {
        this(context, null);
    }

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addItem(View view) {
        // The footer is created with the first item, so it exists before refresh uses it.
        if (footer == null) {
            footer = new TextView(getContext());
            footer.setGravity(Gravity.CENTER);
            footer.setTextColor(Color.parseColor("#666666"));
            int pad = (int) (8 * getResources().getDisplayMetrics().density);
            footer.setPadding(pad, pad, pad, pad);
            footer.setOnClickListener(v -> toggle());
            addView(footer);
        }
        // Inserting at itemCount keeps items in order ahead of the footer. With two items, the
        // third goes to index 2 and the footer moves to index 3.
        addView(view, itemCount);
        itemCount++;
        refresh();
    }

    /** Sets the state flag only; the next toggle() starts from it. */
    public void setisExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    public void toggle() {
        isExpand = !isExpand;
        refresh();
        if (onStateChangeListener != null) {
            onStateChangeListener.onStateChanged(isExpand);
        }
    }

    private void refresh() {
        for (int i = 0; i < itemCount; i++) {
            // With 3 items collapsed, indices 0 and 1 are shown and index 2 is GONE.
            getChildAt(i).setVisibility(isExpand || i < DEFAULT_ITEM_COUNT ? VISIBLE : GONE);
        }
        // With 2 or fewer items there is nothing to expand, so the footer is hidden.
        footer.setVisibility(itemCount > DEFAULT_ITEM_COUNT ? VISIBLE : GONE);
        footer.setText(isExpand ? "收起" : "展开");
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    public interface OnStateChangeListener {
        void onStateChanged(boolean isExpanded);
    }
}
