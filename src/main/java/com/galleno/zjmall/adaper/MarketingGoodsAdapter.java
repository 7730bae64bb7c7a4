/*
 * Binds marketing goods rows: the name with its activity label through TextUtils, the activity
 * price, the struck-through selling price, a Glide image using the application's request options,
 * and the buyer count. Tapping the row opens GoodsDetailsActivity for the item's commodityId.
 */
package com.galleno.zjmall.adaper;

import android.app.Activity;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galleno.zjmall.R;
import com.galleno.zjmall.base.ZjmallApplication;
import com.galleno.zjmall.model.MarketingModel;
import com.galleno.zjmall.order.GoodsDetailsActivity;
import com.galleno.zjmall.utils.DensityUtils;
import com.galleno.zjmall.utils.TextUtils;

import java.text.DecimalFormat;
import java.util.List;

public class MarketingGoodsAdapter extends BaseQuickAdapter<MarketingModel.ListBean, BaseViewHolder> {
    DecimalFormat df = new DecimalFormat("#0.00");

    public MarketingGoodsAdapter(@Nullable List<MarketingModel.ListBean> data) {
        super(R.layout.marketing_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MarketingModel.ListBean item) {
        helper.getAdapterPosition();

        ViewGroup.MarginLayoutParams paramsname = (ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams();
        // Margins are converted from dp to px on every bind: 5 on each side and 10 below.
        paramsname.leftMargin = DensityUtils.dip2px(mContext, 5);
        paramsname.rightMargin = DensityUtils.dip2px(mContext, 5);
        paramsname.bottomMargin = DensityUtils.dip2px(mContext, 10);
        helper.itemView.setLayoutParams(paramsname);


        TextView name_tv = helper.getView(R.id.goods_name_tv);
        TextUtils.setText(mContext,name_tv,item.activityLabel,item.commodityName);

        helper.setText(R.id.price1_tv,"¥" +item.activityPrice);
        TextView price2_tv = helper.getView(R.id.price2_tv);
        helper.setText(R.id.price2_tv,"¥" +item.sellingPrice);
        // setFlags replaces the paint's whole flag set with the strike-through flag, rather than
        // adding to the existing flags.
        price2_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线

        // picUrl is appended to a fixed host prefix, so it must be a path beginning after that
        // host.
        Glide.with(mContext).load("http://www.shop.example" + item.picUrl).apply(ZjmallApplication.getContext().getRequestOptions()).into((ImageView) helper.getView(R.id.nice_iv));

        helper.setText(R.id.orderby_tv,item.sellNumber +"人购买");

        helper.getView(R.id.root_ll).setOnClickListener(v-> {
            // mContext is cast to Activity, so this adapter must be attached to a RecyclerView
            // inside an Activity.
            GoodsDetailsActivity.startactivity((Activity)mContext,item.commodityId);
        });

    }


}
