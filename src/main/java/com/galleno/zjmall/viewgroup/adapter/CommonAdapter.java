/*
 * List adapter whose subclasses bind each row together with its position. getView reuses the
 * holder stored in a recycled row's tag when that tag is this package's ViewHolder, updating its
 * position; otherwise it builds a new holder. It then calls the three-argument convert. getCount
 * caps the list at two rows while PackUp_Model is set and Show_All_Model is not.
 */
package com.galleno.zjmall.viewgroup.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galleno.zjmall.http.ListViewAdapter;

import java.util.List;

/**
 * http.ListViewAdapter whose rows are bound with their position. With PackUp_Model set and
 * Show_All_Model not, only the first two rows are shown.
 */
public abstract class CommonAdapter<T> extends ListViewAdapter<T> {
    public boolean PackUp_Model;
    public boolean Show_All_Model;
    private final int layoutId;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        super(context, datas, layoutId);
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        if (PackUp_Model && !Show_All_Model) {
            // E.g. ten items show as two rows, while a list of one still shows one.
            return Math.min(count, 2);
        }
        return count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            holder = (ViewHolder) convertView.getTag();
            // A recycled row may now stand for another item, so its stored position is updated
            // before binding.
            holder.setPosition(position);
        } else {
            holder = new ViewHolder(mContext, parent, layoutId, position);
        }
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    @Override
    public void convert(com.galleno.zjmall.http.ViewHolder helper, T item) {
        convert((ViewHolder) helper, item, ((ViewHolder) helper).getPosition());
    }

    public abstract void convert(ViewHolder holder, T item, int position);

    public List<T> getDatas() {
        return mDatas;
    }
}
