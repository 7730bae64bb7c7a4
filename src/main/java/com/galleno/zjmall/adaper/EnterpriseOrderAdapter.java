/*
 * Lists enterprise purchase records. Each row shows the kind's image, name and price, the payment
 * method, and the paid and invalid times. Tapping a row opens the enterprise page for that kind
 * id.
 */
package com.galleno.zjmall.adaper;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galleno.zjmall.R;
import com.galleno.zjmall.enterprise.EnterpriseActivity;
import com.galleno.zjmall.model.EnterpriseOrderListModel;
import com.galleno.zjmall.utils.GlideUtil;

import java.util.List;

public class EnterpriseOrderAdapter extends BaseQuickAdapter<EnterpriseOrderListModel.ListBean, BaseViewHolder> {

    public EnterpriseOrderAdapter(@Nullable List<EnterpriseOrderListModel.ListBean> data) {
        super(R.layout.enterprise_order_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final EnterpriseOrderListModel.ListBean item) {
        ImageView imageView = helper.getView(R.id.goods_iamge);
        GlideUtil.load(mContext, item.kindPicUrl, imageView);
        helper.setText(R.id.name_tv, item.kindName);
        helper.setText(R.id.price1_tv, "¥" + item.kindPrice);

        // A payType of 2 shows the WeChat Pay label. Every other value, including unknown ones,
        // shows the Alipay label.
        if (item.payType == 2) {
            helper.setText(R.id.paytype_tv, "微信支付");
        } else {
            helper.setText(R.id.paytype_tv, "支付宝支付");
        }
        // Both times are shown exactly as received, with no formatting.
        helper.setText(R.id.time_tv, item.payTime);
        helper.setText(R.id.endtime_tv, item.invalidTime);
        // Concatenating with an empty string turns enterpriseKindId into a String before it is
        // passed, e.g. 42 becomes "42".
        helper.itemView.setOnClickListener(v -> EnterpriseActivity.startactivity((Activity) mContext, "" + item.enterpriseKindId));

    }
}
