/*
 * Caches the views of an order detail layout, looked up on any Activity. The constructor resolves
 * the fields by resource id in one pass, and code holding the instance then reads and updates them
 * directly.
 */
package com.galleno.zjmall.order.hodel;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galleno.zjmall.R;
import com.galleno.zjmall.view.DG_ListView;

public class OrderDetailsHodel {
    public TextView mFabiaoTv;
    public TextView mPrice1Tv;
    public TextView mAddressTv;
    public DG_ListView mlistview;
    public TextView mMobilePhoneTv;
    public LinearLayout mAddressLl;
    public TextView mPayOrderTv;
    public TextView mLogisticsNameTv;
    public TextView mCancelOderTv;
    public TextView mOderStatusTv;
    public LinearLayout mWaitPayLl;
    public LinearLayout mWaitOrderstatusLl;
    public View mViewLine;
    public TextView mSumPriceTv;
    public TextView mTimeTv;
    public TextView morderCode;
    public TextView mCouponTv;
    public TextView mGoodsTypeTv;
    public TextView mTispRemksRv;

    /**
     * Lookups go through the activity's content view, so construct this only after setContentView.
     * Before that, or for ids missing from that layout, the fields are null, and a widget whose
     * class differs from its cast throws ClassCastException.
     */
    public OrderDetailsHodel(Activity view) {
        mFabiaoTv = (TextView) view.findViewById(R.id.fabiao_tv);
        mPrice1Tv = (TextView) view.findViewById(R.id.price1_tv);
        mTispRemksRv = (TextView) view.findViewById(R.id.tisp_remks_rv);
        mMobilePhoneTv = (TextView) view.findViewById(R.id.mobilePhone_tv);
        mAddressTv = (TextView) view.findViewById(R.id.address_tv);
        mAddressLl = (LinearLayout) view.findViewById(R.id.address_ll);
        // Cast to DG_ListView, so the listview id must be bound to that widget class in the
        // layout.
        mlistview = (DG_ListView) view.findViewById(R.id.listview);
        mPayOrderTv = (TextView) view.findViewById(R.id.pay_order_tv);
        mLogisticsNameTv = (TextView) view.findViewById(R.id.logisticsName_tv);
        mCancelOderTv = (TextView) view.findViewById(R.id.cancel_oder_tv);
        mOderStatusTv = (TextView) view.findViewById(R.id.oder_status_tv);
        mWaitPayLl = (LinearLayout) view.findViewById(R.id.wait_pay_ll);
        mWaitOrderstatusLl = (LinearLayout) view.findViewById(R.id.wait_orderstatus_ll);
        // Cast to plain View, so whatever widget class view_line is bound to is accepted.
        mViewLine = (View) view.findViewById(R.id.view_line);
        mSumPriceTv = (TextView) view.findViewById(R.id.sum_price_tv);
        mTimeTv = (TextView) view.findViewById(R.id.time_tv);
        mCouponTv = (TextView) view.findViewById(R.id.coupon_tv);
        mGoodsTypeTv = (TextView) view.findViewById(R.id.goods_type_tv);

    }
}
