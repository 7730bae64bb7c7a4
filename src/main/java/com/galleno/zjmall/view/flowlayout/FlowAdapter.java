package com.galleno.zjmall.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Supplies the tag views of an {@link AutoFlowLayout}, one per data entry.
 */
public abstract class FlowAdapter<T> {

    private final List<T> datas;

    public FlowAdapter(List<T> datas) {
        this.datas = datas;
    }

    public abstract View getView(int position);

    public int getCount() {
        return datas.size();
    }
}
