/*
 * Renders SingleProductBean entries in the singleproduct_item layout, with a Glide-loaded picture,
 * one price and a labelled title per row. It wires two taps: the review view opens
 * AgentWebActivity on the item's evaluatingUrl and urlName. A tap anywhere else on the row opens
 * the goods detail screen with the commodity id, url name and evaluating url.
 */
package com.galleno.zjmall.adaper;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galleno.zjmall.AgentWebActivity;
import com.galleno.zjmall.R;
import com.galleno.zjmall.base.ZjmallApplication;
import com.galleno.zjmall.model.SingleProductModel;
import com.galleno.zjmall.order.GoodsDetailsActivity;
import com.galleno.zjmall.utils.TextUtils;
import com.galleno.zjmall.view.GzTxtDrawableSpan;

import java.util.List;

public class SingleProductAdapter extends BaseQuickAdapter<SingleProductModel.SingleProductBean, BaseViewHolder> {

    public   SingleProductAdapter(@Nullable List<SingleProductModel.SingleProductBean> data) {
        super(R.layout.singleproduct_item,data);

    }




    @Override
    protected void convert(BaseViewHolder helper, SingleProductModel.SingleProductBean item) {
        new GzTxtDrawableSpan(mContext, 11, Color.parseColor("#ff0a52e6"), 4, 4, Color.parseColor("#0A52E6"));


        // mContext is cast to Activity here and in the row listener, so the adapter must be hosted
        // by an Activity.
        helper.getView(R.id.pingce_tv).setOnClickListener(v -> {
            AgentWebActivity.startActivity((Activity) mContext, item.evaluatingUrl, item.urlName);
        });

        // picUrl is appended to a fixed host prefix, so it is expected to hold a path rather than
        // a full URL. Request options come from the application object that every adapter here
        // shares.
        Glide.with(mContext).load("http://www.mall.example" +item.picUrl).apply(ZjmallApplication.getContext().getRequestOptions()).into((ImageView)helper.getView(R.id.iv_pic));

        //价格
        if (item.ifAddActivity) {
            // Items in an activity show activityPrice, and all others show sellingPrice. Either
            // value is concatenated after a currency sign as it converts to text, so 99.5 shows as
            // ¥99.5.
            helper.setText(R.id.price1_tv, "¥" + item.activityPrice);//折扣价
        } else {
            helper.setText(R.id.price1_tv, "¥" + item.sellingPrice);//销售价
        }
        //商品名称
        TextUtils.setText(mContext, (TextView) helper.getView(R.id.title_tv), item.activityLabel, item.commodityName);


        // The listener is set on itemView itself, so the whole row opens the detail screen.
        // pingce_tv keeps its own listener, which handles taps on that view.
        helper.itemView.setOnClickListener(
                v -> GoodsDetailsActivity.startactivity((Activity) mContext,item.commodityId,item.urlName,item.evaluatingUrl));

    }



}
