/*
 * Fills findsuit_item rows with the goods of a suit: picture, buyer count, name and price. It also
 * shows or hides an activity label. Each bind gives the row a 12dp left margin and makes the whole
 * row open the goods detail screen. The suitId given to the constructor is kept in a field.
 */
package com.galleno.zjmall.find.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galleno.zjmall.R;
import com.galleno.zjmall.base.ZjmallApplication;
import com.galleno.zjmall.model.FindModel;
import com.galleno.zjmall.order.GoodsDetailsActivity;
import com.galleno.zjmall.utils.DensityUtils;

import java.util.List;

public class FindSuit2Adapter extends BaseQuickAdapter<FindModel.CommoditySuitSnapshotBean,BaseViewHolder> {

    private int suitId;
    public FindSuit2Adapter(@Nullable List<FindModel.CommoditySuitSnapshotBean> data,int suitId) {
        super(R.layout.findsuit_item, data);
        this.suitId = suitId;
    }

    @Override
    protected void convert(BaseViewHolder helper, FindModel.CommoditySuitSnapshotBean item) {
        int position = helper.getAdapterPosition();
        // Only the left margin is changed; the other margins keep whatever the layout gave them.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams();
        params.leftMargin = DensityUtils.dip2px(mContext,12);
        helper.itemView.setLayoutParams(params);
        helper.setText(R.id.number_tv,item.sellNumber+"人购买");
        //加载图片
        Glide.with(mContext).load("http://www.mall.example"+item.picUrl).apply(ZjmallApplication.getContext().getRequestOptions()).into((ImageView) helper.getView(R.id.nice_iv));
        // Both branches set the label's visibility on purpose. Rows are recycled, so a row that
        // once showed a label would keep it if the GONE case were left out.
        if (item.ifAddActivity){
            helper.getView(R.id.labletv).setVisibility(View.VISIBLE);
            helper.setText(R.id.labletv,item.activityLabel);
            helper.setText(R.id.price1_tv,"¥"+item.activityPrice);
        }else{
            helper.getView(R.id.labletv).setVisibility(View.GONE);
            helper.setText(R.id.price1_tv,"¥"+item.sellingPrice);
        }
        helper.setText(R.id.title_tv,item.commodityName);
        // The listener is set on the whole item view rather than on an inner layout. mContext must
        // be an Activity for the cast.
        helper.itemView.setOnClickListener(v -> {
            GoodsDetailsActivity.startactivity((Activity) mContext,item.commodityId);
        });
    }
}
