/*
 * Holds the views of an order detail screen, looked up directly on an OrderDetailsActivity rather
 * than on an inflated view. The constructor fills every public field in one pass. After that, code
 * holding the instance reads and updates them directly, and no state is shared beyond these
 * references.
 */
package com.galleno.zjmall.order.hodel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galleno.zjmall.R;
import com.galleno.zjmall.order.OrderDetailsActivity;

public class OrderDetails2Hodel {
    public TextView mAddressTv;
    public TextView mPaytimeTv;
    public TextView mrealityPrice;
    public TextView mMobilePhoneTv;
    public TextView mInvoicecodeTv;
    public LinearLayout mOrdermesLl;
    public TextView mDeliverpriceTv;
    public TextView mRemarkTv;
    public TextView mShopnameTv;
    public TextView mCouponpriceTv;
    public LinearLayout mAddressLl;
    public TextView mTispRemksRv;
    public TextView mOrdercodeTv;
    public TextView mtotalPrice;
    public TextView mInvoicenameTv;
    public RecyclerView mRecyclerView;
    public RelativeLayout mShopRl;
    public TextView mPaytypeTv;
    public TextView mLogisticsNameTv;
    public TextView mOrdertimeTv;
    public View maaaa;

    /**
     * Activity.findViewById searches the activity's current content view, so this must be
     * constructed after setContentView, otherwise each field is null. A widget whose class differs
     * from its cast throws ClassCastException.
     */
    public OrderDetails2Hodel(OrderDetailsActivity view) {
        mPaytimeTv = (TextView) view.findViewById(R.id.paytime_tv);
        mMobilePhoneTv = (TextView) view.findViewById(R.id.mobilePhone_tv);
        mAddressTv = (TextView) view.findViewById(R.id.address_tv);
        mShopnameTv = (TextView) view.findViewById(R.id.shopname_tv);
        mAddressLl = (LinearLayout) view.findViewById(R.id.address_ll);
        mtotalPrice = (TextView) view.findViewById(R.id.totalPrice);
        mOrdertimeTv = (TextView) view.findViewById(R.id.ordertime_tv);
        mInvoicecodeTv = (TextView) view.findViewById(R.id.invoicecode_tv);
        mOrdermesLl = (LinearLayout) view.findViewById(R.id.ordermes_ll);
        mInvoicenameTv = (TextView) view.findViewById(R.id.invoicename_tv);

        // Kept as a plain View with no cast, so any widget type bound to this id is accepted.
        maaaa = view.findViewById(R.id.aaaa);
        mDeliverpriceTv = (TextView) view.findViewById(R.id.deliverprice_tv);
        mLogisticsNameTv = (TextView) view.findViewById(R.id.logisticsName_tv);
        mOrdercodeTv = (TextView) view.findViewById(R.id.ordercode_tv);
        mCouponpriceTv = (TextView) view.findViewById(R.id.couponprice_tv);
        mRemarkTv = (TextView) view.findViewById(R.id.remark_tv);
        mShopRl = (RelativeLayout) view.findViewById(R.id.shop_rl);
        mrealityPrice = (TextView) view.findViewById(R.id.realityPrice);
        // Only the reference is found here. No layout manager or adapter is attached, and a
        // RecyclerView shows no rows without both.
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mPaytypeTv = (TextView) view.findViewById(R.id.paytype_tv);
        mTispRemksRv = (TextView) view.findViewById(R.id.tisp_remks_rv);
    }
}
