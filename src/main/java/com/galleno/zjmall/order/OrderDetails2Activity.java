/*
 * Shows one unpaid order and lets the user pay for it or cancel it. initData takes the order code
 * from the intent and starts two independent requests. The order details fill the store, price,
 * goods and auto-close countdown views and set orderDetailsInfo. The first entry of the address
 * list fills the receiver views held by the OrderDetailsHodel. The pay button opens a bottom
 * dialog that needs orderDetailsInfo for its amount, then routes to payAlipay or payWecaht by the
 * chosen option; an Alipay result, like a successful cancel, finishes this screen with RESULT_OK.
 */
package com.galleno.zjmall.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.galleno.zjmall.R;
import com.galleno.zjmall.adaper.PayTispAdapter;
import com.galleno.zjmall.base.AbsActivity;
import com.galleno.zjmall.base.ZjmallApplication;
import com.galleno.zjmall.http.HoBaseResponse;
import com.galleno.zjmall.http.HoCallback;
import com.galleno.zjmall.http.OkgoNet;
import com.galleno.zjmall.model.AddressModel;
import com.galleno.zjmall.model.OrderDetailsModel;
import com.galleno.zjmall.model.OrderModel;
import com.galleno.zjmall.model.PayResultModel;
import com.galleno.zjmall.model.WeChatPayResultModel;
import com.galleno.zjmall.order.hodel.OrderDetailsHodel;
import com.galleno.zjmall.utils.GlideUtil;
import com.galleno.zjmall.utils.LayoutManagerUtils;
import com.galleno.zjmall.utils.ObjectUtils;
import com.galleno.zjmall.utils.ToastUtils;
import com.galleno.zjmall.view.DG_ListView;
import com.galleno.zjmall.view.nicedialog.BaseNiceDialog;
import com.galleno.zjmall.view.nicedialog.NiceDialog;
import com.galleno.zjmall.view.nicedialog.ViewConvertListener;
import com.galleno.zjmall.viewgroup.adapter.CommonAdapter;
import com.galleno.zjmall.viewgroup.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class OrderDetails2Activity extends AbsActivity {
    /**
     * Holds the views that listeners and callbacks use (cancel and pay buttons, goods list,
     * address lines); setListener reads its buttons, so it must be built first.
     */
    private OrderDetailsHodel hodel;
    String orderCode;
    TextView store_name_tv;
    TextView coupon_tv;
    TextView remark_tv;
    TextView fabiao_tv;
    TextView sum_price_tv;
    TextView price1_tv;
    TextView time_tv;
    TextView yunfei_tv;
    ImageView shoplogo_iamge;
    /**
     * Null until the detail request succeeds; the pay button checks it because the dialog prints
     * its payTotalPrice.
     */
    OrderDetailsModel.OrderDetailsInfo orderDetailsInfo;
    /**
     * First address returned by the address request, or null if none came back.
     */
    private AddressModel.AddressInfo addressInfo;

    public static void startactivity(Activity act, String orderCode){
        Intent intent = new Intent(act, OrderDetails2Activity.class);
        intent.putExtra("orderCode",orderCode);
        act.startActivity(intent);
    }

    @Override
    public void initView() {
        hodel = new OrderDetailsHodel(this);
        setText((TextView) findViewById(R.id.title_tv), "确认订单");
         store_name_tv = findViewById(R.id.store_name_tv);
         coupon_tv = findViewById(R.id.coupon_tv);
         remark_tv = findViewById(R.id.remark_tv);
         fabiao_tv = findViewById(R.id.fabiao_tv);
         sum_price_tv = findViewById(R.id.sum_price_tv);
         price1_tv = findViewById(R.id.price1_tv);
         time_tv = findViewById(R.id.time_tv);
         yunfei_tv = findViewById(R.id.yunfei_tv);
         shoplogo_iamge = findViewById(R.id.shoplogo_iamge);
    }

    @Override
    public void setListener() {
        findViewById(R.id.left_arr_rl).setOnClickListener(view -> finish());
        // Cancel posts at once with the current orderCode, with no confirmation step.
        hodel.mCancelOderTv.setOnClickListener(view -> canceltheorder(orderCode));
        hodel.mPayOrderTv.setOnClickListener(view -> {
            // Keeps the dialog closed until details have loaded, since the amount text reads
            // orderDetailsInfo.
            if (orderDetailsInfo == null) {
                ToastUtils.showToast("订单信息加载中,请稍后");
                return;
            }
            NiceDialog.init()
                    .setLayoutId(R.layout.paytisp_dialog)     //设置dialog布局文件
                    .setConvertListener(new ViewConvertListener() {
                        @Override
                        public void convertView(com.galleno.zjmall.view.nicedialog.ViewHolder holder, BaseNiceDialog dialog) {
                            RecyclerView recyclerView = holder.getView(R.id.recyclerview);
                            RecyclerView.LayoutManager layoutManager = LayoutManagerUtils.getlayoutManager_V(OrderDetails2Activity.this);
                            recyclerView.setLayoutManager(layoutManager);
                            // Option order matters: index 0 is the first entry and leads to
                            // payAlipay, any other index to payWecaht.
                            List<String> list=new ArrayList<>();
                            list.add("支付宝支付");
                            list.add("微信支付");
                            PayTispAdapter payTispAdapter=new PayTispAdapter(list);
                            recyclerView.setAdapter(payTispAdapter);
                            TextView pay=holder.getView(R.id.pay_tv);
                            pay.setText("支付"+orderDetailsInfo.payTotalPrice+"元");
                            pay.setOnClickListener(view -> {
                                // The selection is read from a static map on PayTispAdapter keyed
                                // by option index; a null or empty map means nothing is chosen,
                                // and the dialog stays open.
                                if (PayTispAdapter.hashMap != null&&!PayTispAdapter.hashMap.isEmpty()){
                                    Set<Integer> entrySet = PayTispAdapter.hashMap.keySet();
                                    // Each key in the map starts the payment for that index; the
                                    // dialog is dismissed after the loop.
                                    for (Integer integer : entrySet) {
                                        if (integer == 0){
                                            payAlipay();
                                        }else {
                                            payWecaht(orderCode);
                                        }
                                    }
                                    dialog.dismiss();
                                }else{
                                    ToastUtils.showToast("请选择支付方式");
                                }
                            });
                        }
                    })
                    .setPosition(Gravity.BOTTOM)   //Dialog的显示位置
                    .setHeight(240)                     //设置dialog高度
                    .show(getSupportFragmentManager());
        });
    }

    /**
     * Asks the server to prepare a WeChat payment for the given order and hands the returned
     * fields unchanged to PayUtils.weChatPay. No result callback is registered here, so this path
     * does not finish the screen.
     */
    final void payWecaht(String orderCode){
        final HttpParams params=new HttpParams();
        params.put("orderCode", orderCode);
        params.put("payType", 1);
        OkgoNet.getInstance().post("https://www.mall.example/app/order/pay/wechatpay-app-order.htm", params, new HoCallback<WeChatPayResultModel>() {
            @Override
            public void handleSuccess(String msg, HoBaseResponse<WeChatPayResultModel> result) {
                final WeChatPayResultModel.DataBean body = result.data.data;
                PayUtils.getInstance(OrderDetails2Activity.this).weChatPay(
                        body.getAppid(), body.getPartnerid(),
                            body.getPrepayid(), body.getPackageX(),
                            body.getNoncestr(), body.getTimestamp(),
                            body.getSign());
            }

            @Override
            public void onErrorResponse() {
                // Uses the same error text as payAlipay, so any failure of this request is
                // reported as the order containing delisted goods.
                dismiss();
                ToastUtils.showToast("该订单存在已下架商品");
            }
        });
    }

    final void payAlipay() {
        // Returns silently when orderCode fails checkStr, with no request and no message.
        if (!ObjectUtils.checkStr(orderCode)) {
            return;
        }
        HttpParams params=new HttpParams();
        params.put("orderCode", orderCode);
        params.put("payType", 1);
        OkgoNet.getInstance().post("https://www.mall.example/app/order/pay/alipay-order.htm", params, new HoCallback<PayResultModel>() {

            @Override
            public void onStart() {
                super.onStart();
                // show() here is paired with dismiss() in both outcome callbacks.
                show();
            }

            @Override
            public void handleSuccess(String msg, HoBaseResponse<PayResultModel> result) {
                dismiss();
                PayResultModel.PayResultInfo payResultInfo = result.data.data;
                // The server's body string goes to PayUtils.payV2, whose listener maps the outcome
                // to the success or failure screen.
                PayUtils.getInstance(OrderDetails2Activity.this).payV2(payResultInfo.body, new PayUtils.OnAliPayResultListener() {
                    @Override
                    public void onPaySucceed(String resultStatus, String resultMessage) {
                        payOrderSuccessful();
                    }

                    @Override
                    public void onPayFailed(String resultStatus, String resultMessage) {
                        payOrderFailure();
                    }
                });
            }

            @Override
            public void onErrorResponse() {
                dismiss();
                ToastUtils.showToast("该订单存在已下架商品");
            }
        });
    }

    /**
     * Opens PayResultActivity with 2 as its first argument where success uses 1. Both paths set
     * RESULT_OK and close this screen, so the caller sees the same result code either way.
     */
    private void payOrderFailure() {
        PayResultActivity.startactivity(this, 2,1);
        setResult(RESULT_OK);
        finish();
    }

    private void payOrderSuccessful() {
        PayResultActivity.startactivity(this, 1,1);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void initData() {
        orderCode= getIntent().getStringExtra("orderCode");
        // The two requests run independently; their responses may arrive in either order because
        // each fills separate views.
        getorderdetails(orderCode);
        getAddressList();
    }

    public void getorderdetails(String orderCode){
        HttpParams params = new HttpParams();
        params.put("orderCode",orderCode);
        OkgoNet.getInstance().post("https://www.mall.example/app/order/find-order.htm", params, new HoCallback<OrderDetailsModel>() {
            @Override
            public void handleSuccess(String msg, HoBaseResponse<OrderDetailsModel> result) {
                // Stored first; from here on the pay button can open the dialog.
                orderDetailsInfo = result.data.data;
                store_name_tv.setText(orderDetailsInfo.shopName);
                // An empty invoice name or remark shows "无" (none).
                if (ObjectUtils.checkStr(orderDetailsInfo.invoiceName)){
                    fabiao_tv.setText(orderDetailsInfo.invoiceName);
                }else{
                    fabiao_tv.setText("无");
                }
                if (ObjectUtils.checkStr(orderDetailsInfo.remark)){
                    remark_tv.setText(orderDetailsInfo.remark);
                }else{
                    remark_tv.setText("无");
                }
                double couponPrice = orderDetailsInfo.couponPrice;
                // Zero or negative coupon amounts show "无"; otherwise the raw double is printed,
                // e.g. 5.0 shows as ¥5.0.
                if (couponPrice <= 0){
                    coupon_tv.setText("无");
                }else {
                    coupon_tv.setText("¥"+couponPrice);
                }
                // A non-zero delivery price is printed, e.g. ¥8.0; zero shows "包邮" (free
                // shipping).
                if (orderDetailsInfo.deliverPrice != 0 && orderDetailsInfo.deliverPrice != 0){
                    yunfei_tv.setText("¥"+orderDetailsInfo.deliverPrice);
                }else {
                    yunfei_tv.setText("包邮");
                }
                GlideUtil.load(ZjmallApplication.getContext(),orderDetailsInfo.logoUrl,shoplogo_iamge);
                // Html.fromHtml colours the item count and the subtotal; values go into the markup
                // as they are, e.g. 3 items and 99.5 give 共3件商品 小计:¥99.5.
                Spanned sumgoods = Html.fromHtml("共<font color=\"#666666\">"+orderDetailsInfo.commoditiesNum+"</font>件商品     小计:<font color=\"#E72027\">¥"+orderDetailsInfo.payTotalPrice+"</font>");
                sum_price_tv.setText(sumgoods);
                price1_tv.setText(Html.fromHtml("合计:<font color=\"#E72027\">"+orderDetailsInfo.payTotalPrice+"</font>"));
                List<OrderDetailsModel.CommoditiesBean> orderGoodsList = orderDetailsInfo.commodities;
                // With no goods, no adapter is set, so the list shows no new rows.
                if (ObjectUtils.checkList(orderGoodsList)){
                    DG_ListView orderListview = hodel.mlistview;
                    orderListview.setFocusable(false);
                    orderListview.setAdapter(new CommonAdapter<OrderDetailsModel.CommoditiesBean>(OrderDetails2Activity.this,orderGoodsList,R.layout.confirm_order_goods_layout) {
                        @Override
                        public void convert(ViewHolder holder, OrderDetailsModel.CommoditiesBean items, int position) {
                            RelativeLayout linearLayout=holder.getView(R.id.goods_rl);
                            // Rows whose commodityId is zero or below stay in the adapter, but
                            // their goods block is hidden.
                            if (items.commodityId > 0){
                                linearLayout.setVisibility(View.VISIBLE);
                            }else {
                                linearLayout.setVisibility(View.GONE);
                            }
                            holder.setText(R.id.title_tv, items.commodityName);
                            holder.setText(R.id.sk_tv, "已选"+items.specValue);
                            holder.setText(R.id.number_tv, "x" + items.number);
                            holder.setText(R.id.prce_tv, "¥"+items.sellPrice);
                            GlideUtil.load(mContext ,items.commodityPic, (ImageView) holder.getView(R.id.goods_image));
                            holder.getView(R.id.pingjia_suit_tv).setVisibility(View.GONE);
                            RelativeLayout relativeLayout=holder.getView(R.id.suit_name_rl);
                            DG_ListView listView=holder.getView(R.id.suit_lv);
                            // The suit header and nested list show only when the item has a suit
                            // name; the nested adapter below is set either way.
                            if (ObjectUtils.checkStr(items.suitName)){
                                relativeLayout.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.VISIBLE);
                                holder.setText(R.id.suit_name_tv, items.suitName);
                            }else {
                                relativeLayout.setVisibility(View.GONE);
                                listView.setVisibility(View.GONE);
                            }

                            List<OrderModel.Goods> suitList = items.suitList;
                            if(ObjectUtils.checkList(suitList)){
                                listView.setAdapter(new CommonAdapter<OrderModel.Goods>(mContext,suitList,R.layout.order_item_goods) {
                                    @Override
                                    public void convert(ViewHolder holder, OrderModel.Goods items, int position) {
                                        GlideUtil.load(mContext, items.commodityPic, (ImageView) holder.getView(R.id.goods_image));
                                        holder.setText(R.id.title_tv, items.commodityName);
                                        holder.getView(R.id.sk_tv).setVisibility(View.GONE);
                                        holder.setText(R.id.prce_tv, "¥"+items.realPrice);
                                    }
                                });
                            }else {
                                // Clearing the adapter keeps a reused row view from showing suit
                                // goods bound for an earlier item.
                                listView.setAdapter(null);
                            }
                        }
                    });
                }
                // The value is split as minutes: e.g. 135 gives 135/60 = 2 hours and 135%60 = 15
                // minutes, shown as 还剩2小时15分钟将自动关闭. It is set once and does not count down.
                long cancelOrderTime = orderDetailsInfo.cancelOrderTime;
                int hour = (int) Math.floor((cancelOrderTime/60));
                int min = (int) (cancelOrderTime%60);
                String time = hour + "小时" + min + "分钟";
                time_tv.setText("还剩"+time+"将自动关闭");
            }

            @Override
            public void onErrorResponse() {
                ToastUtils.showToast("获取订单详情失败");
            }
        });
    }

    /**
     * On success it shows the server message, sets RESULT_OK and closes; on failure it only shows
     * a toast and the screen stays.
     */
    public void canceltheorder(String orderCode){
        HttpParams params = new HttpParams();
        params.put("orderCode",orderCode);
        OkgoNet.getInstance().post("https://www.mall.example/app/order/cancle-order.htm", params, new HoCallback<OrderModel>() {
            @Override
            public void onStart() {
                super.onStart();
                show();
            }

            @Override
            public void handleSuccess(String msg, HoBaseResponse<OrderModel> result) {
                dismiss();
                ToastUtils.showToast(ObjectUtils.getMsg(msg));
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onErrorResponse() {
                dismiss();
                ToastUtils.showToast("取消订单失败");
            }
        });
    }

    /**
     * Sends no parameters; only the first address in the reply is shown, and an empty reply leaves
     * the address views untouched.
     */
    public void getAddressList(){
        HttpParams params = new HttpParams();
        OkgoNet.getInstance().post("http://www.mall.example/app/address/grid-address-data.htm", params, new HoCallback<AddressModel>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void handleSuccess(String msg, HoBaseResponse<AddressModel> result) {
                List<AddressModel.AddressInfo> infoList = result.data.data;
                if(ObjectUtils.checkList(infoList)) {
                    addressInfo = infoList.get(0);
                    showAddress();
                }
            }

            @Override
            public void onErrorResponse() {

            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void showAddress(){
        // Guarded because addressInfo is only set when the list was non-empty.
        if(addressInfo != null) {
            hodel.mLogisticsNameTv.setText(Html.fromHtml("收货人:<font color=\"#202020\">"+addressInfo.logisticsName+"</font>"));
            hodel.mMobilePhoneTv.setText(addressInfo.mobilePhone);
            // Province, city, district and street detail are joined with no separator.
            hodel.mAddressTv.setText(Html.fromHtml("收货地址:<font color=\"#202020\">" + addressInfo.detailedProvince + addressInfo.detailedCity + addressInfo.detailedDistrict + addressInfo.detailedAddress+"</font>"));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.orderdetails2activity;
    }
}
