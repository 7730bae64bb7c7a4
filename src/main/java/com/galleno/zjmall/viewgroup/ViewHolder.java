package com.galleno.zjmall.viewgroup;

import android.view.View;

import com.galleno.zjmall.base.UnicoViewsHolder;

/**
 * Holder of one view bound by VGUtil: base.UnicoViewsHolder, which looks views up by id.
 */
public class ViewHolder extends UnicoViewsHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }
}
