/*
 * Runs the order-confirmation screen for the cart items in Common.newProductList. It lists the
 * items by store, loads a delivery address and each store's delivery fee, and lets the user add
 * remarks, invoices and either store or platform coupons. It then posts the order and sends the
 * returned order code to Alipay or WeChat payment. The row click handlers set shared coupon state
 * (couponType, shopId, pos, mCoupon, storeSeleMap, seleMap) and then call getCoupon; the coupon
 * dialog and the price updaters read that state afterwards. Every price change ends up in a store
 * bean's couponPrice, splitCouponPrice or totalDeliverPrice, which the adapter sums into store
 * subtotals and refreshPrice sums into the order total.
 */
package com.galleno.zjmall.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.galleno.zjmall.R;
import com.galleno.zjmall.adaper.PayTispAdapter;
import com.galleno.zjmall.base.AbsActivity;
import com.galleno.zjmall.base.ZjmallApplication;
import com.galleno.zjmall.cart.test.ProductListBean;
import com.galleno.zjmall.cart.test.StoreListBean;
import com.galleno.zjmall.http.Common;
import com.galleno.zjmall.http.HoBaseResponse;
import com.galleno.zjmall.http.HoCallback;
import com.galleno.zjmall.http.OkgoNet;
import com.galleno.zjmall.me.AddressManageAry;
import com.galleno.zjmall.model.AddressModel;
import com.galleno.zjmall.model.OrderCouponModel;
import com.galleno.zjmall.model.PayResultModel;
import com.galleno.zjmall.model.ShopDeliverModel;
import com.galleno.zjmall.model.ShopdeliverRequstModel;
import com.galleno.zjmall.model.WeChatPayResultModel;
import com.galleno.zjmall.order.resultdata.ConfirmOderResult;
import com.galleno.zjmall.utils.GlideUtil;
import com.galleno.zjmall.utils.LayoutManagerUtils;
import com.galleno.zjmall.utils.LogUtil;
import com.galleno.zjmall.utils.ObjectUtils;
import com.galleno.zjmall.utils.ToastUtils;
import com.galleno.zjmall.utils.avoidonresult.AvoidOnResult;
import com.galleno.zjmall.view.DG_ListView;
import com.galleno.zjmall.view.nicedialog.BaseNiceDialog;
import com.galleno.zjmall.view.nicedialog.Confirm2Dialog;
import com.galleno.zjmall.view.nicedialog.KeyMapDailog;
import com.galleno.zjmall.view.nicedialog.NiceDialog;
import com.galleno.zjmall.view.nicedialog.SoftKeyBoardListener;
import com.galleno.zjmall.view.nicedialog.TispDialog;
import com.galleno.zjmall.view.nicedialog.ViewConvertListener;
import com.galleno.zjmall.view.nicedialog.ViewHolder;
import com.galleno.zjmall.viewgroup.VGUtil;
import com.galleno.zjmall.viewgroup.adapter.CommonAdapter;
import com.galleno.zjmall.viewgroup.adapter.mul.MulTypeAdapter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ConfirmOrderActivity extends AbsActivity {

    private TextView goods_sum_tv;
    private TextView price1_tv;
    private TextView platformcoupon_tv;
    private LinearLayout wait_pay_ll;
    private LinearLayout wait_orderstatus_ll;
    private LinearLayout comfirmorder_ll;
    /**
     * Right-arrow icon put on the platform coupon label while a platform choice is offered. Its
     * bounds are set in initView because setCompoundDrawables draws nothing for a drawable that
     * has no bounds.
     */
    Drawable drawable;//右箭头：
    private DG_ListView listView;
    private LinearLayout address_ll;
    private RelativeLayout add_address_rl;
    private TextView logisticsName_tv, mobilePhone_tv, address_tv;
    /**
     * Entry mode taken from the intent, 0 when absent. Types 1 and 4 submit through
     * confirmGoodsOrGoodsBoxData and type 3 through confirmCratData. Type 2 only reveals the
     * wait-pay sections. Only types 1, 3 and 4 load items, the address and delivery fees.
     */
    private int type;
    /**
     * Order total passed in by the caller, 0 when the extra is absent. It is shown as the first
     * total, and updateCouponPrice uses it as the denominator when it re-splits a platform coupon.
     */
    private double totalprice;
    /**
     * Read from the goodsNunber extra and shown in the item-count header. It is 0 when the intent
     * does not carry that extra.
     */
    private int goodsNunber;
    /**
     * Assigned from Common.newProductList without copying, so edits made here are seen through
     * Common, and onDestroy's clear empties this list as well.
     */
    List<ProductListBean> newProductList;
    /**
     * Remark input dialog created in showCarData. Its callback writes the note into the store at
     * pos.
     */
    KeyMapDailog dialog;
    /**
     * Index of the store row whose coupon, remark or invoice control was tapped last. It stays -1
     * until a row is tapped; showinvoice and the store-coupon confirm then do nothing.
     */
    int pos = -1;
    CommonAdapter commonAdapter = null;
    /**
     * Single abandon-order prompt reused for every back press on the pay sheet. Its isAdded and
     * isVisible checks keep it from being shown twice.
     */
    Confirm2Dialog confirm2Dialog;
    /**
     * Store name printed as the scope line of store coupons in showCouponDialog. It is set by a
     * row's coupon click just before getCoupon.
     */
    String shopName = "";

    /**
     * Starts the screen with only the mode, so totalprice reads as 0 and the first total shown is
     * 0 until refreshPrice runs.
     */
    public static void startactivity(Activity ctx, int type) {
        Intent iten = new Intent(ctx, ConfirmOrderActivity.class);
        iten.putExtra("type", type);
        ctx.startActivity(iten);
    }

    /**
     * Starts the screen with the mode and the order total computed by the caller.
     */
    public static void startactivity(Activity ctx, int type, double totalprice) {
        Intent iten = new Intent(ctx, ConfirmOrderActivity.class);
        iten.putExtra("type", type);
        iten.putExtra("totalprice", totalprice);
        ctx.startActivity(iten);
    }

    //优惠劵相关
    private List<OrderCouponModel.OrderCouponInfo> storeCouponInfos = new ArrayList<>();
    /**
     * Fetched coupon lists cached by key: the store id string for store coupons and "platform" for
     * platform coupons. Only non-empty responses are cached, so a coupon type whose fetch returned
     * nothing is requested again on the next getCoupon.
     */
    private Map<String, List<OrderCouponModel.OrderCouponInfo>> mCoupon = new HashMap<>();
    /**
     * Chosen coupon for each key. Each inner map holds at most one entry, keyed by coupon id.
     * Store coupons sit under the store id and the platform coupon under "", because the platform
     * path always sets shopId to "" before the dialog opens; updateSplitCouponPrice depends on
     * that key.
     */
    Map<String, Map<String, OrderCouponModel.OrderCouponInfo>> storeSeleMap = new HashMap<>();
    /**
     * Selection map bound to the coupon dialog and read by the update methods. It can be a fresh
     * map that only enters storeSeleMap once a checkbox is ticked.
     */
    Map<String, OrderCouponModel.OrderCouponInfo> seleMap = null;
    /**
     * Makes CheckNull skip its first call, so the platform prefetch started in setListener fills
     * the cache and label without opening the dialog. It is cleared there, or in getusercoupon
     * when a fetch returns nothing.
     */
    boolean firstshowdiolg = true;

    @Override
    public int getLayoutId() {
        return R.layout.confirmorder_activity;
    }

    @Override
    public void initView() {
        goods_sum_tv = findViewById(R.id.goods_sum_tv);
        price1_tv = findViewById(R.id.price1_tv);
        platformcoupon_tv = findViewById(R.id.platformcoupon_tv);
        address_ll = findViewById(R.id.address_ll);
        add_address_rl = findViewById(R.id.add_address_rl);
        wait_pay_ll = findViewById(R.id.wait_pay_ll);
        wait_orderstatus_ll = findViewById(R.id.wait_orderstatus_ll);
        comfirmorder_ll = findViewById(R.id.comfirmorder_ll);
        listView = findViewById(R.id.listview);
        listView.setFocusable(false);

        TextView title_tv = findViewById(R.id.title_tv);
        setText(title_tv, "确认订单");
        logisticsName_tv = findViewById(R.id.logisticsName_tv);
        mobilePhone_tv = findViewById(R.id.mobilePhone_tv);
        address_tv = findViewById(R.id.address_tv);

        // Dismisses the remark dialog whenever the soft keyboard closes. The fragment-manager
        // check avoids calling dismiss on a dialog that is not currently attached.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                if (dialog != null && dialog.getFragmentManager() != null) {
                    dialog.dismiss();
                }
            }

        });

        drawable = getResources().getDrawable(R.mipmap.right_rr);
        // setCompoundDrawables needs explicit bounds, so the icon is sized to its intrinsic
        // minimum once here and reused by every label update.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Created once and reused; the argument is passed as given.
        confirm2Dialog = Confirm2Dialog.newInstance("3");

    }

    @Override
    public void setListener() {

        findViewById(R.id.left_arr_rl).setOnClickListener(v -> finish());
        // Types 1 and 4 send each store's items, or its ready-made suit list, as they stand; type
        // 3 rebuilds suit snapshots from the cart rows. Other types do nothing. Both builders end
        // in postOderform, which refuses to post while no address id is known.
        findViewById(R.id.comfirnsub_tv).setOnClickListener(v -> {
            if (type == 1 || type == 4) {
                confirmGoodsOrGoodsBoxData();
            }

            if (type == 3) {
                confirmCratData();
            }

        });
        add_address_rl.setOnClickListener(v -> startAddressManageAry());
        address_ll.setOnClickListener(v -> startAddressManageAry());

        //优惠劵
        couponType = "2";
        // Platform coupons are requested with an empty shopId. getusercoupon then leaves shopId
        // out of the request, and the selection is stored under the "" key of storeSeleMap.
        shopId = "";
        // Prefetch of platform coupons. Because firstshowdiolg is still true, a non-empty result
        // only fills mCoupon and sets the label with its arrow; no dialog opens.
        getCoupon();

        platformcoupon_tv.setOnClickListener(v -> {
            boolean flag = false;
            //只看最后一个店铺是否已选店铺优惠劵
            for (ProductListBean bean : this.newProductList) {
                // flag is overwritten for each store, so only the last store's couponId decides.
                // For example, store A with a coupon followed by store B without one gives false,
                // and the platform dialog opens.
                flag = bean.couponId != null && !bean.couponId.isEmpty();
            }
            if (flag) {
                ToastUtils.showToast("店铺优惠劵和平台优惠劵不能同时使用");
            } else {
                couponType = "2";
                shopId = "";
                getCoupon();
            }
        });
    }

    /**
     * Builds one ConfirmOderResult per store carrying coupon id, platform share, invoice and
     * remark. Rows that carry a suitId become a SuitCommodities with one snapshot, and all other
     * rows become CommoditiesBean entries. The list is Gson-serialized and passed to postOderform;
     * an empty or null cart posts "[]".
     */
    private void confirmCratData() {
        List<ConfirmOderResult> commoditiesBeans = new ArrayList<>();
        if (ObjectUtils.checkList(newProductList)) {
            for (ProductListBean bean : newProductList) {
                List<ProductListBean.SuitCommodities> suitCommodities = new ArrayList<>();
                ConfirmOderResult conf = new ConfirmOderResult();
                conf.couponId = bean.couponId;
                // The platform share is sent as a string only when it is positive. Stores without
                // a share leave the field null, which Gson omits by default.
                if (bean.splitCouponPrice > 0) {
                    conf.splitCouponPrice = bean.splitCouponPrice + "";
                }
                conf.invoiceCode = bean.invoiceCode;
                conf.invoiceName = bean.invoiceName;
                conf.remark = bean.note;
                int shopId = bean.storeId;
                conf.shopId = shopId;
                List<ConfirmOderResult.CommoditiesBean> commoditiesBeans1 = new ArrayList<>();

                //有多少数量
                List<StoreListBean> data = bean.getStoreList();
                if (ObjectUtils.checkList(data)) {
                    for (StoreListBean bean1 : data) {
                        // A suit row needs a suitId that parses as an int, since parseInt runs
                        // outside the try. Each such row adds its own SuitCommodities, even when
                        // several rows share one suitId.
                        boolean checkStr = ObjectUtils.checkStr(bean1.suitId);
                        if (checkStr) {
                            List<ProductListBean.SuitSnapshotBean> suitSnapshot = new ArrayList<>();
                            ProductListBean.SuitCommodities suitCommodities1 = new ProductListBean.SuitCommodities();
                            suitCommodities1.suitId = Integer.parseInt(bean1.suitId);
                            // Wrapping the snapshot build means a failure there only loses this
                            // row's snapshot and properties. The suit entry is still added below.
                            try {
                                ProductListBean.SuitSnapshotBean suitSnapshotBean = new ProductListBean.SuitSnapshotBean();
                                suitSnapshotBean.specId = bean1.specId;
                                suitSnapshotBean.suitSnapshotId = bean1.suitSnapshotId + "";
                                suitSnapshotBean.propertySnapshotId = bean1.propertySnapshotId;

                                List<ProductListBean.PropertiesBean> propertiesBeans = new ArrayList<>();

                                String propertySign = bean1.propertySign;
                                String propertyTitle = bean1.propertyTitle;
                                if (ObjectUtils.checkStr(propertySign) && ObjectUtils.checkStr(propertyTitle)) {
                                    // Titles and values are paired by index. For example, title
                                    // "Color,Size" and sign "Red,XL" give {Color: Red} and {Size:
                                    // XL}. The title must split into at least as many parts as the
                                    // sign.
                                    String[] sign = propertySign.split(",");
                                    String[] pTitle = propertyTitle.split(",");
                                    for (int j = 0; j < sign.length; j++) {
                                        ProductListBean.PropertiesBean pro = new ProductListBean.PropertiesBean();
                                        pro.specName = pTitle[j];
                                        pro.specValue = sign[j];
                                        propertiesBeans.add(pro);
                                    }
                                }

                                suitSnapshotBean.properties = propertiesBeans;
                                suitSnapshot.add(suitSnapshotBean);
                                suitCommodities1.suitSnapshot = suitSnapshot;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            suitCommodities.add(suitCommodities1);
                            conf.suitCommodities = suitCommodities;
                            // continue skips the commodity path, so a suit row is never also sent
                            // as a plain commodity.
                            continue;
                        }
                        ConfirmOderResult.CommoditiesBean commoditiesBean = new ConfirmOderResult.CommoditiesBean();
                        commoditiesBean.commodityId = bean1.commodityId;
                        commoditiesBean.number = bean1.number;
                        commoditiesBean.specId = bean1.specId;

                        String propertySign = bean1.propertySign;
                        String propertyTitle = bean1.propertyTitle;
                        List<ConfirmOderResult.PropertiesBean> propertiesBeans = new ArrayList<>();
                        if (ObjectUtils.checkStr(propertySign) && ObjectUtils.checkStr(propertyTitle)) {
                            // A sign without a comma becomes one pair made of the whole title and
                            // the whole sign.
                            if (propertySign.contains(",")) {
                                String[] sign = propertySign.split(",");
                                String[] pTitle = propertyTitle.split(",");

                                // Same index pairing as for suits, but outside any try. A title
                                // with fewer parts than the sign throws out of confirmCratData,
                                // and nothing is posted.
                                for (int j = 0; j < sign.length; j++) {
                                    ConfirmOderResult.PropertiesBean propertiesBean = new ConfirmOderResult.PropertiesBean();
                                    propertiesBean.specName = pTitle[j];
                                    propertiesBean.specValue = sign[j];
                                    propertiesBeans.add(propertiesBean);
                                }


                            } else {
                                ConfirmOderResult.PropertiesBean propertiesBean = new ConfirmOderResult.PropertiesBean();
                                propertiesBean.specName = propertyTitle;
                                propertiesBean.specValue = propertySign;
                                propertiesBeans.add(propertiesBean);
                            }
                        }
                        commoditiesBean.properties = propertiesBeans;

                        commoditiesBeans1.add(commoditiesBean);

                        // Reassigned on every plain row but always to the same list, so after the
                        // loop it holds all plain rows. A store with only suit rows leaves
                        // commodities unset.
                        conf.commodities = commoditiesBeans1;
                    }
                }
                commoditiesBeans.add(conf);
            }
        }

        Gson gson = new Gson();
        String s = gson.toJson(commoditiesBeans);
        LogUtil.e("confirm", s);
        postOderform(s);
    }

    /**
     * Builds the same per-store payload as confirmCratData. A store whose bean already carries
     * suitCommodities sends that list unchanged and no commodities. Every other store turns each
     * of its rows into a CommoditiesBean, whether or not the row has a suitId.
     */
    private void confirmGoodsOrGoodsBoxData() {
        List<ConfirmOderResult> commoditiesBeans = new ArrayList<>();
        if (ObjectUtils.checkList(newProductList)) {
            for (ProductListBean bean : newProductList) {
                ConfirmOderResult conf = new ConfirmOderResult();
                conf.couponId = bean.couponId;
                if (bean.splitCouponPrice > 0) {
                    conf.splitCouponPrice = bean.splitCouponPrice + "";
                }
                conf.invoiceCode = bean.invoiceCode;
                conf.invoiceName = bean.invoiceName;
                conf.remark = bean.note;
                int shopId = bean.storeId;
                conf.shopId = shopId;
                List<ProductListBean.SuitCommodities> suitCommodities = bean.suitCommodities;
                // An existing suit list takes priority, so the store's rows are not read at all in
                // that case.
                if (ObjectUtils.checkList(suitCommodities)) {
                    conf.suitCommodities = suitCommodities;
                } else {
                    List<ConfirmOderResult.CommoditiesBean> commoditiesBeans1 = new ArrayList<>();
                    //有多少数量
                    List<StoreListBean> data = bean.getStoreList();

                    if (ObjectUtils.checkList(data)) {
                        for (StoreListBean bean1 : data) {
                            ConfirmOderResult.CommoditiesBean commoditiesBean = new ConfirmOderResult.CommoditiesBean();
                            commoditiesBean.commodityId = bean1.commodityId;
                            commoditiesBean.number = bean1.number;
                            commoditiesBean.specId = bean1.specId;

                            String propertySign = bean1.propertySign;
                            String propertyTitle = bean1.propertyTitle;
                            List<ConfirmOderResult.PropertiesBean> propertiesBeans = new ArrayList<>();
                            // Properties are added only when both sign and title are present;
                            // otherwise the row is sent with an empty property list.
                            if (ObjectUtils.checkStr(propertySign) && ObjectUtils.checkStr(propertyTitle)) {
                                if (propertySign.contains(",")) {
                                    String[] sign = propertySign.split(",");
                                    String[] pTitle = propertyTitle.split(",");
                                    for (int j = 0; j < sign.length; j++) {
                                        ConfirmOderResult.PropertiesBean propertiesBean = new ConfirmOderResult.PropertiesBean();
                                        propertiesBean.specName = pTitle[j];
                                        propertiesBean.specValue = sign[j];
                                        propertiesBeans.add(propertiesBean);
                                    }

                                } else {
                                    ConfirmOderResult.PropertiesBean propertiesBean = new ConfirmOderResult.PropertiesBean();
                                    propertiesBean.specName = propertyTitle;
                                    propertiesBean.specValue = propertySign;
                                    propertiesBeans.add(propertiesBean);
                                }
                            }
                            commoditiesBean.properties = propertiesBeans;

                            commoditiesBeans1.add(commoditiesBean);
                        }

                        conf.commodities = commoditiesBeans1;
                    }

                }
                commoditiesBeans.add(conf);
            }
        }

        Gson gson = new Gson();
        String s = gson.toJson(commoditiesBeans);
        LogUtil.e("confirm", s);
        postOderform(s);


    }

    /**
     * Opens the address list for a result. On RESULT_OK, every store coupon and platform share is
     * zeroed before the new address triggers a fresh delivery-fee request through showAddress. The
     * selections kept in storeSeleMap are not touched here.
     */
    private void startAddressManageAry() {
        Intent intent = new Intent(this, AddressManageAry.class);
        intent.putExtra("from", "comfirm");
        AvoidOnResult avoidOnResult = new AvoidOnResult(this);
        avoidOnResult.startForResult(intent, (resultCode, data) -> {
            if (resultCode == RESULT_OK) {
                for (ProductListBean product : newProductList) {
                    product.couponPrice = "0";
                    product.couponId = "";
                    product.splitCouponPrice = 0;
                }

                //优惠跟下掉回归
                if (!ObjectUtils.checkList(storeCouponInfos)) {
                    // storeCouponInfos holds the last fetch result. The label therefore shows "无"
                    // without an arrow only when the last fetch was for platform coupons and came
                    // back empty.
                    if ("2".equals(couponType)) {
                        platformcoupon_tv.setText("无");
                        platformcoupon_tv.setCompoundDrawables(null, null, null, null);
                    }
                }
                // After a store-coupon fetch, the platform label goes back to the choose prompt
                // with its arrow, so the platform path is offered again once the store coupons are
                // cleared.
                if ("1".equals(couponType)) {
                    platformcoupon_tv.setText("请选择平台优惠劵");
                    platformcoupon_tv.setCompoundDrawables(null, null, drawable, null);
                }

                // The picked address arrives as the "address" parcelable extra. showAddress also
                // copies its id into infraReceAddressI, which postOderform needs.
                addressInfo = data.getParcelableExtra("address");
                showAddress();
            }
        });
    }

    @Override
    public void initData() {
        type = getIntent().getIntExtra("type", 0);
        totalprice = getIntent().getDoubleExtra("totalprice", 0);
        goodsNunber = getIntent().getIntExtra("goodsNunber", 0);


        // Html.fromHtml renders the count in red inside the sentence; for example, 3 shows the "3"
        // in red between the fixed words.
        goods_sum_tv.setText(Html.fromHtml("共" + "<font color=\"#E72027\">" + goodsNunber + "</font>" + "件商品"));

        if (type == 2) {
            wait_pay_ll.setVisibility(View.VISIBLE);
            wait_orderstatus_ll.setVisibility(View.VISIBLE);
        }

        // showCarData builds commonAdapter first, so the address and fee callbacks find it when
        // the cart is non-empty. getshopdeliverInfoJson builds the fee JSON in the same pass,
        // right after the address request is issued.
        if (type == 3 || type == 1 || type == 4) {
            comfirmorder_ll.setVisibility(View.VISIBLE);
            showCarData();
            getAddressList();
            getshopdeliverInfoJson();
            price1_tv.setText(changeTxt(totalprice));
        }
    }

    /**
     * Builds shopdeliverjsonmodel, the body of the fee request. It holds one
     * ShopdeliverRequstModel per store, with suit entries (each listing its commodity ids and
     * counts) and plain commodity entries. It reads the same shared list as showCarData and
     * returns early for an empty cart.
     */
    private void getshopdeliverInfoJson() {
        newProductList = Common.newProductList;
        if (!ObjectUtils.checkList(newProductList)) return;

        List<ShopdeliverRequstModel> data = new ArrayList<>();
        for (int i = 0; i < newProductList.size(); i++) {
            ProductListBean bean = newProductList.get(i);

            int shopId = bean.getStoreId();
            ShopdeliverRequstModel deliverRequstModel = new ShopdeliverRequstModel();
            List<ShopdeliverRequstModel.CommoditiesBean> commoditiesBeans = new ArrayList<>();
            List<ShopdeliverRequstModel.SuitsBean> SuitsBeans = new ArrayList<>();
            deliverRequstModel.suits = SuitsBeans;
            deliverRequstModel.commodities = commoditiesBeans;
            deliverRequstModel.shopId = shopId;

            List<ProductListBean.SuitCommodities> suitCommodities = bean.suitCommodities;

            // Stores that already carry suitCommodities take their ids and counts from the
            // snapshots and send no plain commodities.
            if (ObjectUtils.checkList(suitCommodities)) {
                for (ProductListBean.SuitCommodities commodities : suitCommodities) {
                    ShopdeliverRequstModel.SuitsBean suitsBean = new ShopdeliverRequstModel.SuitsBean();
                    suitsBean.suitId = commodities.suitId;
                    List<ProductListBean.SuitSnapshotBean> suitSnapshot = commodities.suitSnapshot;
                    List<ShopdeliverRequstModel.SuitCommoditiesBean> suitComs = new ArrayList<>();
                    for (ProductListBean.SuitSnapshotBean bean1 : suitSnapshot) {
                        suitComs.add(new ShopdeliverRequstModel.SuitCommoditiesBean(bean1.commodityId, bean1.number));

                    }

                    suitsBean.suitCommodities = suitComs;
                    SuitsBeans.add(suitsBean);
                }

            } else {

                // The map is used as a set of distinct suitIds. For example, rows with suitId 7, 7
                // and 9 give two suits: 7 with two commodities and 9 with one. HashMap iteration
                // leaves the suit order unspecified.
                Map<String, String> map = new HashMap<>();
                List<StoreListBean> list = bean.getStoreList();

                // This return leaves the whole method. One store with an empty row list therefore
                // skips serialization, and shopdeliverjsonmodel keeps its previous value, which is
                // "" on the first run.
                if (!ObjectUtils.checkList(list)) return;
                for (int j = 0; j < list.size(); j++) {
                    String suitId = list.get(j).suitId;
                    if (ObjectUtils.checkStr(suitId)) {
                        map.put(suitId, suitId);
                    }
                }

                if (!map.isEmpty()) {
                    Set<String> set = map.keySet();
                    for (String id : set) {
                        ShopdeliverRequstModel.SuitsBean suitsBean = new ShopdeliverRequstModel.SuitsBean();
                        List<ShopdeliverRequstModel.SuitCommoditiesBean> suitComs = new ArrayList<>();

                        suitsBean.suitId = Integer.parseInt(id);
                        for (StoreListBean bean1 : list) {
                            if (id.equals(bean1.suitId)) {
                                suitComs.add(new ShopdeliverRequstModel.SuitCommoditiesBean(bean1.commodityId, bean1.number));
                            }
                        }
                        suitsBean.suitCommodities = suitComs;
                        SuitsBeans.add(suitsBean);
                    }
                }

                // Rows without a suitId go to the plain list, so in this branch each row lands in
                // exactly one of the two lists.
                for (StoreListBean bean1 : list) {
                    if (!ObjectUtils.checkStr(bean1.suitId)) {
                        commoditiesBeans.add(new ShopdeliverRequstModel.CommoditiesBean(bean1.commodityId, bean1.number));
                    }
                }
            }

            data.add(deliverRequstModel);
        }
        Gson gson = new Gson();
        shopdeliverjsonmodel = gson.toJson(data);
        LogUtil.e("#$%", shopdeliverjsonmodel);
    }

    /**
     * The double is appended as it is, so 93.5 shows as "93.5", not "93.50". Only refreshPrice
     * passes a value already rounded through df.
     */
    private Spanned changeTxt(double sumprice) {
        return Html.fromHtml("合计: <font color=\"#E72027\">¥ " + sumprice + "</font>");
    }

    /**
     * Result of the last successful order insert. Its orderCode is what both payment requests
     * send.
     */
    PayResultModel.PayResultInfo payResultInfo;

    //---------生成订单
    private void postOderform(String orderItemsJson) {
        // -1 means no address id is known yet; getAddressList or showAddress sets it. Until then,
        // the submit only shows a toast asking for an address and posts nothing.
        if (infraReceAddressI == -1) {
            ToastUtils.showToast("请添加收货地址");
            return;
        }
        HttpParams httpParams = new HttpParams();

        //收货地址ID
        httpParams.put("addressId", infraReceAddressI);
        //订单信息
        httpParams.put("orderItemsJson", orderItemsJson);
        httpParams.put("status", true);
        OkgoNet.getInstance().post("https://www.mall.example/app/order/insert-commodity-order.htm", httpParams, new HoCallback<PayResultModel>() {

            @Override
            public void handleSuccess(String msg, HoBaseResponse<PayResultModel> response) {
                try {
                    // Any exception in this handler, such as a null data payload, is caught and
                    // only printed, and the screen stays as it was.
                    payResultInfo = response.data.data;
                    //进行支付方式选择
                    if (ObjectUtils.checkStr(payResultInfo.orderCode)) {
                        // Hides the progress shown from onStart before the pay sheet appears.
                        dismiss();
                        NiceDialog.init()
                                .setLayoutId(R.layout.paytisp_dialog)
                                .setConvertListener(new ViewConvertListener() {
                                    @Override
                                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                                        RecyclerView recycler = holder.getView(R.id.recyclerview);
                                        recycler.setLayoutManager(LayoutManagerUtils.getlayoutManager_V(ConfirmOrderActivity.this));
                                        List<String> ss = new ArrayList<>();
                                        ss.add("支付宝支付");
                                        ss.add("微信支付");
                                        PayTispAdapter payTispAdapter = new PayTispAdapter(ss);
                                        recycler.setAdapter(payTispAdapter);
                                        TextView pay_tv = holder.getView(R.id.pay_tv);
                                        // refreshPrice recomputes the total and also rewrites the
                                        // footer, so the amount on the button matches the footer
                                        // at the moment the sheet opens.
                                        pay_tv.setText("支付" + refreshPrice() + "元");
                                        pay_tv.setOnClickListener(v -> {

                                            // PayTispAdapter.hashMap is static and keyed by list
                                            // position. Key 0 is the first entry, Alipay, and any
                                            // other key means WeChat. Every key in the map starts
                                            // its own payment request.
                                            if (PayTispAdapter.hashMap == null || PayTispAdapter.hashMap.isEmpty()) {
                                                ToastUtils.showToast("请选择支付方式");
                                                return;
                                            } else {
                                                isChickPayBtn = true;
                                                Set<Integer> set = PayTispAdapter.hashMap.keySet();
                                                for (Integer integer : set) {
                                                    if (integer == 0) {
                                                        payAlipay(payResultInfo);
                                                    } else {
                                                        payWecaht(payResultInfo);
                                                    }
                                                }
                                                dialog.dismiss();
                                            }
                                        });

                                        // Back key on key-down: it is consumed while the abandon
                                        // prompt is already showing. Otherwise it opens the
                                        // prompt, whose confirm closes the sheet and goes to the
                                        // failure result. Returning true keeps the non-cancelable
                                        // sheet from closing on back.
                                        dialog.getDialog().setOnKeyListener((dialog1, keyCode, event) -> {
                                            LogUtil.e("dialog-", "---------------------------");
                                            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                                                //拦截返回键
                                                if (confirm2Dialog.isAdded() && confirm2Dialog.isVisible())
                                                    return true;

                                                if (!confirm2Dialog.isVisible()) {
                                                    confirm2Dialog
                                                            .setOnClickListener(() -> {
                                                                        dialog.dismiss();
                                                                        payOrderFailure();
                                                                        finish();
                                                                    }
                                                            )
                                                            .setMargin(60)
                                                            .setOutCancel(false)
                                                            .show(getSupportFragmentManager());
                                                }

                                                return true;
                                            }
                                            return false;
                                        });
                                    }
                                })
                                .setPosition(Gravity.BOTTOM)
                                .setHeight(240)
                                .setOutCancel(false)
                                .show(getSupportFragmentManager());

                    } else {
                        String msg1 = ObjectUtils.getMsg(msg);
                        ToastUtils.showToast(msg1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // On a network error only the progress is hidden; no order code exists, so no pay
            // sheet opens.
            @Override
            public void onErrorResponse() {
                dismiss();
            }

            // The progress appears when the request starts. It is hidden in the success path that
            // has an orderCode, or in onErrorResponse.
            @Override
            public void onStart() {
                super.onStart();
                show();
            }
        });
    }

    /**
     * After a 200 ms delay, shows a yes/no prompt asking whether to give up the order. Yes closes
     * both dialogs and goes to the failure result via payOrderFailure; no only closes the prompt.
     */
    private void showTispDialog(BaseNiceDialog baseNiceDialog) {
        new Handler().postDelayed(() -> {
            TispDialog tispDialog = new TispDialog(this);
            tispDialog.setMessage("是否放弃此订单");
            tispDialog.setYesOnclickListener("确认", () -> {
                tispDialog.dismiss();
                baseNiceDialog.dismiss();
                payOrderFailure();
                finish();
            });
            tispDialog.setNoOnclickListener("取消", tispDialog::dismiss);
            tispDialog.show();
        }, 200);


    }

    /**
     * 判断支付宝客户端是否安装
     *
     * @return true为已安装
     */
    public boolean checkAliPayInstalled() {
        // Builds a VIEW intent for the Alipay app scheme. The result is true when the package
        // manager resolves some activity for it, and false when none is installed.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(getPackageManager());
        return componentName != null;
    }

    /**
     * Set to true once the pay button starts a payment.
     */
    boolean isChickPayBtn = false;

    final void payAlipay(PayResultModel.PayResultInfo data) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("orderCode", data.orderCode);
        httpParams.put("payType", 2);
        // The response's body field goes to PayUtils.payV2. Its listener maps the outcome to
        // payOrderSuccessful or payOrderFailure, and both of those finish this screen.
        OkgoNet.getInstance().post("https://www.mall.example/app/order/pay/alipay-order.htm", httpParams, new HoCallback<PayResultModel>() {

            @Override
            public void handleSuccess(String msg, HoBaseResponse<PayResultModel> response) {
                PayResultModel.PayResultInfo data = response.data.data;
                PayUtils.getInstance(ConfirmOrderActivity.this).payV2(data.body, new PayUtils.OnAliPayResultListener() {

                    @Override
                    public void onPaySucceed(String resultStatus, String memo) {
                        payOrderSuccessful();
                    }

                    @Override
                    public void onPayFailed(String resultStatus, String memo) {
                        payOrderFailure();
                    }
                });
            }

            @Override
            public void onErrorResponse() {
            }
        });
    }

    /**
     * Requests the WeChat prepay fields for the order and passes seven of them to
     * PayUtils.weChatPay. No listener is passed here, so this method itself never reaches
     * payOrderSuccessful or payOrderFailure.
     */
    final void payWecaht(PayResultModel.PayResultInfo data) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("orderCode", data.orderCode);
        httpParams.put("payType", 2);
        OkgoNet.getInstance().post("https://www.mall.example/app/order/pay/wechatpay-app-order.htm", httpParams, new HoCallback<WeChatPayResultModel>() {

            @Override
            public void handleSuccess(String msg, HoBaseResponse<WeChatPayResultModel> response) {
                WeChatPayResultModel.DataBean data = response.data.data;
                PayUtils.getInstance(ConfirmOrderActivity.this).weChatPay(data.getAppid(), data.getPartnerid(), data.getPrepayid(),
                        data.getPackageX(), data.getNoncestr(), data.getTimestamp(), data.getSign());
            }

            @Override
            public void onErrorResponse() {

            }
        });
    }

    /**
     * Both result paths report RESULT_OK to the caller and close this screen. They differ only in
     * the code passed to PayResultActivity: 2 here and 1 for success.
     */
    final void payOrderFailure() {
        PayResultActivity.startactivity(ConfirmOrderActivity.this, 2);
        setResult(RESULT_OK);
        finish();
    }

    private void payOrderSuccessful() {
        PayResultActivity.startactivity(ConfirmOrderActivity.this, 1);
        setResult(RESULT_OK);
        finish();
    }

    private AddressModel.AddressInfo addressInfo;

    /**
     * Uses the first address in the response as the delivery address. An empty list shows the
     * add-address row and leaves infraReceAddressI at -1, which blocks submission.
     */
    public void getAddressList() {
        HttpParams httpParams = new HttpParams();
        OkgoNet.getInstance().post("http://www.mall.example/app/address/grid-address-data.htm", httpParams, new HoCallback<AddressModel>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void handleSuccess(String msg, HoBaseResponse<AddressModel> response) {
                List<AddressModel.AddressInfo> data = response.data.data;

                if (ObjectUtils.checkList(data)) {
                    add_address_rl.setVisibility(View.GONE);
                    address_ll.setVisibility(View.VISIBLE);
                    addressInfo = data.get(0);
                    infraReceAddressI = addressInfo.infraReceAddressId;
                    showAddress();
                } else {
                    add_address_rl.setVisibility(View.VISIBLE);
                    address_ll.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorResponse() {

            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void showAddress() {
        if (addressInfo != null) {
            address_ll.setVisibility(View.VISIBLE);
            add_address_rl.setVisibility(View.GONE);
            logisticsName_tv.setText(addressInfo.logisticsName);
            mobilePhone_tv.setText(addressInfo.mobilePhone);
            // The displayed address is a plain concatenation of province, city, district and
            // detail, with no separators.
            address_tv.setText(addressInfo.detailedProvince + addressInfo.detailedCity + addressInfo.detailedDistrict + addressInfo.detailedAddress);
            //得到收货id,跟新获取运费接口调用
            infraReceAddressI = addressInfo.infraReceAddressId;
            // Every address change refetches delivery fees, since the fee request carries the
            // province and city.
            getshopdeliverPirce(addressInfo.detailedProvince, addressInfo.detailedCity);
        }
    }

    /**
     * Posts shopdeliverjsonmodel with the province and city. Each returned fee is copied onto the
     * store bean with the same shopId, then the rows and the total are refreshed. Stores missing
     * from the response keep their previous fee, and an empty response changes nothing.
     */
    private void getshopdeliverPirce(String detailedProvince, String detailedCity) {

        HttpParams httpParams = new HttpParams();
        httpParams.put("orderItemsJson", shopdeliverjsonmodel);
        httpParams.put("province", detailedProvince);
        httpParams.put("city", detailedCity);
        OkgoNet.getInstance().post("http://www.mall.example/app/commodity/get-shop-deliver-info.htm", httpParams, new HoCallback<ShopDeliverModel>() {

            @Override
            public void handleSuccess(String msg, HoBaseResponse<ShopDeliverModel> response) {
                List<ShopDeliverModel.ShopDeliverBean> datas = response.data.data;
                //按店铺写入运费
                if (ObjectUtils.checkList(datas)) {
                    // Needs commonAdapter, which showCarData creates only for a non-empty cart.
                    // With several matching entries, the last one's fee wins.
                    List<ProductListBean> datas1 = commonAdapter.getDatas();
                    for (ProductListBean data1 : datas1) {
                        int shopId = data1.getStoreId();
                        for (ShopDeliverModel.ShopDeliverBean bean : datas) {
                            if (shopId == bean.shopId) {
                                data1.totalDeliverPrice = (bean.totalDeliverPrice);
                            }
                        }
                    }
                    commonAdapter.notifyDataSetChanged();
                    refreshPrice();
                }
            }

            @Override
            public void onErrorResponse() {

            }
        });

    }

    /**
     * Takes the shared cart list, builds the store adapter and creates the remark dialog. For an
     * empty or null cart it returns before either is created.
     */
    private void showCarData() {

        newProductList = Common.newProductList;
        if (!ObjectUtils.checkList(newProductList)) return;
        //得到全部选中数据的list 数据
        showComfirmAdapter();
        dialog = new KeyMapDailog("请输入订单备注", note -> {
            if (ObjectUtils.checkList(newProductList)) {
                // pos is set by the remark row's click, so the note goes to the store whose remark
                // control was tapped.
                newProductList.get(pos).note = note;
                commonAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Locale.US keeps '.' as the decimal separator, so refreshPrice can parse df's output with
     * Double.parseDouble under any device locale. "#0.00" rounds to two places; for example,
     * 92.999 gives "93.00".
     */
    DecimalFormat df = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));//保留两位小数

    /**
     * Binds one row per store: fee, subtotal, coupon, remark, invoice and a nested list of that
     * store's items. Each bind also writes storetotalprice back onto the bean, and the coupon code
     * relies on that value.
     */
    private void showComfirmAdapter() {

        commonAdapter = new CommonAdapter<ProductListBean>(ConfirmOrderActivity.this, newProductList, R.layout.confirmgoods_adapter) {
            @Override
            public void convert(com.galleno.zjmall.viewgroup.adapter.ViewHolder holder, final ProductListBean bean, final int position) {
                // The divider is hidden only under the last store.
                if (position == getDatas().size() - 1) {
                    holder.getView(R.id.view_line).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.view_line).setVisibility(View.VISIBLE);
                }


                //控制运费
                if (bean.totalDeliverPrice == 0 || bean.totalDeliverPrice == 0) {
                    holder.setText(R.id.yunfei_tv, "包邮");
                } else {
                    holder.setText(R.id.yunfei_tv, "¥" + bean.totalDeliverPrice);
                }

                //优惠和优惠跟数量
                String couponPrice = bean.couponPrice;//优惠价格

                final List<StoreListBean> data = bean.getStoreList();
                if (ObjectUtils.checkList(data)) {
                    // Store subtotal is item total minus store coupon minus platform share plus
                    // fee. For example, 2×30 plus 1×40 with coupon "10", share 5 and fee 8 gives
                    // 100-10-5+8 = 93, shown as "93.00".
                    double storetotalprice = 0;
                    if (ObjectUtils.checkStr(couponPrice)) {
                        storetotalprice -= Double.parseDouble(couponPrice);
                    }

                    //有多少数量
                    int goodsNumber = 0;
                    for (int i = 0; i < data.size(); i++) {
                        storetotalprice += data.get(i).sellingPrice * data.get(i).number;
                        goodsNumber += data.get(i).number;
                    }

                    //减去优惠分摊的价格
                    if (bean.splitCouponPrice > 0) {
                        storetotalprice -= bean.splitCouponPrice;
                    }

                    //加上运费
                    storetotalprice += bean.totalDeliverPrice;
                    Spanned unDeliver = Html.fromHtml("共" + "<font color=\"#E72027\">" + goodsNumber + "</font>" + "件商品     " + "小计:" + "<font color=\"#E72027\">" + "¥" + df.format(storetotalprice) + "</font>");
                    holder.<TextView>getView(R.id.sum_price_tv).setText(unDeliver);

                    // Kept on the bean for the coupon checks. updateCouponPrice compares it with a
                    // store coupon and updateSplitCouponPrice divides shares by it, so both see
                    // the figure from the last bind, already net of earlier coupons and shares.
                    bean.storetotalprice = storetotalprice;
                }


                //优惠劵
                if (ObjectUtils.checkStr(couponPrice) && !"0".equals(couponPrice)) {
                    holder.setText(R.id.coupon_tv, "减" + couponPrice);
                } else {
                    holder.setText(R.id.coupon_tv, "无");
                }

                //优惠劵请求
                holder.getView(R.id.coupon_tv).setOnClickListener(v -> {
                    // Sets the shared coupon context before getCoupon: store type, this store's id
                    // as the cache and selection key, and the name shown as the coupon scope.
                    pos = position;
                    couponType = "1";
                    shopId = bean.storeId + "";
                    shopName = bean.storeName;
                    getCoupon();
                });

                holder.setText(R.id.invoice_tv, bean.note);
                // This control shows and edits the store's remark. It opens the shared remark
                // dialog, whose callback later writes to the store at pos.
                holder.getView(R.id.invoice_tv).setOnClickListener(v -> {
                    dialog.show(ConfirmOrderActivity.this.getSupportFragmentManager(), "comfirnorder");
                    pos = position;
                });

                // Shows the invoiced text whenever the store has an invoice name; the code alone
                // does not change it.
                if (ObjectUtils.checkStr(bean.invoiceName) && ObjectUtils.checkStr(bean.invoiceName)) {
                    holder.setText(R.id.fabiao_tv, "已开票");
                } else {
                    holder.setText(R.id.fabiao_tv, "开票");
                }
                holder.getView(R.id.fabiao_tv).setOnClickListener(v -> {
                    pos = position;
                    showinvoice(bean.invoiceName, bean.invoiceCode);
                });

                ImageView shoplogo_iamge = holder.getView(R.id.shoplogo_iamge);
                GlideUtil.load(ConfirmOrderActivity.this, bean.storeAvatar, shoplogo_iamge);
                holder.setText(R.id.shopname_tv, bean.storeName);
                DG_ListView item_listView = holder.getView(R.id.listview);
                item_listView.setFocusable(false);//只要数据的长度，不要滚动条
                // Nested list of the store's rows. Each row shows price, count, title, chosen
                // properties and an image whose path is prefixed with the site host.
                item_listView.setAdapter(new CommonAdapter<StoreListBean>(ConfirmOrderActivity.this, data, R.layout.confirm_order_goods_layout) {
                    @Override
                    public void convert(com.galleno.zjmall.viewgroup.adapter.ViewHolder holder, final StoreListBean bean, int position) {

                        holder.setText(R.id.prce_tv, "¥" + bean.sellingPrice);
                        holder.setText(R.id.number_tv, "x" + bean.number);
                        holder.setText(R.id.title_tv, bean.commodityName);
                        holder.setText(R.id.sk_tv, "已选：" + bean.propertySign);
                        Glide.with(mContext)
                                .load("http://www.mall.example" + bean.picUrl)
                                .apply(ZjmallApplication.getContext().getRequestOptions())
                                .into((ImageView) holder.getView(R.id.goods_image));
                    }
                });
            }
        };

        // commonAdapter exists immediately for callbacks that use it, while the list only receives
        // it after a 50 ms delay.
        new Handler().postDelayed(() -> {
            listView.setAdapter(commonAdapter);
        }, 50);
    }

    /**
     * Delivery address id sent with the order; -1 means none is known.
     */
    private int infraReceAddressI = -1;

    @Override
    protected void onDestroy() {
        // Empties the shared cart list when the screen is destroyed. Since newProductList is the
        // same object, it is emptied too.
        Common.newProductList.clear();
        super.onDestroy();
    }

    /**
     * Opens a bottom sheet prefilled with the store's invoice name and code. Submit writes the
     * trimmed values onto the store at pos and rebinds the rows, which turns its label to invoiced
     * when a name was given.
     */
    public void showinvoice(final String invoiceName, final String invoiceCode) {
        NiceDialog.init()
                .setLayoutId(R.layout.invoice_layout)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        final EditText et1 = holder.getView(R.id.invoice_et1);
                        et1.setText(invoiceName);
                        final EditText et2 = holder.getView(R.id.invoice_et2);
                        et2.setText(invoiceCode);
                        holder.getView(R.id.invoice_sub).setOnClickListener(v -> {
                            // With no tapped row (pos -1), submit does nothing and the sheet stays
                            // open.
                            if (pos != -1) {
                                String name = et1.getText().toString().trim();
                                newProductList.get(pos).invoiceName = name;
                                String code = et2.getText().toString().trim();
                                newProductList.get(pos).invoiceCode = code;
                                commonAdapter.notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        });

                        // Returning false leaves back-key handling to the dialog itself.
                        dialog.getDialog().setOnKeyListener((dialog1, keyCode, event) -> false);
                    }

                })
                .setPosition(Gravity.BOTTOM)
                .setHeight(278)
                .show(getSupportFragmentManager());
    }


    //优惠券
    //优惠劵的处理：   “1” 店铺优惠劵 2平台优惠劵”
    String couponType;
    /**
     * couponType ("1" store, "2" platform) and shopId are set together before each getCoupon.
     * getusercoupon's callback reads both when the response arrives, so they pick the cache key
     * and decide whether the platform label is updated.
     */
    String shopId;

    /**
     * While mCoupon is empty, every call fetches from the server. Once anything is cached, it
     * looks up the list for the current type and key, and CheckNull either shows it or fetches it
     * when that key has no entry.
     */
    final void getCoupon() {
        //第一次直接获取,有多的缓存显示
        if (mCoupon.isEmpty()) {
            getusercoupon();
        } else {
            //有值分别择类别显示。
            if ("1".equals(couponType)) {
                List<OrderCouponModel.OrderCouponInfo> orderCouponInfos = mCoupon.get(shopId);
                CheckNull(orderCouponInfos);
            } else {
                List<OrderCouponModel.OrderCouponInfo> orderCouponInfos = mCoupon.get("platform");
                CheckNull(orderCouponInfos);
            }
        }
    }

    /**
     * Decides what a coupon list leads to. The first call only clears firstshowdiolg. Later calls
     * open the dialog for a non-empty list, or refetch when the list is null or empty.
     */
    private void CheckNull(List<OrderCouponModel.OrderCouponInfo> orderCouponInfos) {

        if (firstshowdiolg) {
            firstshowdiolg = false;
        } else {
            if (ObjectUtils.checkList(orderCouponInfos)) {
                //有值得到直接显示，
                showCouponDialog(orderCouponInfos);
            } else {
                getusercoupon();
            }
        }

    }


    /**
     * Requests the user's coupons, sending shopId and couponType only when they are non-empty. A
     * non-empty result is cached under the current key and handed to CheckNull; an empty result is
     * not cached.
     */
    private void getusercoupon() {

        HttpParams httpParams = new HttpParams();
        if (ObjectUtils.checkStr(shopId))
            httpParams.put("shopId", shopId);
        if (ObjectUtils.checkStr(couponType))
            httpParams.put("couponType", couponType);

        OkgoNet.getInstance().post("http://www.mall.example/app/user/grid-user-coupon.htm", httpParams,
                new HoCallback<OrderCouponModel>() {

                    @Override
                    public void handleSuccess(String msg, HoBaseResponse<OrderCouponModel> response) {

                        storeCouponInfos = response.data.data;
                        // Empty result: no cache entry is made and the first-show guard is
                        // dropped. For platform coupons, the label becomes "无" with no arrow; for
                        // store coupons, nothing is shown.
                        if (!ObjectUtils.checkList(storeCouponInfos)) {
                            firstshowdiolg = false;
                            if ("2".equals(couponType)) {
                                platformcoupon_tv.setText("无");
                                platformcoupon_tv.setCompoundDrawables(null, null, null, null);
                            }
                            return;
                        }

                        // Store coupons are cached by shopId. Platform coupons go under
                        // "platform", and the label switches back to the choose prompt with its
                        // arrow.
                        if ("1".equals(couponType)) {
                            mCoupon.put(shopId, storeCouponInfos);
                        } else {
                            platformcoupon_tv.setText("请选择平台优惠劵");
                            platformcoupon_tv.setCompoundDrawables(null, null, drawable, null);
                            mCoupon.put("platform", storeCouponInfos);
                        }
                        // On the prefetch this only clears firstshowdiolg; on later fetches it
                        // opens the dialog with the list just received.
                        CheckNull(storeCouponInfos);


                    }

                    @Override
                    public void onErrorResponse() {

                    }
                });
    }

    //最后更新价格
    final double refreshPrice() {
        // Sums every store's item totals, store coupons, platform shares and delivery fees into
        // one total. It writes the total to the footer and returns it for the pay button.
        double storetotal = 0;
        double couponPrice = 0;
        double deliverSum = 0;
        double platCouponPrice = 0;
        for (int i = 0; i < newProductList.size(); i++) {
            ProductListBean productListBean = newProductList.get(i);

            //总值
            List<StoreListBean> data = productListBean.getStoreList();
            if (ObjectUtils.checkList(data)) {
                for (int j = 0; j < data.size(); j++) {
                    storetotal += data.get(j).sellingPrice * data.get(j).number;
                }
            }

            //优惠劵值
            String couponPrices = productListBean.couponPrice;
            if (ObjectUtils.checkStr(couponPrices)) {
                couponPrice += Double.parseDouble(couponPrices);
            }

            deliverSum += productListBean.totalDeliverPrice;

            platCouponPrice += productListBean.splitCouponPrice;
        }
        // Rounds through df and parses back. For example, 100 - 10 - 4.333 + 8 = 93.667 becomes
        // 93.67, which is both shown and returned.
        double priceDouble = Double.parseDouble(df.format(storetotal - couponPrice - platCouponPrice + deliverSum));
        price1_tv.setText(changeTxt(priceDouble));
        return priceDouble;
    }

    //平台优惠劵，分摊则意味着多进来了一个数据，则需要计算优惠的钱数是多少？
    final void updateSplitCouponPrice() {
        // Platform selections live under the "" key because the platform dialog always runs with
        // an empty shopId.
        seleMap = storeSeleMap.get("");

        if (seleMap != null && !seleMap.isEmpty()) {
            //缓存中存在平台优惠劵情况,暂时只显示一种优惠
            double calculateStoreTotalPrice = 0;
            //得到参与平台优惠劵的实际总金额
            for (ProductListBean productListBean : newProductList) {

                //单个店铺还有全部店铺的优惠计算方式
                String couponId = productListBean.couponId;
                if (!ObjectUtils.checkStr(couponId)) {
                    // The base for the platform coupon is the sum of storetotalprice over stores
                    // without a store coupon.
                    calculateStoreTotalPrice += productListBean.storetotalprice;
                }

            }

            for (OrderCouponModel.OrderCouponInfo couponInfo : seleMap.values()) {
                final String couponPrice = couponInfo.couponPrice;
                double couponFixPrice = Double.parseDouble(couponPrice);
                // A platform coupon larger than that base is rejected: its selection is cleared,
                // and existing shares and the label stay as they were.
                if (couponFixPrice > calculateStoreTotalPrice) {

                    ToastUtils.showToast("该优惠劵不能适用于此订单");
                    seleMap.clear();
                    return;
                }
                platformcoupon_tv.setText("减" + couponPrice);
                //分摊
                for (ProductListBean productListBean : newProductList) {
                    //单个店铺还有全部店铺的优惠计算方式
                    String couponId = productListBean.couponId;
                    if (!ObjectUtils.checkStr(couponId)) {

                        // Stores without a store coupon equal size minus the count. When exactly
                        // one is left, it takes the whole coupon. Otherwise each takes its
                        // proportional part; for example, subtotals 60 and 40 with a coupon of 10
                        // give 6 and 4.
                        if (newProductList.size() - ToCalculateCouponId() == 1) {
                            //首个不用算，直接用
                            productListBean.splitCouponPrice = Double.parseDouble(couponPrice);
                        } else {
                            productListBean.splitCouponPrice = (productListBean.storetotalprice / calculateStoreTotalPrice) * Double.parseDouble(couponPrice);
                        }

                    }
                }

            }

        } else {
            //清空【优惠值】的操作,全去掉
            resetPromble();
        }
    }

    //店铺优惠劵
    final void updateCouponPrice() {
        // Applies the store coupon picked for the row at pos, or clears it when nothing is
        // selected. It then re-splits any platform coupon and clears all shares when the last
        // store holds a store coupon.
        final String storeId = newProductList.get(pos).storeId + "";
        seleMap = storeSeleMap.get(storeId);
        if (seleMap != null && !seleMap.isEmpty()) {
            //缓存中存在改店铺的优惠劵情况,暂时只显示一种优惠
            for (OrderCouponModel.OrderCouponInfo couponInfo : seleMap.values()) {
                final String couponPrice = couponInfo.couponPrice;
                // A coupon is accepted only when it is strictly below the store's last bound
                // subtotal. For example, a coupon of 50 against a subtotal of 50 is rejected and
                // its selection cleared.
                if (newProductList.get(pos).storetotalprice <= Double.parseDouble(couponPrice)) {
                    ToastUtils.showToast("此优惠劵不适用于该店铺");
                    seleMap.clear();
                    return;
                }
                newProductList.get(pos).couponPrice = couponPrice;
                newProductList.get(pos).couponId = couponInfo.couponId;
                // A store with its own coupon takes no platform share.
                newProductList.get(pos).splitCouponPrice = 0;
            }

        } else {
            //清空无操作之
            newProductList.get(pos).couponPrice = "";
            newProductList.get(pos).couponId = "";
            newProductList.get(pos).splitCouponPrice = 0;
        }

        //如果已经有平台优惠劵，则需要更新下平台优惠劵额度
        String platFormcoupon = getText(platformcoupon_tv);
        // Any label other than the choose prompt ("无" or "减X") makes this re-split the platform
        // coupon kept under "".
        if (!platFormcoupon.equals("请选择平台优惠劵")) {
            Map<String, OrderCouponModel.OrderCouponInfo> platformMap = storeSeleMap.get("");

            if (platformMap != null) {
                //缓存中存在店铺平台优惠劵情况,暂时只显示一种优惠

                for (OrderCouponModel.OrderCouponInfo couponInfo : platformMap.values()) {

                    final String couponPrice = couponInfo.couponPrice;

                    //分摊
                    for (ProductListBean productListBean : newProductList) {
                        //单个店铺还有全部店铺的优惠计算方式
                        String couponId = productListBean.couponId;
                        if (!ObjectUtils.checkStr(couponId)) {
                            // Here the full coupon goes to each store without a coupon when
                            // exactly one store holds a store coupon.
                            if (ToCalculateCouponId() == 1) {
                                //首个不用算，直接用
                                productListBean.splitCouponPrice = Double.parseDouble(couponPrice);

                            } else {

                                // Shares here are divided by the totalprice passed in from the
                                // intent. For example, a subtotal of 40 with totalprice 100 and a
                                // coupon of 10 gives 4.
                                productListBean.splitCouponPrice = (productListBean.storetotalprice / totalprice) * Double.parseDouble(couponPrice);

                            }

                        }
                    }
                }

            }
        }


        // When the last store holds a store coupon, every platform share is zeroed and the label
        // reset.
        if (checkSeleteCoupon()) {
            resetPromble();
        }

    }

    /**
     * Zeroes every platform share, resets the label to the choose prompt and recomputes the total.
     * The selection kept in storeSeleMap stays as it is.
     */
    private void resetPromble() {
        for (ProductListBean productListBean : newProductList) {
            productListBean.splitCouponPrice = 0;
        }
        platformcoupon_tv.setText("请选择平台优惠劵");
        //最后更新价格
        refreshPrice();
    }

    //结果只取决于最后一个店铺是否已选店铺优惠劵
    private boolean checkSeleteCoupon() {
        // The result is whether the last store's couponId is non-empty; an empty list gives false.
        boolean flag = false;
        for (ProductListBean bean : this.newProductList) {
            flag = bean.couponId != null && !bean.couponId.isEmpty();
        }
        return flag;
    }

    //判断参与计算的优惠分摊数量
    final int ToCalculateCouponId() {
        // Counts stores that hold a store coupon; the split code uses the count to find how many
        // stores share a platform coupon.
        int num = 0;
        for (ProductListBean productListBean : newProductList) {
            //单个店铺还有全部店铺的优惠计算方式
            String couponId = productListBean.couponId;
            if (ObjectUtils.checkStr(couponId)) {
                num++;
            }
        }

        return num;
    }

    /**
     * Shows the coupon list in a bottom sheet bound to the selection for the current shopId.
     * Confirm applies the platform or store choice, rebinds the rows and recomputes the total.
     */
    public void showCouponDialog(final List<OrderCouponModel.OrderCouponInfo> orderCouponInfos) {
        if (storeSeleMap.containsKey(shopId)) {
            seleMap = storeSeleMap.get(shopId);
        } else {
            seleMap = new HashMap<>();
        }


        NiceDialog.init()
                .setLayoutId(R.layout.vg_coupons_item)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {

                        holder.getView(R.id.confirm_tv).setOnClickListener(v -> {
                            if (couponType.equals("2")) {
                                // A platform choice is applied only when not every store already
                                // holds a store coupon. For example, with two stores and both
                                // couponed, confirm just closes the sheet and refreshes.
                                if (ToCalculateCouponId() <= 0 || (ToCalculateCouponId() != newProductList.size())) {
                                    updateSplitCouponPrice();
                                }
                            } else {
                                // A store confirm without a tapped row only closes the sheet.
                                if (pos == -1) {
                                    dialog.dismiss();
                                    return;
                                } else {
                                    updateCouponPrice();
                                }
                            }


                            // Rebinding the rows recomputes each storetotalprice before the total
                            // is refreshed.
                            commonAdapter.notifyDataSetChanged();
                            dialog.dismiss();
                            //最后更新价格
                            refreshPrice();

                        });

                        LinearLayout linearLayout = holder.getView(R.id.linearLayout);
                        VGUtil.Builder builder = new VGUtil.Builder();
                        builder.setParent(linearLayout).setAdapter(new MulTypeAdapter<OrderCouponModel.OrderCouponInfo>(ConfirmOrderActivity.this, orderCouponInfos) {
                            @Override
                            public void onBindViewHolder(ViewGroup parent, com.galleno.zjmall.viewgroup.ViewHolder holder, final OrderCouponModel.OrderCouponInfo orderCouponInfo, int position) {

                                TextView price1_tv = holder.getView(R.id.price1_tv);
                                price1_tv.setText("¥" + orderCouponInfo.couponPrice);
                                TextView name_tv = holder.getView(R.id.name_tv);
                                name_tv.setText(orderCouponInfo.couponName);
                                TextView conditions_tv = holder.getView(R.id.conditions_tv);
                                conditions_tv.setText("满" + orderCouponInfo.useConditions + "元可使用");
                                TextView time_tv = holder.getView(R.id.time_tv);
                                time_tv.setText("有效期：" + orderCouponInfo.createTime + "-" + orderCouponInfo.expireTime);
                                TextView scope_tv = holder.getView(R.id.scope_tv);
                                if (orderCouponInfo.couponType == 1) {
                                    scope_tv.setText("使用范围：" + shopName);
                                } else {
                                    scope_tv.setText("使用范围：平台");
                                }

                                price1_tv.setTextColor(Color.parseColor("#ffffffff"));
                                name_tv.setTextColor(Color.parseColor("#202020"));
                                conditions_tv.setTextColor(Color.parseColor("#E72027"));
                                time_tv.setTextColor(Color.parseColor("#888888"));
                                scope_tv.setTextColor(Color.parseColor("#888888"));

                                final String couponId = orderCouponInfo.couponId;
                                final CheckBox checkBox = holder.getView(R.id.coupon_checkbox);
                                //优惠劵keyID  price
                                if (seleMap.containsKey(couponId)) {
                                    checkBox.setChecked(true);
                                } else {
                                    checkBox.setChecked(false);
                                }

                                checkBox.setOnClickListener(v -> {
                                    boolean checked = checkBox.isChecked();
                                    // Single selection: unchecking the selected coupon removes it,
                                    // and ticking any other one replaces the map's content and
                                    // stores the map under shopId. For example, ticking B while A
                                    // is selected leaves only B.
                                    if (seleMap.containsKey(couponId)) {
                                        if (!checked) {
                                            seleMap.remove(couponId);
                                        }
                                    } else {
                                        seleMap.clear();
                                        seleMap.put(couponId, orderCouponInfo);
                                        storeSeleMap.put(shopId, seleMap);
                                    }

                                    // Rebinding redraws every checkbox, so ticking a new coupon
                                    // unchecks the old one on screen.
                                    notifyDatasetChanged();
                                });
                            }
                        }).build().bind();
                    }
                })
                .setPosition(Gravity.BOTTOM)
                .setHeight(330)
                .show(getSupportFragmentManager());
    }

    //获取运费需要json model 看model
    String shopdeliverjsonmodel = "";

}
