/*
 * Lists payment methods with a checkbox each and keeps at most one ticked, remembering the ticked
 * row position in a static map.
 */
package com.galleno.zjmall.adaper;

import android.support.annotation.Nullable;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galleno.zjmall.R;

import java.util.HashMap;
import java.util.List;

public class PayTispAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Static, so all instances share the selection and it outlives the adapter. It holds one
     * position mapped to itself, or none.
     */
    public static HashMap<Integer,Integer> hashMap=new HashMap<>();
    public PayTispAdapter(@Nullable List<String> data) {
        super(R.layout.paytisp_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.name_tv,item);
        CheckBox checkBox= (CheckBox) helper.getView(R.id.checkbox);
        if (hashMap.containsKey(helper.getAdapterPosition())){
            checkBox.setChecked(true);
        }else {
            checkBox.setChecked(false);
        }
        ImageView payiamge= (ImageView) helper.getView(R.id.payiamge);
        // Only this exact label gets icon_pay_alipay; every other label gets icon_paywechat.
        if (item.equals("支付宝支付")){
            payiamge.setImageResource(R.mipmap.icon_pay_alipay);
        }else {
            payiamge.setImageResource(R.mipmap.icon_paywechat);
        }
       checkBox.setOnClickListener(view -> {
           // Clearing first keeps a single selection. notifyDataSetChanged then rebinds all rows
           // to remove the old tick; for example, tapping row 1 after row 0 leaves only row 1
           // checked.
           hashMap.clear();
           hashMap.put(helper.getAdapterPosition(), helper.getAdapterPosition());
           notifyDataSetChanged();
       });

    }
}
