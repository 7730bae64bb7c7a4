/*
 * Lays out plain string items in the same product-card layout as the commodity adapter, but only
 * sets the card margins.
 */
package com.galleno.zjmall.adaper;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galleno.zjmall.R;
import com.galleno.zjmall.utils.DensityUtils;

import java.util.List;

public class CategorGoodsShopAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CategorGoodsShopAdapter(@Nullable List<String> data) {
        super(R.layout.shop_item_adapter, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final String item) {
        int position = helper.getAdapterPosition();
        // The bound string is not written into any view. Each bind resets left and right to 5dp
        // and bottom to 10dp, and topMargin stays as the layout gave it.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) helper.itemView
                .getLayoutParams();
        lp.leftMargin = DensityUtils.dip2px(mContext, 5);
        lp.rightMargin = DensityUtils.dip2px(mContext, 5);
        lp.bottomMargin = DensityUtils.dip2px(mContext, 10);
        helper.itemView.setLayoutParams(lp);


    }
}
