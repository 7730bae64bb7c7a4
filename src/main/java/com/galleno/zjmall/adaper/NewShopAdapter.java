/*
 * Binds product cards for a shop's goods grid, showing price, labelled name, main picture and
 * sales count. Each card's spacing is reset on every bind, and tapping a card opens the goods
 * detail screen for its commodityId.
 */
package com.galleno.zjmall.adaper;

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
import com.galleno.zjmall.http.HoCallback;
import com.galleno.zjmall.model.CommodityModel;
import com.galleno.zjmall.order.GoodsDetailsActivity;
import com.galleno.zjmall.utils.DensityUtils;
import com.galleno.zjmall.utils.TextUtils;

import java.util.List;

public class NewShopAdapter extends BaseQuickAdapter<CommodityModel.CommodityInfo, BaseViewHolder> {

    public NewShopAdapter(@Nullable List<CommodityModel.CommodityInfo> data) {
        super(R.layout.shop_item_adapter, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommodityModel.CommodityInfo item) {
        int adapterPosition = helper.getAdapterPosition();
        // Margins are written back into the row's own layout params on every bind, so recycled
        // rows keep 5 dp sides and a 10 dp bottom gap.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams();
        marginLayoutParams.leftMargin = DensityUtils.dip2px(mContext, 5);
        marginLayoutParams.rightMargin = DensityUtils.dip2px(mContext, 5);
        marginLayoutParams.bottomMargin = DensityUtils.dip2px(mContext, 10);
        helper.itemView.setLayoutParams(marginLayoutParams);
        // When ifAddActivity is true, the card shows activityPrice in place of sellingPrice.
        if (item.ifAddActivity){
            helper.setText(R.id.price1_tv, ("¥" + item.activityPrice));
        }else {
            helper.setText(R.id.price1_tv, ("¥" + item.sellingPrice));
        }
        TextView goods_tv = (TextView) helper.getView(R.id.goods_name_tv);
        // commodityName is trimmed before TextUtils combines it with activityLabel, so it must not
        // be null.
        TextUtils.setText(mContext,goods_tv,item.activityLabel,item.commodityName.trim());
        // The relative picUrl gets the fixed host prefix and the application's shared request
        // options.
        Glide.with(mContext).load("http://www.mall-assets.example"+item.picUrl).apply(ZjmallApplication.getContext().getRequestOptions()).into((ImageView) helper.getView(R.id.nice_iv));
        helper.setText(R.id.orderby_tv, (item.sellNumber + "人购买"));
        helper.getView(R.id.root_ll).setOnClickListener(view -> {
            // The static userstatus flag is cleared before details start. mContext must be an
            // Activity for the cast.
            HoCallback.userstatus=false;
            GoodsDetailsActivity.startactivity((Activity) mContext,item.commodityId);
        });
    }
}
