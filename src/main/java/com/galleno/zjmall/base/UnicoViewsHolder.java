/*
 * Wraps a list row's root view and looks up child views by id on each call. Its setters return the
 * holder so calls can be chained.
 */
package com.galleno.zjmall.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class UnicoViewsHolder extends RecyclerView.ViewHolder {

    private View contentView;

    public UnicoViewsHolder(View itemView) {
        super(itemView);
        this.contentView = itemView;
        // Tags the row view with its holder, so code that holds only the view can get the holder
        // back with getTag.
        itemView.setTag(this);
    }

    /**
     * The result is cast to whatever type the caller expects, so a wrong type fails with
     * ClassCastException at the call site.
     */
    public <R extends View> R getView(int id) {
        return contentView.findViewById(id);
    }

    public UnicoViewsHolder setTvTxt(int id, CharSequence sequence) {
        TextView textView = (TextView) getView(id);
        textView.setText(sequence);
        return this;
    }

    public UnicoViewsHolder setTvTxt(int id,int value) {
        TextView textView = (TextView) getView(id);
        // Converted to text first, because passing the int directly would make setText treat it as
        // a string resource id.
        textView.setText(String.valueOf(value));
        return this;
    }

    public UnicoViewsHolder setImage(int id, String url) {
        ImageView imageView = (ImageView) getView(id);

        return this;
    }

    public UnicoViewsHolder setImage(int id, int res) {
        ImageView imageView = (ImageView) getView(id);
        imageView.setImageResource(res);
        return this;
    }


}
