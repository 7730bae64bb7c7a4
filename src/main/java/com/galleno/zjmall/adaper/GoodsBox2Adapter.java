/*
 * Binds each Entity row to an ExpandableLinearLayout filled with ten find_item_des views, above a
 * horizontal RecyclerView driven by a FindSuitAdapter. Per-row state is kept by adapter position:
 * mKeyedViews marks rows that are expanded, and mKeyedTags caches one FindSuitAdapter per row.
 * When horizontal scrolling stops, MyOnScrollListener writes the scroll position and offset into
 * the Entity, and the next bind reads them back to restore the scroll.
 */
package com.galleno.zjmall.adaper;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galleno.zjmall.R;
import com.galleno.zjmall.choose.test.Entity;
import com.galleno.zjmall.find.adapter.FindSuitAdapter;
import com.galleno.zjmall.utils.ObjectUtils;
import com.galleno.zjmall.view.ExpandableLinearLayout;

import java.util.HashMap;
import java.util.List;

public class GoodsBox2Adapter extends BaseQuickAdapter<Entity, BaseViewHolder> {
    /**
     * Position to FindSuitAdapter cache, so a rebound row reuses its inner adapter instead of
     * building a new one.
     */
    SparseArray<Object> mKeyedTags = new SparseArray<>();
    /**
     * Keys are positions as strings; an entry only ever holds true, because collapsing removes it.
     */
    HashMap<String, Boolean> mKeyedViews = new HashMap<>();
    FindSuitAdapter findSuitAdapter;
    Activity activity;
    public GoodsBox2Adapter(@Nullable List<Entity> data, Activity activity) {
        super(R.layout.adapter_snap, data);
        findSuitAdapter = null;
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, Entity item) {
        int position = helper.getAdapterPosition();
        LinearLayout ell_product =  helper.getView(R.id.ell_product);
        // Rows are recycled, so the previous expandable view is removed before a fresh one is
        // inflated and added.
        ell_product.removeAllViews();

        View view = View.inflate(activity, R.layout.exandable_layout,null);
        ExpandableLinearLayout expandableLinearLayout = view.findViewById(R.id.ell_product);
        for (int i = 0; i < 10; i++) {
            View view1 = View.inflate(activity, R.layout.find_item_des, null);
            expandableLinearLayout.addItem(view1);
        }
        // The listener captures this bind's position, so expanding or collapsing updates that
        // row's entry.
        expandableLinearLayout.setOnStateChangeListener(isExpanded -> {
            if (isExpanded) {
                mKeyedViews.put("" +position, isExpanded);
            } else {
                mKeyedViews.remove("" + position);
            }
        });
        if (!mKeyedViews.isEmpty()) {
            Boolean isExpanded = mKeyedViews.get("" + position);
            if (isExpanded != null) {
                // Only a stored true reaches this point. The opposite flag is set before toggle()
                // is called, to bring the fresh view back to the remembered state.
                expandableLinearLayout.setisExpand(!isExpanded);
                expandableLinearLayout.toggle();
            }
        }
        ell_product.addView(view);


        //设置RecyclerView管理器
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        recyclerView.setFocusable(false);
        LinearLayoutManager layout = new LinearLayoutManager(mContext);
        layout.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layout);
        // Entries are never removed, so a row keeps the same FindSuitAdapter for as long as this
        // adapter exists.
        Object state = mKeyedTags.get(position);
        if (state == null) {
            findSuitAdapter = new FindSuitAdapter(ObjectUtils.getStrings());
            recyclerView.setAdapter(findSuitAdapter);
            mKeyedTags.put(position, findSuitAdapter);
        } else {
            findSuitAdapter = (FindSuitAdapter) state;
            recyclerView.setAdapter(findSuitAdapter);
        }

        // An offset of 0 means the row was left at its start, so no restore scroll is needed.
        if (item.scrollOffset > 0) {
            layout.scrollToPositionWithOffset(item.scrollPosition, item.scrollOffset);
        }
        // The RecyclerView is recycled between rows; without clearing, an old listener would keep
        // writing into another row's Entity.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new MyOnScrollListener(item,layout));

    }

    private class MyOnScrollListener extends RecyclerView.OnScrollListener {
        private LinearLayoutManager mLayoutManager;
        private Entity mEntity;
        /**
         * Width and right margin of one item, measured once on the first idle state that finds a
         * laid-out view; until then they are 0.
         */
        private int mItemWidth;
        private int mItemMargin;

        public MyOnScrollListener(Entity entity, LinearLayoutManager layoutManager) {
            this.mLayoutManager = layoutManager;
            this.mEntity = entity;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                //停止滚动找到第一个显示的view
                int x = recyclerView.computeHorizontalScrollOffset();
                int pos = mLayoutManager.findFirstVisibleItemPosition();
                // Stores the first visible index plus one. A result of -1 (no visible child)
                // leaves the old value in place.
                mEntity.scrollPosition = pos < 0 ? mEntity.scrollPosition : pos + 1;
                if (mItemWidth <= 0) {
                    View view = mLayoutManager.findViewByPosition(mEntity.scrollPosition);
                    if (view != null) {
                        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                        mItemWidth = view.getWidth();
                        mItemMargin = params.rightMargin;
                    }
                }

                if (x > 0 && mItemWidth > 0) {
                    // Example: x=250, mItemWidth=100, mItemMargin=10, first visible 2 so
                    // scrollPosition=3. Then off=50, and scrollOffset = 100-50+3*10 = 80.
                    int off = x % mItemWidth;
                    mEntity.scrollOffset = (mItemWidth - off + mEntity.scrollPosition * mItemMargin);
                } else if (x == 0) {
                    mEntity.scrollOffset = 0;
                }
            }
        }
    }

}
