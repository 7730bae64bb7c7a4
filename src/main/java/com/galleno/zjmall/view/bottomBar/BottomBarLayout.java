/*
 * Collects its BottomBarItem children after inflation and keeps currentItem in step with the pager
 * in both directions. A tap selects the item, moves the pager without animation and reports the
 * previous and new positions. A page change from the pager only restyles the items and updates
 * currentItem, without calling the listener.
 */
package com.galleno.zjmall.view.bottomBar;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom tab bar: a row of {@link BottomBarItem}s bound to a ViewPager. Tapping an item shows
 * its page and calls the listener, also when the item is already the current one.
 */
public class BottomBarLayout extends LinearLayout implements ViewPager.OnPageChangeListener {

    private final List<BottomBarItem> items = new ArrayList<>();
    private ViewPager viewPager;
    private OnItemSelectedListener onItemSelectedListener;
    private int currentItem;

    public BottomBarLayout(Context context) {
        super(context);
    }

    public BottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        items.clear();
        // Children that are not a BottomBarItem are skipped, so an item's position counts only
        // items; for example, a divider between two items leaves the second item at position 1.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof BottomBarItem) {
                final int position = items.size();
                BottomBarItem item = (BottomBarItem) child;
                items.add(item);
                item.setOnClickListener(v -> select(position));
            }
        }
        if (!items.isEmpty()) {
            // currentItem is 0 here unless it was set earlier, so the first item starts selected.
            items.get(currentItem).setStatus(true);
        }
    }

    private void select(int position) {
        // The previous position is read before it is overwritten so the listener gets both; a tap
        // on the current item reports the same number twice.
        int previous = currentItem;
        currentItem = position;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setStatus(i == position);
        }
        // An unchanged page is not set again. A changed page also fires onPageSelected, which
        // restyles the items again to the same result.
        if (viewPager != null && viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position, false);
        }
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(items.get(position), previous, position);
        }
    }

    public void setViewPager(ViewPager viewPager) {
        // Detaching from the old pager keeps its page changes from restyling this bar.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public BottomBarItem getBottomItem(int position) {
        return items.get(position);
    }

    @Override
    public void onPageSelected(int position) {
        currentItem = position;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setStatus(i == position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public interface OnItemSelectedListener {
        void onItemSelected(BottomBarItem bottomBarItem, int previousPosition, int currentPosition);
    }
}
