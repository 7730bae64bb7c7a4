/*
 * Shows plain strings in findsuit_item rows. Each bind only gives the row a 12dp left margin and
 * writes the string into number_tv; the other views keep their layout defaults.
 */
package com.galleno.zjmall.find.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galleno.zjmall.R;
import com.galleno.zjmall.utils.DensityUtils;

import java.util.List;

public class FindSuitAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
    public FindSuitAdapter(@Nullable List<String> data) {
        super(R.layout.findsuit_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        int position = helper.getAdapterPosition();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams();
        params.leftMargin = DensityUtils.dip2px(mContext,12);
        helper.itemView.setLayoutParams(params);

        // The whole string goes into number_tv as it is, with no suffix added.
        helper.setText(R.id.number_tv,item);
    }
}
