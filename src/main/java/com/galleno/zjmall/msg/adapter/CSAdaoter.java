/*
 * Binds strings to cs_msg_item rows. The only per-row work is showing the top view on the row at
 * adapter position 0; the string itself is not rendered.
 */
package com.galleno.zjmall.msg.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galleno.zjmall.R;

import java.util.List;

public class CSAdaoter extends BaseQuickAdapter<String, BaseViewHolder> {
    public CSAdaoter(@Nullable List<String> data) {
        super(R.layout.cs_msg_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Both branches set visibility because holders are recycled, and a reused first-row holder
        // would otherwise keep its top view visible.
        if(helper.getAdapterPosition()==0){
            helper.getView(R.id.top).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.top).setVisibility(View.GONE);
        }

    }
}
