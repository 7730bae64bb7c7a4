/*
 * Builds and submits an order from the cart rows in the shared Common.newProductList, one row per
 * store. initData reads the launch type, and for type 3 it shows the rows, preselects the first
 * saved address and displays the passed-in total. Tapping a row sets pos and opens a dialog for
 * the order note, the invoice fields or the store coupons; the platform-coupon button opens the
 * same coupon dialog with shopId "". Coupon lists are fetched once per key into mCoupon, and the
 * chosen coupons are kept in storeSeleMap, which both the price display and the submit JSON read.
 * Submitting needs an address id from showAddress, then posts the rows as JSON and closes with
 * RESULT_OK.
 */
package com.galleno.zjmall.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.galleno.zjmall.R;
import com.galleno.zjmall.base.AbsActivity;
import com.galleno.zjmall.cart.test.ProductListBean;
import com.galleno.zjmall.cart.test.StoreListBean;
import com.galleno.zjmall.http.Common;
import com.galleno.zjmall.http.HoBaseResponse;
import com.galleno.zjmall.http.HoCallback;
import com.galleno.zjmall.http.OkgoNet;
import com.galleno.zjmall.me.AddressManageAry;
import com.galleno.zjmall.model.AddressModel;
import com.galleno.zjmall.model.OrderCouponModel;
import com.galleno.zjmall.order.resultdata.ConfirmOderResult;
import com.galleno.zjmall.utils.LogUtil;
import com.galleno.zjmall.utils.ObjectUtils;
import com.galleno.zjmall.utils.ToastUtils;
import com.galleno.zjmall.utils.WeakHandler;
import com.galleno.zjmall.utils.avoidonresult.AvoidOnResult;
import com.galleno.zjmall.view.DG_ListView;
import com.galleno.zjmall.view.nicedialog.BaseNiceDialog;
import com.galleno.zjmall.view.nicedialog.KeyMapDailog;
import com.galleno.zjmall.view.nicedialog.NiceDialog;
import com.galleno.zjmall.view.nicedialog.SoftKeyBoardListener;
import com.galleno.zjmall.view.nicedialog.ViewConvertListener;
import com.galleno.zjmall.view.nicedialog.ViewHolder;
import com.galleno.zjmall.viewgroup.VGUtil;
import com.galleno.zjmall.viewgroup.adapter.CommonAdapter;
import com.galleno.zjmall.viewgroup.adapter.mul.MulTypeAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class ConfirmOrderActivity2 extends AbsActivity {

    private DG_ListView listView;
    private TextView logisticsName_tv;
    private TextView mobilePhone_tv;
    private TextView address_tv;
    /**
     * Index in newProductList of the store row tapped last. It is -1 until a row is tapped, and
     * both the invoice submit and the coupon confirm check for -1 before writing into a row.
     */
    int pos = -1;
    /**
     * Outer adapter over newProductList. It stays null unless showComfirmAdapter runs, which
     * happens only for type 3 with a non-empty cart.
     */
    CommonAdapter commonAdapter = null;

    /**
     * Once showCarData assigns it, this is the same list object as Common.newProductList, so
     * notes, invoices and coupons written here land in the shared list.
     */
    List<ProductListBean> newProductList;
    private RelativeLayout add_address_rl;
    private LinearLayout address_ll;
    /**
     * Note-entry dialog, created once in showCarData and reused by every row. It stays null when
     * the cart is empty.
     */
    KeyMapDailog dialog;
    private AddressModel.AddressInfo addressInfo;
    private LinearLayout wait_pay_ll;
    private LinearLayout wait_orderstatus_ll;
    private LinearLayout comfirmorder_ll;
    /**
     * Launch mode from the "type" extra, 0 when the extra is absent. Only the values 1, 2 and 3
     * change which sections are shown.
     */
    private int type;
    /**
     * Cart total from the "totalprice" extra, 0 when the shorter startactivity overload was used.
     * The price of a chosen platform coupon is subtracted from this value.
     */
    double totalprice;
    TextView price1_tv;
    TextView platformcoupon_tv;
    private List<OrderCouponModel.OrderCouponInfo> storeCouponInfos = new ArrayList<>();
    /**
     * Cache of fetched coupon lists. Store coupons are kept under their shopId string and platform
     * coupons under "platform".
     */
    private Map<String, List<OrderCouponModel.OrderCouponInfo>> mCoupon = new HashMap<>();
    /**
     * shopId and couponType are set just before getCoupon: "1" with the store id for store
     * coupons, or "2" with "" for platform coupons. getusercoupon sends both as request params.
     */
    String shopId;
    String couponType;

    /**
     * Total after the chosen platform coupon is applied. It is 0 when no platform coupon is
     * chosen.
     */
    double splitCouponTotalprice;

    /**
     * Chosen coupons, as shopId → (couponId → coupon). Platform picks sit under the key "", so
     * containsKey("") tells whether a platform coupon is in use; that blocks store coupons, and
     * any store entry blocks platform coupons.
     */
    Map<String, Map<String, OrderCouponModel.OrderCouponInfo>> storeSeleMap = new HashMap<>();
    /**
     * Selection map of the coupon dialog that is open now. After a pick it is the same object
     * stored in storeSeleMap, so later checkbox edits change the stored selection directly.
     */
    Map<String, OrderCouponModel.OrderCouponInfo> seleMap = null;
    /**
     * Address id sent as addressId. The value -1 means no address is chosen, and postOderform
     * stops there.
     */
    private int infraReceAddressI = -1;

    /**
     * Starts the screen with only the mode, so initData reads totalprice as 0.
     */
    public static void startactivity(Activity callerActivity, int type) {
        Intent starter = new Intent(callerActivity, ConfirmOrderActivity2.class);
        starter.putExtra("type", type);
        callerActivity.startActivity(starter);
    }

    /**
     * Also passes the cart total, which mode 3 shows and platform coupons discount.
     */
    public static void startactivity(Activity callerActivity, int type, double totalprice) {
        Intent starter = new Intent(callerActivity, ConfirmOrderActivity2.class);
        starter.putExtra("type", type);
        starter.putExtra("totalprice", totalprice);
        callerActivity.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.confirmorder_activity;
    }

    @Override
    public void initView() {
        price1_tv = (TextView) findViewById(R.id.price1_tv);
        platformcoupon_tv = (TextView) findViewById(R.id.platformcoupon_tv);
        address_ll = (LinearLayout) findViewById(R.id.address_ll);
        add_address_rl = (RelativeLayout) findViewById(R.id.add_address_rl);
        wait_pay_ll = (LinearLayout) findViewById(R.id.wait_pay_ll);
        wait_orderstatus_ll = (LinearLayout) findViewById(R.id.wait_orderstatus_ll);
        comfirmorder_ll = (LinearLayout) findViewById(R.id.comfirmorder_ll);

        listView = (DG_ListView) findViewById(R.id.listview);
        listView.setFocusable(false);
        TextView tv = (TextView) findViewById(R.id.title_tv);
        setText(tv, "确认订单");

        logisticsName_tv = (TextView) findViewById(R.id.logisticsName_tv);
        mobilePhone_tv = (TextView) findViewById(R.id.mobilePhone_tv);
        address_tv = (TextView) findViewById(R.id.address_tv);
        // Closes the note dialog when the soft keyboard hides. The getFragmentManager check skips
        // a dialog that exists but is not currently added.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                if (dialog != null) {
                    if (dialog.getFragmentManager() != null) {
                        dialog.dismiss();
                    }
                }


            }
        });

    }

    @Override
    public void setListener() {
        findViewById(R.id.left_arr_rl).setOnClickListener((v) -> {
            finish();
        });
        // Builds one ConfirmOderResult per store row and serializes the list with Gson. An empty
        // or missing cart gives "[]", which postOderform still sends once an address id is set.
        findViewById(R.id.comfirnsub_tv).setOnClickListener((v) -> {
            List<ConfirmOderResult> results = new ArrayList<ConfirmOderResult>();
            if (ObjectUtils.checkList(ConfirmOrderActivity2.this.newProductList)) {
                for (ProductListBean productListBean : ConfirmOrderActivity2.this.newProductList) {

                    ConfirmOderResult cor = new ConfirmOderResult();

                    // A coupon id is attached only when some coupon is chosen, no platform coupon
                    // is in use, and this store's selection contains the couponId that the coupon
                    // dialog wrote into the row. Otherwise cor.couponId is left unset.
                    if (!storeSeleMap.isEmpty()) {
                        String storeId = "" + productListBean.storeId;
                        String couponId = productListBean.couponId;
                        if (!storeSeleMap.containsKey("")) {
                            //没有选择平台优惠卷

                            if (storeSeleMap.containsKey(storeId) && storeSeleMap.get(storeId).containsKey(couponId)) {
                                //有选择店铺优惠卷
                                Map<String, OrderCouponModel.OrderCouponInfo> storeMap = storeSeleMap.get(storeId);
                                if (storeMap != null && !storeMap.isEmpty()) {
                                    // storeMap holds at most one coupon, so the loop leaves that
                                    // coupon's id. couponId must be a decimal integer string, or
                                    // parseInt throws.
                                    Collection<OrderCouponModel.OrderCouponInfo> values = storeMap.values();
                                    for (OrderCouponModel.OrderCouponInfo next : values) {
                                        cor.couponId = Integer.parseInt(next.couponId) + "";
                                    }
                                }
                            } else {
                                //没有选择店铺优惠卷，已有拆分可以使用的实际总价价格
                                if (!storeSeleMap.containsKey(storeId) && splitCouponTotalprice > 0) {
                                    double storetotalprice = productListBean.storetotalprice;
                                }
                            }
                        }
                    }


                    // The invoice fields come from showinvoice and the remark from the note
                    // dialog. Each keeps the row's existing value if the user never edited it.
                    cor.invoiceCode = productListBean.invoiceCode;
                    cor.invoiceName = productListBean.invoiceName;
                    cor.remark = productListBean.note;
                    cor.shopId = productListBean.storeId;


                    List<ConfirmOderResult.CommoditiesBean> commoditiesBeans = new ArrayList<>();
                    List<StoreListBean> storeList = productListBean.getStoreList();
                    // A row with no items gets no commodities list at all, not an empty one.
                    if (ObjectUtils.checkList(storeList)) {
                        for (StoreListBean storeListBean : storeList) {
                            ConfirmOderResult.CommoditiesBean commoditiesBean = new ConfirmOderResult.CommoditiesBean();
                            commoditiesBean.commodityId = storeListBean.commodityId;
                            commoditiesBean.number = storeListBean.number;
                            commoditiesBean.specId = storeListBean.specId;
                            List<ConfirmOderResult.PropertiesBean> proList = new ArrayList<>();
                            String propertySign = storeListBean.propertySign;
                            // The property sign becomes spec name/value pairs. With a comma, the
                            // parts are paired by index with the two names, so "a,b" gives 颜色=a
                            // and 内存=b; without a comma, the whole string becomes the 颜色 value.
                            if (ObjectUtils.checkStr(propertySign)) {
                                if (propertySign.contains(",")) {
                                    String[] split = propertySign.split(",");
                                    String[] specs = {"颜色", "内存"};
                                    for (int i = 0; i < split.length; i++) {
                                        ConfirmOderResult.PropertiesBean propertiesBean = new ConfirmOderResult.PropertiesBean();
                                        propertiesBean.specName = specs[i];
                                        propertiesBean.specValue = split[i];
                                        proList.add(propertiesBean);
                                    }
                                } else {
                                    ConfirmOderResult.PropertiesBean propertiesBean = new ConfirmOderResult.PropertiesBean();
                                    propertiesBean.specName = "颜色";
                                    propertiesBean.specValue = propertySign;
                                    proList.add(propertiesBean);
                                }
                            }

                            commoditiesBean.properties = proList;
                            commoditiesBeans.add(commoditiesBean);
                        }
                        cor.commodities = commoditiesBeans;
                    }
                    results.add(cor);
                }

            }

            // The JSON is logged before it is posted.
            Gson gson = new Gson();
            String json = gson.toJson(results);
            LogUtil.e("confirm", json);

            postOderform(json);


        });
        // The empty-address placeholder and the filled address block both open the address
        // manager.
        add_address_rl.setOnClickListener((v) -> {
            startAddressManageAry();
        });
        address_ll.setOnClickListener(v -> {
            startAddressManageAry();

        });
        // A platform coupon may be picked when nothing is chosen yet or a platform coupon is
        // already chosen; any store pick triggers the toast instead. Setting shopId to "" makes
        // the dialog store its pick under the platform key.
        platformcoupon_tv.setOnClickListener(v -> {
            //平台优惠券
            if (storeSeleMap.isEmpty() || storeSeleMap.containsKey("")) {
                couponType = "2";
                shopId = "";
                getCoupon();
            } else {
                ToastUtils.showToast("店铺优惠劵和平台优惠劵不能同时使用");
            }
        });

    }

    /**
     * Opens the address manager with from=comfirm and receives the result through AvoidOnResult.
     * Only RESULT_OK replaces addressInfo, so a cancelled pick keeps the current address.
     */
    private void startAddressManageAry() {
        Intent starter = new Intent(this, AddressManageAry.class);
        starter.putExtra("from", "comfirm");
        AvoidOnResult avoidOnResult = new AvoidOnResult(this);
        avoidOnResult.startForResult(starter, new AvoidOnResult.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == RESULT_OK) {
                    addressInfo = data.getParcelableExtra("address");
                    showAddress();
                }
            }
        });

    }

    @SuppressLint("SetTextI18n")
    private void showAddress() {
        // With a null addressInfo, the views and infraReceAddressI stay unchanged, so submit stays
        // blocked until an address arrives.
        if (addressInfo != null) {
            address_ll.setVisibility(View.VISIBLE);
            add_address_rl.setVisibility(View.GONE);
            logisticsName_tv.setText("收货人：" + addressInfo.logisticsName);
            mobilePhone_tv.setText(addressInfo.mobilePhone);
            address_tv.setText("收货地址：" + addressInfo.detailedProvince + addressInfo.detailedCity + addressInfo.detailedDistrict + addressInfo.detailedAddress);
            // postOderform checks this id and sends it as addressId.
            infraReceAddressI = addressInfo.infraReceAddressId;
        }

    }

    @Override
    public void initData() {
        // Mode 2 shows the payment and order-status sections. Only mode 3 loads the cart rows, the
        // address list and the starting total.
        type = getIntent().getIntExtra("type", 0);
        totalprice = getIntent().getDoubleExtra("totalprice", 0);
        if (type == 1) {
            comfirmorder_ll.setVisibility(View.VISIBLE);

        }
        if (type == 2) {
            wait_pay_ll.setVisibility(View.VISIBLE);
            wait_orderstatus_ll.setVisibility(View.VISIBLE);

        }
        if (type == 3) {
            comfirmorder_ll.setVisibility(View.VISIBLE);
            showCarData();
            getAddressList();

            // The first total shown is the passed-in value; refreshPrice later recomputes it from
            // the rows.
            price1_tv.setText(changeTxt(totalprice));
        }

    }

    /**
     * Wraps a total in HTML with the amount in a colored font. The double prints in Java's default
     * form, so 250 appears as "¥ 250.0".
     */
    final Spanned changeTxt(double totalprice) {
        return Html.fromHtml("合计: <font color=\"#FF4900\">¥ " + totalprice + "</font>");
    }

    /**
     * Shows a toast and returns when no address id is known. Otherwise it posts addressId, with
     * the JSON as orderItemsJson.
     */
    private void postOderform(String json) {
        if (infraReceAddressI == -1) {
            ToastUtils.showToast("请添加收货地址");
            return;
        }

        HttpParams httpParams = new HttpParams();

        httpParams.put("addressId", infraReceAddressI);
        httpParams.put("orderItemsJson", json);
        OkgoNet.getInstance().post("https://www.mall.example/app/order/insert-commodity-order.htm", httpParams, new HoCallback<Object>() {

            // On success, closes the indicator opened by show() in onStart, reports RESULT_OK to
            // the caller and closes the screen. An error only closes the indicator, which leaves
            // the screen open for another submit.
            @Override
            public void handleSuccess(String url, HoBaseResponse<Object> result) {
                dismiss();
                ToastUtils.showToast(ObjectUtils.getMsg(url));
                setResult(RESULT_OK);
                finish();
            }


            @Override
            public void onErrorResponse() {
                dismiss();
            }

            @Override
            public void onStart() {
                super.onStart();
                show();
            }
        });

    }

    /**
     * Fetches the saved addresses and preselects the first one. An empty list shows the
     * add-address placeholder instead, and an error leaves the views as they are.
     */
    public void getAddressList() {

        HttpParams httpParams = new HttpParams();

        OkgoNet.getInstance().post("https://www.mall.example/app/address/grid-address-data.htm", httpParams, new HoCallback<AddressModel>() {

            @Override
            public void handleSuccess(String url, HoBaseResponse<AddressModel> result) {
                List<AddressModel.AddressInfo> adlists = result.data.data;

                if (ObjectUtils.checkList(adlists)) {
                    add_address_rl.setVisibility(View.GONE);
                    address_ll.setVisibility(View.VISIBLE);
                    addressInfo = adlists.get(0);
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


    /**
     * Takes the shared cart list. An empty list returns before the adapter and note dialog are
     * created, so dialog stays null.
     */
    private void showCarData() {
        newProductList = Common.newProductList;
        if (!ObjectUtils.checkList(newProductList)) {
            return;
        }

        showComfirmAdapter();

        // The note callback writes into the row at pos, which the row's tap has set.
        dialog = new KeyMapDailog("请输入订单备注", note -> {
            if (ObjectUtils.checkList(newProductList)) {
                newProductList.get(pos).note = note;
                commonAdapter.notifyDataSetChanged();
            }

        });

    }

    /**
     * Each row computes its own subtotal, wires taps that set pos before a dialog is used, and
     * shows a nested list of its items.
     */
    private void showComfirmAdapter() {
        commonAdapter = new CommonAdapter<ProductListBean>(this, newProductList, R.layout.confirmgoods_adapter) {
            @Override
            public void convert(final com.galleno.zjmall.viewgroup.adapter.ViewHolder holder, final ProductListBean productListBean, final int position) {

                // Hides the divider under the last row only.
                if (position == getDatas().size() - 1) {
                    holder.getView(R.id.view_line).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.view_line).setVisibility(View.VISIBLE);
                }
                String couponPrice = productListBean.couponPrice;
                final List<StoreListBean> storeList = productListBean.getStoreList();
                if (ObjectUtils.checkList(storeList)) {
                    double totalSum = 0;
                    // The subtotal starts at minus the row's coupon price, then adds each item's
                    // sellingPrice. With couponPrice "10" and items of 30 and 50, it gives 70.0,
                    // shown as "共2件商品，合计¥70.0" and stored in storetotalprice.
                    if (ObjectUtils.checkStr(couponPrice)) {
                        totalSum = -Double.parseDouble(couponPrice);
                    }
                    for (int i = 0; i < storeList.size(); i++) {
                        totalSum += storeList.get(i).sellingPrice;
                    }
                    holder.setText(R.id.sum_price_tv, "共" + storeList.size() + "件商品，合计¥" + totalSum);
                    productListBean.storetotalprice = totalSum;
                }
                // Shows the applied discount, or the prompt text when couponPrice is empty. After
                // a store coupon is cleared, couponPrice is "0", so the row reads 减0.
                if (ObjectUtils.checkStr(couponPrice)) {
                    holder.setText(R.id.coupon_tv, "减" + couponPrice);
                } else {
                    holder.setText(R.id.coupon_tv, "请领取优惠劵");
                }
                View coupon_tv = holder.getView(R.id.coupon_tv);
                coupon_tv.setOnClickListener((v) -> {
                    pos = position;
                    // Store coupons are refused while a platform coupon is chosen. Otherwise the
                    // coupon request targets this row's storeId.
                    if (!storeSeleMap.isEmpty() && storeSeleMap.containsKey("")) {
                        ToastUtils.showToast("店铺优惠劵和平台优惠劵不能同时使用");
                    } else {
                        couponType = "1";
                        shopId = productListBean.storeId + "";
                        getCoupon();
                    }

                });
                // invoice_tv shows the order note and opens the note dialog. pos is set right
                // after show, before the user can submit a note.
                holder.setText(R.id.invoice_tv, productListBean.note);
                View invoice_tv = holder.getView(R.id.invoice_tv);
                invoice_tv.setOnClickListener((v) -> {
                    dialog.show(getSupportFragmentManager(), "comfirnorder");
                    pos = position;

                });
                // fabiao_tv opens the invoice dialog, prefilled with this row's invoice name and
                // code.
                View fabiao_tv = holder.getView(R.id.fabiao_tv);
                fabiao_tv.setOnClickListener((v) -> {
                    pos = position;
                    showinvoice(productListBean.invoiceName, productListBean.invoiceCode);
                });
                // A new inner adapter is built on each bind, listing this store's items with their
                // selling prices.
                DG_ListView listView1 = (DG_ListView) holder.getView(R.id.listview);
                listView1.setFocusable(false);
                CommonAdapter commonAdapter1 = new CommonAdapter<StoreListBean>(ConfirmOrderActivity2.this, storeList, R.layout.orederdetailsgoodsinfo_item) {
                    @Override
                    public void convert(com.galleno.zjmall.viewgroup.adapter.ViewHolder holder, StoreListBean storeListBean, int position) {
                        holder.getView(R.id.left_tv).setVisibility(View.GONE);
                        holder.setText(R.id.prce_tv, storeListBean.sellingPrice + "");
                    }
                };
                listView1.setAdapter(commonAdapter1);
            }
        };
        // The outer adapter is attached 50 ms later through WeakHandler, not during initData
        // itself.
        new WeakHandler().postDelayed(() -> {
            listView.setAdapter(commonAdapter);
        }, 50);
    }

    /**
     * Clears the shared cart list on exit. Because newProductList is that same list, this
     * instance's rows are emptied too.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Common.newProductList.clear();
    }

    /**
     * Bottom dialog whose two fields start with the row's values. Submit trims both values and
     * writes them into the row at pos, and does nothing while pos is -1.
     */
    public void showinvoice(String invoiceName, String invoiceCode) {
        NiceDialog
                .init()
                .setLayoutId(R.layout.invoice_layout)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                        EditText et1 = (EditText) holder.getView(R.id.invoice_et1);
                        et1.setText(invoiceName);
                        EditText et2 = (EditText) holder.getView(R.id.invoice_et2);
                        et2.setText(invoiceCode);
                        holder.getView(R.id.invoice_sub).setOnClickListener((v) -> {
                            if (pos == -1)
                                return;
                            dialog.dismiss();
                            newProductList.get(pos).invoiceName = et1.getText().toString().trim();
                            newProductList.get(pos).invoiceCode = et2.getText().toString().trim();

                        });

                        // 设置按键监听
                        dialog.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

                            // Returning false leaves every key, Back included, to the dialog's
                            // default handling.
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                return false;
                            }
                        });
                    }
                })
                .setPosition(Gravity.BOTTOM)
                .setHeight(278)
                .show(getSupportFragmentManager());
    }


    /**
     * Reuses the cached list for the current key when there is one. A fully empty cache, or a
     * missing or empty entry as CheckNull judges it, leads to a fetch; for example, once one
     * store's coupons are cached, the first platform tap finds no "platform" entry and fetches.
     */
    final void getCoupon() {
        if (mCoupon.isEmpty()) {
            //没有申请过购物券从网络请求
            getusercoupon();
        } else {


            if ("1".equals(couponType)) {
                //店铺优惠券
                CheckNull(mCoupon.get(shopId));

            } else {
                //平台优惠券
                CheckNull(mCoupon.get("platform"));
            }

        }
    }

    /**
     * Shows the dialog for a usable list and fetches otherwise. getusercoupon returns early on an
     * empty response, so the fetch and this method cannot call each other in a loop.
     */
    private void CheckNull(List<OrderCouponModel.OrderCouponInfo> orderCouponInfos) {
        if (ObjectUtils.checkList(orderCouponInfos)) {
            showCouponDialog(orderCouponInfos);
        } else {
            getusercoupon();
        }
    }

    /**
     * Sends shopId and couponType only when they are non-empty, so platform requests omit shopId.
     * A non-empty result is cached under the key that matches couponType and then shown; an empty
     * result or an error shows nothing.
     */
    private void getusercoupon() {
        HttpParams httpParams = new HttpParams();
        if (ObjectUtils.checkStr(shopId)) {
            httpParams.put("shopId", shopId);
        }
        if (ObjectUtils.checkStr(couponType)) {
            httpParams.put("couponType", couponType);
        }
        OkgoNet.getInstance().post("https://www.mall.example/app/user/grid-user-coupon.htm", httpParams, new HoCallback<OrderCouponModel>() {

            @Override
            public void handleSuccess(String url, HoBaseResponse<OrderCouponModel> result) {
                storeCouponInfos = result.data.data;
                if (!ObjectUtils.checkList(storeCouponInfos)) {
                    return;
                }

                if ("1".equals(couponType)) {
                    //店铺优惠券
                    mCoupon.put(shopId, storeCouponInfos);
                } else {
                    //平台优惠券
                    mCoupon.put("platform", storeCouponInfos);
                }
                CheckNull(storeCouponInfos);
            }

            @Override
            public void onErrorResponse() {
            }
        });
    }

    /**
     * Recomputes the grand total from all rows as the sum of every item's sellingPrice minus every
     * row's couponPrice. Items of 100 and 60 in two rows with coupons "20" and "0" give 160 - 20 =
     * 140.0.
     */
    final void refreshPrice() {
        double totalSum = 0;
        double couponSum = 0;
        for (int j = 0; j < newProductList.size(); j++) {
            ProductListBean productListBean = newProductList.get(j);
            //计算合计
            List<StoreListBean> storeList = productListBean.getStoreList();
            if (ObjectUtils.checkList(storeList)) {
                for (int i = 0; i < storeList.size(); i++) {
                    totalSum += storeList.get(i).sellingPrice;
                }
            }
            //计算优惠券
            String couponPrice = productListBean.couponPrice;
            if (ObjectUtils.checkStr(couponPrice)) {
                couponSum += Double.parseDouble(couponPrice);
            }
        }
        price1_tv.setText(changeTxt(totalSum - couponSum));

    }


    /**
     * Loads this shopId's earlier picks so their boxes start checked. A new map is put into
     * storeSeleMap only when a coupon is picked.
     */
    public void showCouponDialog(List<OrderCouponModel.OrderCouponInfo> orderCouponInfos) {


        if (storeSeleMap.containsKey(shopId)) {
            seleMap = storeSeleMap.get(shopId);
        } else {
            seleMap = new HashMap<>();
        }

        NiceDialog
                .init()
                .setLayoutId(R.layout.vg_coupons_item)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {

                        holder.getView(R.id.confirm_tv).setOnClickListener(v -> {

                            // Confirming the platform dialog with nothing chosen resets the shown
                            // total to totalprice and clears the platform label and
                            // splitCouponTotalprice.
                            if (!storeSeleMap.containsKey("") && couponType.equals("2")) {
                                //平台优惠券全清空
                                price1_tv.setText(changeTxt(totalprice));
                                platformcoupon_tv.setText("请选择优惠劵");
                                splitCouponTotalprice = 0;

                            }

                            // With a platform coupon chosen (shopId is "" here), the total becomes
                            // totalprice minus the coupon's price. A total of 300 with a "50"
                            // coupon shows 250.0, with the label 减50.0.
                            if (storeSeleMap.containsKey("")) {

                                //生产计算好的总价格，
                                seleMap = storeSeleMap.get(shopId);
                                if (seleMap != null && !seleMap.isEmpty()) {
                                    Collection<OrderCouponModel.OrderCouponInfo> values = seleMap.values();
                                    for (OrderCouponModel.OrderCouponInfo next : values) {
                                        double price = Double.parseDouble(next.couponPrice);
                                        double realprice = totalprice - price;
                                        price1_tv.setText(changeTxt(realprice));
                                        platformcoupon_tv.setText("减" + price);
                                        splitCouponTotalprice = realprice;
                                    }
                                }
                            } else {
                                // For a store coupon, copies the chosen coupon's price and id into
                                // the row at pos, or "0" and "" when the pick was cleared, then
                                // redraws the rows and recomputes the total.
                                if (pos == -1) {
                                    dialog.dismiss();
                                    return;
                                }

                                seleMap = storeSeleMap.get(shopId);
                                if (seleMap != null && !seleMap.isEmpty()) {
                                    Collection<OrderCouponModel.OrderCouponInfo> values = seleMap.values();
                                    for (OrderCouponModel.OrderCouponInfo next : values) {
                                        newProductList.get(pos).couponPrice = next.couponPrice;
                                        newProductList.get(pos).couponId = next.couponId;
                                    }
                                } else {
                                    newProductList.get(pos).couponPrice = "0";
                                    newProductList.get(pos).couponId = "";
                                }
                                commonAdapter.notifyDataSetChanged();
                                refreshPrice();

                            }


                            dialog.dismiss();
                        });
                        LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.linearLayout);
                        new VGUtil.Builder()
                                .setParent(linearLayout)
                                .setAdapter(new MulTypeAdapter<OrderCouponModel.OrderCouponInfo>(ConfirmOrderActivity2.this, orderCouponInfos) {
                                    @Override
                                    public void onBindViewHolder(ViewGroup parent, com.galleno.zjmall.viewgroup.ViewHolder holder, final OrderCouponModel.OrderCouponInfo orderCouponInfo, int position) {


                                        final String couponId = orderCouponInfo.couponId;
                                        // Each box starts checked when its couponId is in the open
                                        // selection.
                                        CheckBox cb = (CheckBox) holder.getView(R.id.coupon_checkbox);

                                        if (seleMap.containsKey(couponId)) {
                                            cb.setChecked(true);
                                        } else {
                                            cb.setChecked(false);
                                        }

                                        // Only one coupon can be chosen. Clicking an unchosen
                                        // coupon replaces any earlier pick and stores the map
                                        // under shopId; unchecking the chosen one removes it and
                                        // drops the shopId entry once empty, which lets the other
                                        // coupon kind be chosen again.
                                        cb.setOnClickListener(v -> {
                                            boolean checked = cb.isChecked();
                                            if (seleMap.containsKey(couponId)) {
                                                if (!checked) {

                                                    seleMap.remove(couponId);
                                                    if (seleMap.isEmpty()) {
                                                        storeSeleMap.remove(shopId);
                                                    }
                                                }

                                            } else {

                                                seleMap.clear();
                                                seleMap.put(couponId, orderCouponInfo);
                                                storeSeleMap.put(shopId, seleMap);
                                            }

                                            // Redraws the list so a replaced pick's box shows as
                                            // unchecked.
                                            notifyDatasetChanged();

                                        });


                                    }
                                })
                                .build()
                                .bind();


                    }
                })
                .setPosition(Gravity.BOTTOM)
                .setHeight(330)
                .show(getSupportFragmentManager());
    }


}
