package com.galleno.zjmall.viewgroup.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Row holder of CommonAdapter: http.ViewHolder, which caches the row's views by id, plus the row's
 * current position.
 */
public class ViewHolder extends com.galleno.zjmall.http.ViewHolder {
    private int position;

    public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        super(context, parent, layoutId, position);
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }
}
