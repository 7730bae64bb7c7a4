/*
 * Builds a mixed enterprise list from Data wrappers whose type field picks the row layout: type 1
 * is a store card and type 2 is a title row. The multi-type delegate is installed in the
 * constructor before any binding. convert then switches on the resolved view type and fills only
 * the store cards, using the DataBean carried in Data.object.
 */
package com.galleno.zjmall.adaper;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.galleno.zjmall.R;
import com.galleno.zjmall.enterprise.EnterpriseDetailsActivity;
import com.galleno.zjmall.model.EnterpriseListModel;
import com.galleno.zjmall.utils.DensityUtils;
import com.galleno.zjmall.utils.GlideUtil;

import java.util.List;

public class EnterpriseAdapter extends BaseQuickAdapter<EnterpriseAdapter.Data, BaseViewHolder> {

    public EnterpriseAdapter(@Nullable List<Data> data) {
        super(data);
        // The delegate must be installed before item types are registered. getItemType returns the
        // wrapper's type field unchanged.
        setMultiTypeDelegate(new MultiTypeDelegate<Data>() {
            @Override
            protected int getItemType(Data model) {
                return model.type;
            }
        });

        // Type 1 maps to the store card layout and type 2 to the title layout.
        getMultiTypeDelegate()
                .registerItemType(1, R.layout.enterprise_store_item)
                .registerItemType(2, R.layout.enterprise_title_item);

    }

    @Override
    protected void convert(BaseViewHolder helper, final Data data) {
        int position = helper.getAdapterPosition();

        switch (helper.getItemViewType()) {
            case 1:
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) helper.itemView
                        .getLayoutParams();
                lp.leftMargin = DensityUtils.dip2px(mContext, 5);
                lp.rightMargin = DensityUtils.dip2px(mContext, 5);
                lp.topMargin = DensityUtils.dip2px(mContext, 10);
                lp.bottomMargin = DensityUtils.dip2px(mContext, 10);
                helper.itemView.setLayoutParams(lp);

                // For type 1 the payload must be an EnterpriseListModel.DataBean, or this cast
                // throws a ClassCastException.
                EnterpriseListModel.DataBean stroreModel = (EnterpriseListModel.DataBean) data.object;
                GlideUtil.load(mContext, stroreModel.logo_url, (ImageView) helper.getView(R.id.nice_iv));
                helper.setText(R.id.des_tv, stroreModel.commodity_details);
                // mContext must be an Activity. A tap opens enterprise details for this card's
                // enterprise_id.
                helper.getView(R.id.root_ll).setOnClickListener(v -> EnterpriseDetailsActivity.startactivity((Activity) mContext, stroreModel.enterprise_id));
                break;
            // Title rows get no binding and are shown as inflated.
            case 2:
                break;
        }
    }


    /**
     * Pairs a view type with an untyped payload. type must match a registered value, and the class
     * of object depends on that type.
     */
    public static class Data {
        public int type;
        public Object object;
    }
}
