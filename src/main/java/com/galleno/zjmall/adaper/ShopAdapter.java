/*
 * Binds a list of strings to rows of the shop_item_adapter layout. Each row gets fixed dp margins
 * and opens the goods detail screen when its root view is tapped. The string item itself is not
 * written into any view.
 */
package com.galleno.zjmall.adaper;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galleno.zjmall.R;
import com.galleno.zjmall.order.GoodsDetailsActivity;
import com.galleno.zjmall.utils.DensityUtils;

import java.util.List;

public class ShopAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ShopAdapter(@Nullable List<String> data) {
        super(R.layout.shop_item_adapter, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, String item_str) {
        helper.getAdapterPosition();
        // The cast to MarginLayoutParams needs the row to sit in a parent whose layout params
        // carry margins. Margins are 5dp on each side and 10dp at the bottom, converted for the
        // device density by DensityUtils.dip2px.
        ViewGroup.MarginLayoutParams upLayoutParams =(ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams();
        upLayoutParams.leftMargin=DensityUtils.dip2px(mContext,5);
        upLayoutParams.rightMargin=DensityUtils.dip2px(mContext,5);
        upLayoutParams.bottomMargin=DensityUtils.dip2px(mContext,10);
        helper.itemView.setLayoutParams(upLayoutParams);
        // mContext is cast to Activity, so the list must be built with an Activity context. Every
        // row passes the same id 1 rather than anything taken from item_str.
        helper.getView(R.id.root_ll).setOnClickListener(v -> GoodsDetailsActivity.startactivity((Activity) mContext, 1));
    }
}
