/*
 * Shows enterprise store cards directly from DataBean records. It uses the same card layout and
 * margins as the store rows of the mixed enterprise list, but displays company_name instead of
 * commodity_details.
 */
package com.galleno.zjmall.adaper;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galleno.zjmall.R;
import com.galleno.zjmall.enterprise.EnterpriseDetailsActivity;
import com.galleno.zjmall.model.EnterpriseListModel;
import com.galleno.zjmall.utils.DensityUtils;
import com.galleno.zjmall.utils.GlideUtil;

import java.util.List;

public class EnterpriseHeadAdapter extends BaseQuickAdapter<EnterpriseListModel.DataBean, BaseViewHolder> {

    public EnterpriseHeadAdapter(@Nullable List<EnterpriseListModel.DataBean> data) {
        super(R.layout.enterprise_store_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final EnterpriseListModel.DataBean item) {
        // Margins of 5dp on the sides and 10dp at the top and bottom are reapplied on every bind,
        // converted to pixels for the screen density.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) helper.itemView
                .getLayoutParams();
        lp.leftMargin = DensityUtils.dip2px(mContext, 5);
        lp.rightMargin = DensityUtils.dip2px(mContext, 5);
        lp.topMargin = DensityUtils.dip2px(mContext, 10);
        lp.bottomMargin = DensityUtils.dip2px(mContext, 10);
        helper.itemView.setLayoutParams(lp);
        GlideUtil.load(mContext, item.logo_url, ((ImageView) helper.getView(R.id.nice_iv)));
        helper.setText(R.id.des_tv, item.company_name);
        // mContext is cast to Activity. A tap opens enterprise details for this item's
        // enterprise_id.
        helper.getView(R.id.root_ll).setOnClickListener(v -> EnterpriseDetailsActivity.startactivity((Activity) mContext, item.enterprise_id));

    }
}
