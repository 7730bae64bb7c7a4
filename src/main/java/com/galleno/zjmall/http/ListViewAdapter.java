/*
 * Base list adapter that inflates or recycles each row through ViewHolder and lets a subclass fill
 * it in convert for every item.
 */
package com.galleno.zjmall.http;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ListViewAdapter<T> extends BaseAdapter
{
    protected Context mContext;
    /**
     * Holds the caller's list itself, so changes to it appear once the adapter is notified.
     */
    protected List<T> mDatas;
    protected LayoutInflater mInflater;
    private int layoutId;

    public ListViewAdapter(Context context, List<T> datas, int layoutId)
    {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDatas = datas;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount()
    {
        return mDatas.size();
    }

    @Override
    public T getItem(int position)
    {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Item ids are just positions, so they do not stay stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Reuses convertView's holder when the list passes a recycled row; otherwise it inflates
        // layoutId.
        final ViewHolder viewHolder = ViewHolder.get(mContext, convertView,
                parent, layoutId, position);

        convert(viewHolder, getItem(position));
        return viewHolder.getConvertView();

    }

    public abstract void convert(ViewHolder helper, T item);


}
