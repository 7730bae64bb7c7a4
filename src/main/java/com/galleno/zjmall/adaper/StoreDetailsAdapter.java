/*
 * Lists a shop's commodities (ShopModel.CommodityListBean) using the same shop_item_adapter row
 * layout as ShopAdapter. Each row is filled from the item: picture, sales count, price and
 * labelled name. Margins are reapplied on every bind, and tapping the row root opens the goods
 * detail screen for that commodity id.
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
import com.galleno.zjmall.model.ShopModel;
import com.galleno.zjmall.order.GoodsDetailsActivity;
import com.galleno.zjmall.utils.DensityUtils;
import com.galleno.zjmall.utils.TextUtils;

import java.util.List;

public class StoreDetailsAdapter extends BaseQuickAdapter<ShopModel.CommodityListBean, BaseViewHolder> {
    public StoreDetailsAdapter(@Nullable List<ShopModel.CommodityListBean> data) {
        super(R.layout.shop_item_adapter, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, ShopModel.CommodityListBean item) {
        helper.getAdapterPosition();
        // Margins are 5dp at the sides and 10dp at the bottom after density conversion. They are
        // set again on each bind, so a recycled row never keeps values from elsewhere. The cast
        // requires a parent that supports margins.
        ViewGroup.MarginLayoutParams upLayoutParams =(ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams();
        upLayoutParams.leftMargin=DensityUtils.dip2px(mContext,5);
        upLayoutParams.rightMargin=DensityUtils.dip2px(mContext,5);
        upLayoutParams.bottomMargin=DensityUtils.dip2px(mContext,10);
        helper.itemView.setLayoutParams(upLayoutParams);


        // The relative picUrl is joined to a fixed host prefix. The image goes into nice_iv using
        // the application-wide request options.
        Glide.with(mContext).load("http://www.mall.example" +item.picUrl).apply(ZjmallApplication.getContext().getRequestOptions()).into((ImageView)helper.getView(R.id.nice_iv));

            // Appends the suffix meaning "people bought" to the sales count, so sellNumber 12
            // shows as "12人购买".
            helper.setText(R.id.orderby_tv,item.sellNumber+"人购买");

        if (item.ifAddActivity) {
            // activityPrice replaces sellingPrice only while ifAddActivity is true, and both are
            // prefixed with the currency sign.
            helper.setText(R.id.price1_tv, "¥" + item.activityPrice);//折扣价
        } else {
            helper.setText(R.id.price1_tv, "¥" + item.sellingPrice);//销售价
        }


            // activityLabel goes to the same TextUtils helper that builds titles in
            // SingleProductAdapter, together with the commodity name.
            TextUtils.setText(mContext, (TextView) helper.getView(R.id.goods_name_tv), item.activityLabel, item.commodityName);

            // Only the commodity id is passed, unlike SingleProductAdapter, which also sends the
            // url name and evaluating url.
            helper.getView(R.id.root_ll).setOnClickListener(
                    v -> GoodsDetailsActivity.startactivity((Activity) mContext, item.commodityId));



    }



}
