/*
 * Shows one order's details. The static launcher passes the order code and a status number through
 * the Intent. initView binds the views and builds an OrderDetails2Hodel over this activity.
 * initData reads the extras, labels the status and posts the order code to the order lookup
 * endpoint. On success the callback stores the returned OrderDetailsInfo and shop fields, refills
 * the shared commodities list behind the goods adapter, then calls showorderdetails to fill the
 * address, price, remark, invoice, time and payment labels. initData relies on initView having
 * run, since it attaches the adapter to recycler_view and the response writes through views bound
 * there.
 */
package com.galleno.zjmall.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.galleno.zjmall.R;
import com.galleno.zjmall.adaper.OrderDetailsGoodsAdapter;
import com.galleno.zjmall.base.AbsActivity;
import com.galleno.zjmall.base.ZjmallApplication;
import com.galleno.zjmall.http.HoBaseResponse;
import com.galleno.zjmall.http.HoCallback;
import com.galleno.zjmall.http.OkgoNet;
import com.galleno.zjmall.model.OrderDetailsModel;
import com.galleno.zjmall.order.hodel.OrderDetails2Hodel;
import com.galleno.zjmall.utils.GlideUtil;
import com.galleno.zjmall.utils.LayoutManagerUtils;
import com.galleno.zjmall.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailsActivity extends AbsActivity {
    /**
     * Backing list handed to OrderDetailsGoodsAdapter in initData; this class refills it in place
     * rather than reassigning it, so the adapter keeps reading the same list object.
     */
    List<OrderDetailsModel.CommoditiesBean> commodities = new ArrayList<>();
    private OrderDetailsGoodsAdapter orderDetailsGoodsAdapter;
    private RecyclerView recycler_view;
    private String orderCode;
    private TextView shopname_tv;
    private ImageView circleImageView;
    /**
     * Null until the lookup succeeds; showorderdetails returns early while it is still null.
     */
    public OrderDetailsModel.OrderDetailsInfo orderDetailsInfo = null;
    OrderDetails2Hodel orderDetails2Hodel;
    /**
     * These three stay empty strings until handleSuccess copies them from the response;
     * discountPrice is turned into text by appending it to an empty string.
     */
    public String shopName = "";
    public String shopLogoUrl = "";
    public String discountPrice = "";
    public int orderStatus;
    public TextView mAddressTv;
    public TextView mMobilePhoneTv;
    public TextView mLogisticsNameTv;

    /**
     * Both extras are read back in initData under the same keys "orderCode" and "orderStatus", so
     * the keys here and there must match.
     */
    public static void startactivity(Activity activity, String orderCode, int orderStatus) {
        Intent intent = new Intent(activity, OrderDetailsActivity.class);
        intent.putExtra("orderCode", orderCode);
        intent.putExtra("orderStatus", orderStatus);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.orderdetails_activity;
    }

    @Override
    public void initView() {
        setText((TextView) (findViewById(R.id.title_tv)), "订单详情");
        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(LayoutManagerUtils.getlayoutManager_V(this));
        // Nested scrolling is turned off and focus is refused, so the list does not scroll on its
        // own or pull focus to itself.
        recycler_view.setNestedScrollingEnabled(false);
        recycler_view.setHasFixedSize(true);
        recycler_view.setFocusable(false);
        mMobilePhoneTv = findViewById(R.id.mobilePhone_tv);
        mAddressTv = findViewById(R.id.address_tv);
        mLogisticsNameTv = findViewById(R.id.logisticsName_tv);
        // Built here so the holder's price, invoice and time views exist before showorderdetails
        // writes to them.
        orderDetails2Hodel = new OrderDetails2Hodel(this);
        circleImageView = findViewById(R.id.shoplogo_iamge);
        shopname_tv = findViewById(R.id.shopname_tv);
    }

    @Override
    public void setListener() {
        findViewById(R.id.left_arr_rl).setOnClickListener(v -> finish());
    }

    @Override
    public void initData() {
        orderDetailsGoodsAdapter = new OrderDetailsGoodsAdapter(commodities, this);
        recycler_view.setAdapter(orderDetailsGoodsAdapter);
        orderCode = getIntent().getStringExtra("orderCode");
        // A missing extra gives -1, which matches no case below, so the status label keeps
        // whatever text the layout gives it.
        orderStatus = getIntent().getIntExtra("orderStatus", -1);
        TextView status_tv = findViewById(R.id.status_tv);
        // Status numbers 1 to 7 label the order as awaiting payment, awaiting shipment, awaiting
        // receipt, awaiting review, completed, cancelled and after-sales; any other number sets
        // nothing.
        switch (orderStatus) {
            case 1:
                status_tv.setText("待付款");
                break;
            case 2:
                status_tv.setText("待发货");
                break;
            case 3:
                status_tv.setText("待收货");
                break;
            case 4:
                status_tv.setText("待评价");
                break;
            case 5:
                status_tv.setText("交易完成");
                break;
            case 6:
                status_tv.setText("交易取消");
                break;
            case 7:
                status_tv.setText("售后");
                break;
        }
        getorderdetails(orderCode);
    }

    /**
     * On success the order and its shop fields are cached, the goods list is refreshed and the
     * rest is rendered; the error callback is empty, so a failed request leaves every label as the
     * layout set it.
     */
    public void getorderdetails(String orderCode) {
        HttpParams params = new HttpParams();
        params.put("orderCode", orderCode);
        OkgoNet.getInstance().post("https://www.mall.example/app/order/find-order.htm", params, new HoCallback<OrderDetailsModel>() {
            @Override
            public void handleSuccess(String msg, HoBaseResponse<OrderDetailsModel> response) {
                orderDetailsInfo = response.data.data;
                shopName = orderDetailsInfo.shopName;
                shopLogoUrl = orderDetailsInfo.logoUrl;
                discountPrice = orderDetailsInfo.discountPrice + "";

                List<OrderDetailsModel.CommoditiesBean> list = orderDetailsInfo.commodities;
                // Only a list accepted by ObjectUtils.checkList replaces the goods; otherwise the
                // earlier contents stay and the adapter is not notified.
                if (ObjectUtils.checkList(list)) {
                    commodities.clear();
                    commodities.addAll(list);
                    orderDetailsGoodsAdapter.notifyDataSetChanged();
                }
                // Runs whether or not the goods list was replaced, so the address and price labels
                // are filled even for an order without items.
                showorderdetails();
            }

            @Override
            public void onErrorResponse() {

            }
        });

    }

    /**
     * Each optional field falls back to a fixed text, such as 无 (none) or 包邮 (free shipping),
     * instead of showing an empty value.
     */
    private void showorderdetails() {
        if (orderDetailsInfo == null) {
            return;
        }
        // Html.fromHtml lets only the receiver's name take the darker colour while the prefix
        // keeps the view's own colour; the address below is built the same way.
        Spanned logisticsNameStr = Html.fromHtml("收货人: " + "<font color=\"#202020\">" + orderDetailsInfo.receiptName + "</font>");
        mLogisticsNameTv.setText(logisticsNameStr);
        mMobilePhoneTv.setText(orderDetailsInfo.receiptPhone);
        Spanned addressStr = Html.fromHtml("收货地址: " + "<font color=\"#202020\">" + orderDetailsInfo.address + "</font>");
        mAddressTv.setText(addressStr);
        shopname_tv.setText(orderDetailsInfo.shopName);
        // A delivery price of exactly 0.0 shows free shipping; any other value is shown after a
        // yuan sign.
        if (orderDetailsInfo.deliverPrice != 0.0) {
            if (orderDetailsInfo.deliverPrice != 0.0) {
                orderDetails2Hodel.mDeliverpriceTv.setText("¥" + orderDetailsInfo.deliverPrice);
            }
        } else {
            orderDetails2Hodel.mDeliverpriceTv.setText("包邮");
        }
        // A coupon amount of zero or less shows 无 (none).
        if (orderDetailsInfo.couponPrice <= 0) {
            orderDetails2Hodel.mCouponpriceTv.setText("无");
        } else {
            orderDetails2Hodel.mCouponpriceTv.setText("¥" + orderDetailsInfo.couponPrice);
        }

        // A positive totalPrice is shown; when it is 0 or less the suit total is shown instead.
        if (orderDetailsInfo.totalPrice > 0) {
            orderDetails2Hodel.mtotalPrice.setText("¥" + orderDetailsInfo.totalPrice);
        } else {
            orderDetails2Hodel.mtotalPrice.setText("¥" + orderDetailsInfo.suitTotalPrice);
        }
        // The paid amount is shown as given, with no fallback for zero.
        orderDetails2Hodel.mrealityPrice.setText("¥" + orderDetailsInfo.payTotalPrice);

        // An empty or missing remark, as judged by ObjectUtils.checkStr, shows 无 (none); the
        // invoice title and tax number below fall back the same way.
        if (ObjectUtils.checkStr(orderDetailsInfo.remark)) {
            orderDetails2Hodel.mRemarkTv.setText("" + orderDetailsInfo.remark);
        } else {
            orderDetails2Hodel.mRemarkTv.setText("无");
        }

        if (ObjectUtils.checkStr(orderDetailsInfo.invoiceName)) {
            orderDetails2Hodel.mInvoicenameTv.setText("发票抬头：" + orderDetailsInfo.invoiceName);
        } else {
            orderDetails2Hodel.mInvoicenameTv.setText("发票抬头：" + "无");

        }
        if (ObjectUtils.checkStr(orderDetailsInfo.invoiceCode)) {
            orderDetails2Hodel.mInvoicecodeTv.setText("纳税识别号：" + orderDetailsInfo.invoiceCode);
        } else {
            orderDetails2Hodel.mInvoicecodeTv.setText("纳税识别号：" + "无");

        }


        GlideUtil.load(ZjmallApplication.getContext(), orderDetailsInfo.logoUrl, circleImageView);
        orderDetails2Hodel.mOrdertimeTv.setText("下单时间：" + orderDetailsInfo.createTime);
        orderDetails2Hodel.mOrdercodeTv.setText("订单号：" + orderDetailsInfo.orderCode);
        orderDetails2Hodel.mPaytimeTv.setText("支付时间：" + orderDetailsInfo.payTime);
        // String.valueOf turns payWay into text before matching, and any value other than the two
        // cases leaves the payment-method label unchanged.
        switch (String.valueOf(orderDetailsInfo.payWay)) {
            case "1": //微信
                orderDetails2Hodel.mPaytypeTv.setText("支付方式：" + "微信支付");
                break;
            case "2": //支付宝
                orderDetails2Hodel.mPaytypeTv.setText("支付方式：" + "支付宝支付");
                break;
        }
    }


}
