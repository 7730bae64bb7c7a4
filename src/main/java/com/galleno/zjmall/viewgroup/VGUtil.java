/*
 * Fills a plain ViewGroup from a MulTypeAdapter without recycling. bind clears the group, then for
 * each item inflates the layout the item names, adds it and asks the adapter to bind it with its
 * position. bind also registers itself as the adapter's observer, so notifyDatasetChanged reruns
 * the whole bind. Parent and adapter come from the Builder and must both be set before bind.
 */
package com.galleno.zjmall.viewgroup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galleno.zjmall.viewgroup.adapter.mul.IMulTypeHelper;
import com.galleno.zjmall.viewgroup.adapter.mul.MulTypeAdapter;

import java.util.List;

/**
 * Fills a ViewGroup (no recycling) from a MulTypeAdapter: one inflated view per item, in the layout
 * the item names.
 */
public class VGUtil {
    private final ViewGroup parent;
    private final MulTypeAdapter adapter;

    private VGUtil(Builder builder) {
        this.parent = builder.parent;
        this.adapter = builder.adapter;
    }

    @SuppressWarnings("unchecked")
    public void bind() {
        // The observer is registered first, so the adapter can trigger a rebuild even if its list
        // is null at this point.
        adapter.setObserver(this::bind);
        // Clearing first keeps a rebind from adding a second set of views; with a null list the
        // group ends up empty.
        parent.removeAllViews();
        List<? extends IMulTypeHelper> datas = adapter.getDatas();
        if (datas == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        for (int i = 0; i < datas.size(); i++) {
            IMulTypeHelper item = datas.get(i);
            // Inflated against the parent for its layout params but not attached, then added
            // explicitly before binding.
            View view = inflater.inflate(item.getItemLayoutId(), parent, false);
            parent.addView(view);
            adapter.onBindViewHolder(parent, new ViewHolder(view), item, i);
        }
    }

    public static class Builder {
        private ViewGroup parent;
        private MulTypeAdapter adapter;

        public Builder setParent(ViewGroup parent) {
            this.parent = parent;
            return this;
        }

        public Builder setAdapter(MulTypeAdapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public VGUtil build() {
            return new VGUtil(this);
        }
    }
}
