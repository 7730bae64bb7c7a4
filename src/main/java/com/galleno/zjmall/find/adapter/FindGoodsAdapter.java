/*
 * Binds each goods record into a shop_item_adapter row, with BaseQuickAdapter calling convert for
 * every row it shows. Each call resets the row margins and loads the picture from the shop host
 * plus the record's relative picUrl. It then fills in the buyer count and one of two prices, and
 * sets the name through TextUtils together with the activity label. Tapping the row's root layout
 * opens the goods detail screen for that commodityId.
 */
package com.galleno.zjmall.find.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galleno.zjmall.R;
import com.galleno.zjmall.base.ZjmallApplication;
import com.galleno.zjmall.model.FindGoodsModel;
import com.galleno.zjmall.order.GoodsDetailsActivity;
import com.galleno.zjmall.utils.DensityUtils;
import com.galleno.zjmall.utils.TextUtils;

import java.util.List;

public class FindGoodsAdapter extends BaseQuickAdapter<FindGoodsModel.GoodsInfo,BaseViewHolder> {
    public FindGoodsAdapter(@Nullable List<FindGoodsModel.GoodsInfo> data) {
        super(R.layout.shop_item_adapter, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FindGoodsModel.GoodsInfo item) {

        int position = helper.getAdapterPosition();
        // The cast only works when the row's layout params are MarginLayoutParams. Margins are set
        // again on every bind, so a recycled row always ends up with 5dp on the sides and 10dp
        // above and below.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams();
        params.leftMargin = DensityUtils.dip2px(mContext,5);
        params.rightMargin = DensityUtils.dip2px(mContext,5);
        params.bottomMargin = DensityUtils.dip2px(mContext,10);
        params.topMargin = DensityUtils.dip2px(mContext,10);
        helper.itemView.setLayoutParams(params);

        Glide.with(mContext).load("http://www.mall.example"+item.picUrl).apply(ZjmallApplication.getContext().getRequestOptions()).into((ImageView) helper.getView(R.id.nice_iv));
        helper.setText(R.id.orderby_tv,item.sellNumber+"人购买");
        // Picks the price to show: with ifAddActivity true, activityPrice 9.9 shows as "¥9.9";
        // otherwise sellingPrice is shown.
        if (item.ifAddActivity){
            helper.setText(R.id.price1_tv,"¥"+item.activityPrice);
        }else{
            helper.setText(R.id.price1_tv,"¥"+item.sellingPrice);
        }
        TextUtils.setText(mContext,(TextView)helper.getView(R.id.goods_name_tv),item.activityLabel,item.commodityName);
        helper.getView(R.id.root_ll).setOnClickListener(v -> {
            // mContext must be an Activity, or this cast fails when the row is tapped.
            GoodsDetailsActivity.startactivity((Activity) mContext,item.commodityId);
        });
    }
}
