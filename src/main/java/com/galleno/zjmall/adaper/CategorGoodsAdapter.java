/*
 * Binds commodity records into a shared product-card layout for a RecyclerView. Each card gets
 * fixed margins, a product image loaded with Glide from a fixed host prefix plus the record's
 * picUrl path, a purchase count, a price and a labelled name. Tapping the card opens the goods
 * detail screen. The price shown depends on the record's activity flag.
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
import com.galleno.zjmall.model.CommodityModel;
import com.galleno.zjmall.order.GoodsDetailsActivity;
import com.galleno.zjmall.utils.DensityUtils;
import com.galleno.zjmall.utils.TextUtils;

import java.util.List;

public class CategorGoodsAdapter extends BaseQuickAdapter<CommodityModel.CommodityInfo, BaseViewHolder> {

    public CategorGoodsAdapter(@Nullable List<CommodityModel.CommodityInfo> data) {
        super(R.layout.shop_item_adapter, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CommodityModel.CommodityInfo item) {
        int position = helper.getAdapterPosition();
        // The cast holds because RecyclerView item params extend MarginLayoutParams. Margins are
        // reapplied on every bind (5dp left and right, 10dp top and bottom, converted to pixels
        // for the screen density), so recycled cards never keep other spacing.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) helper.itemView
                .getLayoutParams();
        lp.leftMargin = DensityUtils.dip2px(mContext, 5);
        lp.rightMargin = DensityUtils.dip2px(mContext, 5);
        lp.bottomMargin = DensityUtils.dip2px(mContext, 10);
        lp.topMargin = DensityUtils.dip2px(mContext, 10);
        helper.itemView.setLayoutParams(lp);


        // picUrl is appended to a fixed host, so it is treated as a relative path. The request
        // options come from the application object, so every card shares one set.
        Glide.with(mContext).load("http://www.shop.example" + item.picUrl).apply(ZjmallApplication.getContext().getRequestOptions()).into((ImageView) (helper.getView(R.id.nice_iv)));
        helper.setText(R.id.orderby_tv, item.sellNumber + "人购买");
        // When ifAddActivity is true, activityPrice is shown; otherwise sellingPrice is shown.
        // Both get a ¥ prefix, e.g. a sellingPrice of 12.5 shows as ¥12.5.
        if (item.ifAddActivity) {

            helper.setText(R.id.price1_tv, "¥" + item.activityPrice);
        } else {
            helper.setText(R.id.price1_tv, "¥" + item.sellingPrice);
        }
        TextUtils.setText(mContext, (TextView) helper.getView(R.id.goods_name_tv), item.activityLabel, item.commodityName);

        // mContext is cast to Activity, so the adapter must be used within an Activity. The lambda
        // captures this item, and rebinding replaces the listener.
        helper.getView(R.id.root_ll).setOnClickListener(v -> GoodsDetailsActivity.startactivity((Activity) mContext, item.commodityId));

    }
}
