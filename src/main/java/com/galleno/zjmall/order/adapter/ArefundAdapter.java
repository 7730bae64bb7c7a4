/*
 * Shows refund-reason labels as a single-choice checkbox list. The choice lives in a static map
 * keyed by the label id as a string, so every instance shares it, and it stays set until another
 * tap clears it.
 */
package com.galleno.zjmall.order.adapter;

import android.support.annotation.Nullable;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galleno.zjmall.R;
import com.galleno.zjmall.model.TuiKuanModel;

import java.util.HashMap;
import java.util.List;

public class ArefundAdapter extends BaseQuickAdapter<TuiKuanModel.DataBean, BaseViewHolder> {
    public ArefundAdapter(@Nullable List<TuiKuanModel.DataBean> data) {
        super(R.layout.arefund_item, data);
    }

    public static HashMap<String, TuiKuanModel.DataBean> hashMap = new HashMap<>();

    @Override
    protected void convert(BaseViewHolder helper, TuiKuanModel.DataBean item) {
        helper.setText(R.id.name_tv,item.labelContent);
        CheckBox checkBox= helper.getView(R.id.checkbox);
        if(hashMap.containsKey(""+item.labelId)){
            checkBox.setChecked(true);
        }else{
            checkBox.setChecked(false);
        }
        checkBox.setOnClickListener(v->{
            // Clearing before the put keeps at most one entry, and the full redraw unchecks the
            // previously chosen row.
            hashMap.clear();
            hashMap.put(""+item.labelId,item);
            this.notifyDataSetChanged();
        });
    }

}
