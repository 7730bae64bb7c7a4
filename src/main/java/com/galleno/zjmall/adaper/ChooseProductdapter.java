/*
 * Binds commodity records into a product-choice card. Each card gets fixed margins, an image
 * loaded through GlideUtil from picUrl, a purchase count, a price chosen by the activity flag, and
 * the trimmed name combined with its activity label. Tapping the card opens goods details for the
 * commodityId.
 */
package com.galleno.zjmall.adaper;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galleno.zjmall.R;
import com.galleno.zjmall.model.CommodityModel;
import com.galleno.zjmall.order.GoodsDetailsActivity;
import com.galleno.zjmall.utils.DensityUtils;
import com.galleno.zjmall.utils.GlideUtil;
import com.galleno.zjmall.utils.TextUtils;

import java.util.List;

public class ChooseProductdapter extends BaseQuickAdapter<CommodityModel.CommodityInfo, BaseViewHolder> {

    public ChooseProductdapter(@Nullable List<CommodityModel.CommodityInfo> data) {
        super(R.layout.chooseproductd_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CommodityModel.CommodityInfo item) {
        int position = helper.getAdapterPosition();
        // Margins are reset on every bind (5dp on the sides, 10dp at the bottom) so recycled cards
        // keep consistent spacing. The top margin comes from the layout.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) helper.itemView
                .getLayoutParams();
        lp.leftMargin = DensityUtils.dip2px(mContext, 5);
        lp.rightMargin = DensityUtils.dip2px(mContext, 5);
        lp.bottomMargin = DensityUtils.dip2px(mContext, 10);
        helper.itemView.setLayoutParams(lp);

        ImageView view = helper.getView(R.id.choose_iamge);
        GlideUtil.load(mContext, item.picUrl, view);
        helper.setText(R.id.orderby_tv, item.sellNumber + "人购买");
        // The activity price is shown when ifAddActivity is set; otherwise the regular selling
        // price is shown.
        if (item.ifAddActivity) {

            helper.setText(R.id.price1_tv, "¥" + item.activityPrice);
        } else {
            helper.setText(R.id.price1_tv, "¥" + item.sellingPrice);
        }
        // commodityName must be non-null, because trim() is called on it. Surrounding whitespace
        // is removed before the label and the name are combined.
        TextUtils.setText(mContext, (TextView) helper.getView(R.id.goods_name_tv), item.activityLabel, item.commodityName.trim());

        helper.getView(R.id.root_ll).setOnClickListener(v -> GoodsDetailsActivity.startactivity((Activity) mContext, item.commodityId));
    }
}
