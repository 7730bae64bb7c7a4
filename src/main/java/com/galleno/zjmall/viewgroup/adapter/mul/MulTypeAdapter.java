package com.galleno.zjmall.viewgroup.adapter.mul;

import android.content.Context;
import android.view.ViewGroup;

import com.galleno.zjmall.viewgroup.ViewHolder;

import java.util.List;

/**
 * Binds a list of items into a plain ViewGroup through VGUtil, each item with its own layout.
 */
public abstract class MulTypeAdapter<T extends IMulTypeHelper> {
    protected Context mContext;
    protected List<T> mDatas;
    private Runnable observer;

    public MulTypeAdapter(Context context, List<T> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public abstract void onBindViewHolder(ViewGroup parent, ViewHolder holder, T item, int position);

    /**
     * Set by VGUtil.bind: the bind to run again when the data changed.
     */
    public void setObserver(Runnable observer) {
        this.observer = observer;
    }

    public void notifyDatasetChanged() {
        if (observer != null) {
            observer.run();
        }
    }
}
