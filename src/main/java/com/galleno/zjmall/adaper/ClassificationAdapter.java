/*
 * Shows goods categories as tiles, each with the image from kindPicUrl loaded through GlideUtil
 * and kindName as its caption.
 */
package com.galleno.zjmall.adaper;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galleno.zjmall.R;
import com.galleno.zjmall.model.GoodsCategoryModel;
import com.galleno.zjmall.utils.GlideUtil;

import java.util.List;

public class ClassificationAdapter extends BaseQuickAdapter<GoodsCategoryModel.CommodityBean, BaseViewHolder> {

    public ClassificationAdapter(@Nullable List<GoodsCategoryModel.CommodityBean> data) {
        super(R.layout.product_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final GoodsCategoryModel.CommodityBean item) {
        int position = helper.getAdapterPosition();
        // No click handling is bound here, so taps depend only on listeners set from outside this
        // class.
        ImageView view = helper.getView(R.id.product_iamge);
        GlideUtil.load(mContext, item.kindPicUrl, view);
        helper.setText(R.id.product_tv, item.kindName);

    }
}
