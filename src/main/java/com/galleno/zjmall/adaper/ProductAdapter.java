/*
 * Shows third-level categories as tiles. Each tile has its threeKindName and a picture loaded by
 * prefixing a fixed host to threeKindPicUrl and applying the application's shared Glide request
 * options.
 */
package com.galleno.zjmall.adaper;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galleno.zjmall.R;
import com.galleno.zjmall.base.ZjmallApplication;
import com.galleno.zjmall.model.EnterpriseModel;

import java.util.List;

public class ProductAdapter extends BaseQuickAdapter<EnterpriseModel.ThreeEntity, BaseViewHolder> {

    public ProductAdapter(@Nullable List<EnterpriseModel.ThreeEntity> data) {
        super(R.layout.product_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EnterpriseModel.ThreeEntity item) {
        int adapterPosition = helper.getAdapterPosition();
        TextView product_tv=helper.getView(R.id.product_tv);
        product_tv.setText(item.threeKindName);
        // Glide cancels any pending load into the recycled ImageView before starting this one, so
        // a tile does not show a previous item's picture.
        Glide.with(mContext).load("http://www.mall-assets.example"+item.threeKindPicUrl)
                .apply(ZjmallApplication.getContext().getRequestOptions())
                .into((ImageView) helper.getView(R.id.product_iamge));
    }
}
