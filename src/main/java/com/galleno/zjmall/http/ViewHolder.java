/*
 * Caches a row's inflated view and its child views, so recycled list rows skip repeated inflation
 * and lookups.
 */
package com.galleno.zjmall.http;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder
{
    private SparseArray<View> mViews;
    private int mPosition;
    private View mConvertView;



    public ViewHolder(Context context, ViewGroup parent, int layoutId,
                      int position)
    {
        this.mPosition = position;
        this.mViews = new SparseArray<View>();
        // attachToRoot is false because the list adds the row itself. The tag lets get recover
        // this holder from a recycled view.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // setTag
        mConvertView.setTag(this);
    }

    /**
     * 拿到一个ViewHolder对象
     *
     * @param context
     * @param convertView
     * @param parent
     * @param layoutId
     * @param position
     * @return
     */
    public static ViewHolder get(Context context, View convertView,
                                 ViewGroup parent, int layoutId, int position)
    {


        if (convertView == null)
        {
            return new ViewHolder(context, parent, layoutId, position);
        } else
        {
            // A recycled view keeps its holder, so only the position has to be updated.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.mPosition = position;
            return holder;
        }

    }

    public <T extends View> T getView(int viewId)
    {


        View view = mViews.get(viewId);
        if (view == null)
        {
            // The first lookup of an id searches the view tree, and later ones come from mViews.
            // The cast is unchecked, so the caller's type must match the view.
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView()
    {
        return mConvertView;
    }




}
