/*
 * Runs the confirm-order screen: it loads the buyer's first saved address, then the order's goods
 * grouped by shop, then each shop's freight and the usable coupons, shows them all in one typed
 * RecyclerView list, and submits the order before starting payment. The list is laid out as the
 * address row, then for each shop a header, its goods and suit rows and a summary row, and finally
 * the platform coupon row. Because of that layout, many methods reach the address at index 0 and
 * the platform row at getItemCount() - 1. Loading is chained through callbacks: getAddressList
 * triggers getGoodsData, which builds the rows, asks for platform coupons, serialises the freight
 * request and fetches freight. Coupon choices are kept in storeSeleMap keyed by shop id, with the
 * platform choice under the empty key, and are copied into each shop's Type_6Body; refreshPrice
 * recomputes the payable total from those bodies. The public pos field selects the row that the
 * note, invoice and coupon dialogs write back into.
 */
package com.galleno.zjmall.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.galleno.zjmall.R;
import com.galleno.zjmall.adaper.PayTispAdapter;
import com.galleno.zjmall.base.AbsActivity;
import com.galleno.zjmall.cart.test.ProductListBean;
import com.galleno.zjmall.cart.viewbinder.NewCartData;
import com.galleno.zjmall.entity.NewConfirmOrderModel;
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
import com.galleno.zjmall.order.resultdata.Type_6Body;
import com.galleno.zjmall.order.viewbinder.C_AddressViewBinder;
import com.galleno.zjmall.order.viewbinder.C_GoodsViewBinder;
import com.galleno.zjmall.order.viewbinder.C_OrderViewBindViewBinder;
import com.galleno.zjmall.order.viewbinder.C_PlatformViewBinder;
import com.galleno.zjmall.order.viewbinder.C_StoreViewBinder;
import com.galleno.zjmall.order.viewbinder.C_SuitViewBinder;
import com.galleno.zjmall.utils.LayoutManagerUtils;
import com.galleno.zjmall.utils.LogUtil;
import com.galleno.zjmall.utils.ObjectUtils;
import com.galleno.zjmall.utils.ToastUtils;
import com.galleno.zjmall.utils.avoidonresult.AvoidOnResult;
import com.galleno.zjmall.view.multitype.Items;
import com.galleno.zjmall.view.multitype.MultiTypeAdapter;
import com.galleno.zjmall.view.nicedialog.BaseNiceDialog;
import com.galleno.zjmall.view.nicedialog.Confirm2Dialog;
import com.galleno.zjmall.view.nicedialog.KeyMapDailog;
import com.galleno.zjmall.view.nicedialog.NiceDialog;
import com.galleno.zjmall.view.nicedialog.SoftKeyBoardListener;
import com.galleno.zjmall.view.nicedialog.ViewConvertListener;
import com.galleno.zjmall.view.nicedialog.ViewHolder;
import com.galleno.zjmall.viewgroup.VGUtil;
import com.galleno.zjmall.viewgroup.adapter.mul.MulTypeAdapter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 功能描述：新确认订单界面
 */
public class ConfirmOrderNewActivity extends AbsActivity {

    /**
     * Row kinds stored in NewCartData.type and mapped to binders in initData: 5 is the address, 1
     * a shop header, 2 a single commodity, 3 a suit, 4 a per-shop summary holding a Type_6Body,
     * and 6 the platform coupon row, which is appended last.
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    /**
     * Bottom-bar containers; initData makes either the confirm bar or the two waiting-payment bars
     * visible, depending on the intent's type extra.
     */
    private LinearLayout comfirmorder_ll, wait_pay_ll, wait_orderstatus_ll;
    /**
     * price1_tv shows the payable total built by changeTxt; goods_sum_tv shows the item count
     * summed in refreshPrice.
     */
    private TextView price1_tv, goods_sum_tv;
    RecyclerView recyclerView;
    /**
     * Set as the adapter's items in initData; rows are appended to it afterwards and appear once a
     * notify call runs, and later code reads rows through both items and adapter.getItems().
     */
    public Items items;
    MultiTypeAdapter adapter;
    /**
     * Note-entry dialog; its callback writes the text into the summary row at pos, and the
     * keyboard listener dismisses it when the soft keyboard hides.
     */
    public KeyMapDailog dialog;
    /**
     * Key of the coupon selection being edited: a shop id as text for shop coupons, or empty for
     * platform coupons (set by getCoupon2). showCouponDialog stores ticks in storeSeleMap under
     * this key, and getusercoupon sends it only when it is non-empty.
     */
    public String shopId;
    /**
     * Starts as the intent's totalprice extra and is replaced on every refreshPrice call;
     * showCouponDialog uses it as the amount that platform coupons are checked against.
     */
    private double totalprice;
    NewConfirmOrderModel confirmOrderModel;
    /**
     * Freight request JSON built by getshopdeliverInfoJson; it stays empty until goods load, and
     * is reused unchanged when the address changes.
     */
    String shopdeliverjsonmodel = "";
    /**
     * List from the most recent getusercoupon response, whichever coupon type was requested; it is
     * overwritten even by empty responses.
     */
    public List<OrderCouponModel.OrderCouponInfo> storeCouponInfos = new ArrayList<>();
    /**
     * Coupon list cache, with shop lists under their shop id and the platform list under
     * "platform". getCoupon goes to the network only while the whole map is empty, or when
     * CheckNull finds the looked-up list missing or empty.
     */
    public Map<String, List<OrderCouponModel.OrderCouponInfo>> mCoupon = new HashMap<>();


    /**
     * 页面类型：2 显示待付款信息，1、3、4 为确认下单
     */
    private int type;
    /**
     * Delivery address used for freight and submission; it stays null until an address is loaded
     * or picked, and the submit button checks for that.
     */
    private AddressModel.AddressInfo addressInfo;
    private boolean isHaveAddress;
    /**
     * "1" while shop coupons are being picked and "2" for platform coupons; it decides the request
     * parameters, the cache key that is read and the update that runs on confirm.
     */
    public String couponType;
    /**
     * Chosen coupons per key, each inner map going from couponId to coupon; the empty-string key
     * holds the platform coupon. The checkbox handler keeps at most one entry per inner map by
     * clearing it before adding.
     */
    Map<String, Map<String, OrderCouponModel.OrderCouponInfo>> storeSeleMap = new HashMap<>();
    /**
     * The inner selection map currently being edited or read; several methods reassign it, so what
     * it holds depends on the last method that ran.
     */
    public Map<String, OrderCouponModel.OrderCouponInfo> seleMap = null;
    /**
     * Lets the first CheckNull call pass without opening a picker, so the platform coupon fetch
     * made while the page loads does not pop one up. Once it is false, every CheckNull call either
     * shows a picker or refetches.
     */
    boolean firstshowdiolg = true;
    /**
     * Shown as the scope of shop coupons in the picker rows; no code in this class assigns it
     * beyond its initial empty string.
     */
    public String shopName = "";
    /**
     * Confirm dialog shown when back is pressed on the payment sheet; confirming it reports a
     * failed payment and closes the page.
     */
    Confirm2Dialog confirm2Dialog;
    /**
     * Order items JSON from the intent's requst_json extra; it is read after the address loads and
     * posted as it is by getGoodsData.
     */
    String requst_json;

    /**
     * 记录当前的position
     */
    public int pos = -1;
    /**
     * Two-decimal formatter with US symbols, so its output always uses '.' as the decimal
     * separator. Double.parseDouble in refreshPrice needs that, and the submitted splitCouponPrice
     * text gets it too; for example 12.5 becomes "12.50".
     */
    DecimalFormat df = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));


    @Override
    public int getLayoutId() {
        return R.layout.newconfirmorder_activity;
    }

    /**
     * Binds the views and builds the note and confirm dialogs once; the note callback relies on
     * items and pos being set by the time it fires.
     */
    @Override
    public void initView() {
        setText((TextView) findViewById(R.id.title_tv), "确认订单");
        // Hiding the keyboard ends note entry by dismissing the note dialog; the
        // getFragmentManager check skips the dismiss while the dialog is not attached.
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
        price1_tv = findViewById(R.id.price1_tv);
        recyclerView = findViewById(R.id.recyclerView);
        wait_pay_ll = findViewById(R.id.wait_pay_ll);
        wait_orderstatus_ll = findViewById(R.id.wait_orderstatus_ll);
        comfirmorder_ll = findViewById(R.id.comfirmorder_ll);
        goods_sum_tv = findViewById(R.id.goods_sum_tv);
        dialog = new KeyMapDailog("请输入订单备注", note -> {
            // The note is stored only when the row at pos is a shop summary row (type 4, equal to
            // TYPE_4), and only that row is redrawn.
            if (ObjectUtils.checkList(items)) {
                NewCartData itemAt = (NewCartData) items.get(pos);
                if (itemAt.type == 4) {
                    Type_6Body object = (Type_6Body) itemAt.object;
                    object.note = note;
                    adapter.notifyItemChanged(pos);
                }
            }
        });
        // Created once and reused by the payment sheet's back handler, which checks isVisible
        // before showing it again.
        confirm2Dialog = Confirm2Dialog.newInstance("3");
    }

    /**
     * The submit button builds the order only once an address object exists; postOderform also
     * rejects an address whose infraReceAddressId is -1.
     */
    @Override
    public void setListener() {
        findViewById(R.id.left_arr_rl).setOnClickListener(view -> finish());
        findViewById(R.id.comfirnsub_tv).setOnClickListener(view -> {
            if (addressInfo != null) {
                confirmCratData();
            } else {
                ToastUtils.showToast("请填写收货地址");
            }
        });
    }


    /**
     * Opens address management in pick mode (extra from=comfirm) and handles the picked address in
     * the AvoidOnResult callback: coupon state is reset, the platform row text is put back, the
     * new address is taken and freight is refetched through showAddress.
     */
    public void startAddressManageAry() {
        Intent intent = new Intent(this, AddressManageAry.class);
        intent.putExtra("from", "comfirm");
        new AvoidOnResult(this).startForResult(intent, (requestCode, data) -> {
            // The callback's first argument is compared with RESULT_OK; any other value leaves the
            // address, coupons and freight as they were.
            if (requestCode == RESULT_OK) {
                // A new address changes freight, so every coupon chosen is dropped before the new
                // freight is fetched. Only shop summary rows (TYPE_4) have their split zeroed
                // here.
                storeSeleMap.clear();
                for (NewCartData item : (Iterable<NewCartData>) (Iterable) items) {
                    if (item.type == TYPE_4) {
                        Type_6Body object = (Type_6Body) item.object;
                        object.couponPrice = "0";
                        object.couponId = "";
                        object.splitCouponPrice = 0;
                    }
                }
                // With couponType "2" and no coupons from the last fetch, the platform row reads
                // "无". With "1", or "2" with coupons, the next block puts back the choose prompt.
                // Any other couponType leaves the text unchanged.
                if (!ObjectUtils.checkList(storeCouponInfos) && ("2".equals(couponType))){
                    NewCartData newCartData1 = (NewCartData) adapter.getItems().get(adapter.getItemCount() - 1);
                    newCartData1.plaformtext = "无";
                    adapter.notifyItemChanged(adapter.getItemCount() - 1);
                }
                if ("1".equals(couponType) || ("2".equals(couponType) && ObjectUtils.checkList(storeCouponInfos))) {
                    NewCartData newCartData1 = (NewCartData) adapter.getItems().get(adapter.getItemCount() - 1);
                    newCartData1.plaformtext = "请选择平台优惠劵";
                    adapter.notifyItemChanged(adapter.getItemCount() - 1);
                }
                // The picked address arrives as a Parcelable extra named "address" and replaces
                // the current one before freight is refetched.
                addressInfo = data.getParcelableExtra("address");
                showAddress();
            }
        });
    }

    /**
     * Puts addressInfo into the address row, which is item 0 because getAddressList adds it before
     * any goods rows, and asks for freight for its province and city. The row object is replaced
     * in place; the redraw comes from the freight callback's notifyDataSetChanged when that
     * callback gets data.
     */
    @SuppressLint("SetTextI18n")
    private void showAddress() {
        if (addressInfo != null) {
            NewCartData newCartData = (NewCartData) adapter.getItems().get(0);
            newCartData.object = addressInfo;
            getshopdeliverPirce(addressInfo.detailedProvince, addressInfo.detailedCity);
        }
    }

    /**
     * Registers one binder per row kind and reads the page type and starting total from the
     * intent. For the confirm types (1, 3, 4) it starts the load chain with getAddressList. Type 2
     * only reveals the waiting-payment bars and loads nothing here.
     */
    @Override
    public void initData() {
        items = new Items();
        adapter = new MultiTypeAdapter();
        // 注册绑定管理
        adapter.register(NewCartData.class)
                .to(
                        new C_AddressViewBinder(this),//地址ViewBinder
                        new C_StoreViewBinder(this),//店铺ViewBinder
                        new C_GoodsViewBinder(this),//商品ViewBinder
                        new C_SuitViewBinder(this),//套装ViewBinder
                        new C_OrderViewBindViewBinder(this),//订单信息ViewBinder
                        new C_PlatformViewBinder(this) //平台优惠卷ViewBinder

                ).withClassLinker((position, cartBaseData) -> {
            // Each row type picks one binder; a type outside the six constants gets null.
            if (cartBaseData.type == TYPE_5) {
                return C_AddressViewBinder.class;
            } else if (cartBaseData.type == TYPE_1)
                return C_StoreViewBinder.class;
            else if (cartBaseData.type == TYPE_2)
                return C_GoodsViewBinder.class;
            else if (cartBaseData.type == TYPE_3)
                return C_SuitViewBinder.class;
            else if (cartBaseData.type == TYPE_4)
                return C_OrderViewBindViewBinder.class;
            else if (cartBaseData.type == TYPE_6)
                return C_PlatformViewBinder.class;
            else return null;
        });

        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusable(false);
        recyclerView.setHasFixedSize(true);
        // Missing extras default to type 0 and total 0, which shows no bottom bar and starts no
        // request.
        type = getIntent().getIntExtra("type", 0);
        totalprice = getIntent().getDoubleExtra("totalprice", 0);
        if (type == 2) {
            wait_pay_ll.setVisibility(View.VISIBLE);
            wait_orderstatus_ll.setVisibility(View.VISIBLE);
        }
        if (type == 3|| type == 1|| type == 4) {
            comfirmorder_ll.setVisibility(View.VISIBLE);
            getAddressList();
            // Shows the caller's total until refreshPrice replaces it with the computed one after
            // goods and freight load.
            price1_tv.setText(changeTxt(totalprice));
        }
    }

    /**
     * 获取优惠劵2
     */
    public void getCoupon2() {
        // Switches the picker to platform coupons. The empty shopId makes getusercoupon leave out
        // the shopId parameter, and makes showCouponDialog store ticks under the empty key that
        // updateSplitCouponPrice and confirmCratData read.
        couponType = "2";
        shopId = "";
        getCoupon();
    }

    /**
     * Posts the order items JSON. On success it builds the rows, then the freight request JSON,
     * then fetches freight if an address is known. getshopdeliverInfoJson reads the rows that
     * showCartData has just added, and getshopdeliverPirce sends the JSON that call built, so the
     * three steps must run in this order. An error leaves only the address row.
     */
    private void getGoodsData() {
        HttpParams params = new HttpParams();
        params.put("orderItemsJson", requst_json, new boolean[0]);
        OkgoNet.getInstance().post("https://www.mall.example/app/order/get-order-inventory.htm", params, new HoCallback<NewConfirmOrderModel>() {
            @Override
            public void handleSuccess(String msg, HoBaseResponse<NewConfirmOrderModel> response) {
                confirmOrderModel = response.data;
                showCartData(confirmOrderModel);
                getshopdeliverInfoJson();
                if (addressInfo != null) {
                    getshopdeliverPirce(addressInfo.detailedProvince, addressInfo.detailedCity);
                }
            }

            @Override
            public void onErrorResponse() {

            }
        });
    }

    /**
     * 功能描述：通过确认数据适配器数据
     */
    private void showCartData(NewConfirmOrderModel confirmOrderModel) {
        // For each shop, appends a header row, then one row per suit or one per single commodity,
        // then a summary row whose Type_6Body starts with the shop's item count and goods total.
        // The platform row goes last even when data is empty. The method then requests platform
        // coupons and computes the first total. Example: one shop with a two-commodity suit and
        // one single commodity adds header, suit, goods, summary, and then the platform row.
        List<NewConfirmOrderModel.DataBean> data = confirmOrderModel.getData();
        if (ObjectUtils.checkList(data)) {
            for (NewConfirmOrderModel.DataBean dataBean : data) {
                NewCartData newCartData = new NewCartData();
                int shopId = dataBean.getShopId();
                newCartData.object = dataBean;
                newCartData.type = TYPE_1;
                newCartData.shopId = shopId;
                items.add(newCartData);
                List<NewConfirmOrderModel.DataBean.AllListBean> allList = dataBean.getAllList();
                if (ObjectUtils.checkList(allList)) {
                    for (NewConfirmOrderModel.DataBean.AllListBean allListBean : allList) {
                        // An entry with a suit name becomes one suit row for the whole set;
                        // entries without one are expanded into one goods row per commodity.
                        if (ObjectUtils.checkStr(allListBean.getSuitName())) {
                            NewCartData newCartData2 = new NewCartData();
                            newCartData2.type = TYPE_3;
                            newCartData2.object = allListBean;
                            newCartData2.shopId = shopId;
                            // A null or empty number counts as 0; any other non-numeric text
                            // throws NumberFormatException out of the callback.
                            newCartData2.number = allListBean.number == null || allListBean.number.isEmpty() ? 0 : Integer.parseInt(allListBean.number);
                            newCartData2.suitid = allListBean.getSuitId();
                            items.add(newCartData2);
                        } else {
                            if (ObjectUtils.checkList(allListBean.getCommodityList())) {
                                for (NewConfirmOrderModel.DataBean.AllListBean.CommodityListBean commodityListBean : allListBean.getCommodityList()) {
                                    NewCartData newCartData3 = new NewCartData();
                                    newCartData3.type = TYPE_2;
                                    newCartData3.object = commodityListBean;
                                    newCartData3.shopId = shopId;
                                    items.add(newCartData3);
                                }
                            }
                        }

                    }
                }
                NewCartData newCartData3 = new NewCartData();
                Type_6Body type_6Body = new Type_6Body();
                type_6Body.totalNumber =  dataBean.getTotalnum();
                type_6Body.storetotalprice = dataBean.getTotalPrice();
                type_6Body.tempstoretotalprice = dataBean.getTotalPrice();
                newCartData3.object = type_6Body;
                // The summary row keeps the shop's raw allList, which confirmCratData reads to
                // build the submitted commodities and suits.
                newCartData3.allList = dataBean.getAllList();
                newCartData3.type = TYPE_4;
                newCartData3.shopId = shopId;
                newCartData3.shopName = dataBean.getShopName();
                items.add(newCartData3);
            }
        }
        // The platform coupon row is added after all shop rows, which is what the getItemCount() -
        // 1 lookups elsewhere rely on.
        NewCartData newCartData1 = new NewCartData();
        newCartData1.type = TYPE_6;
        Type_6Body type_6Body = new Type_6Body();
        newCartData1.object = type_6Body;
        items.add(newCartData1);
        adapter.notifyDataSetChanged();
        // getCoupon2 runs here while firstshowdiolg is still true, so a non-empty platform list is
        // only cached and no picker opens.
        getCoupon2();
        refreshPrice();
    }

    /**
     * 获取收货地址
     */
    public void getAddressList() {
        // Loads saved addresses and adds the address row as the first item. Only then does it read
        // requst_json and load goods, so the address row comes before every goods row.
        HttpParams params = new HttpParams();
        OkgoNet.getInstance().post("https://www.mall.example/app/address/grid-address-data.htm", params, new HoCallback<AddressModel>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void handleSuccess(String msg, HoBaseResponse<AddressModel> response) {
                List<AddressModel.AddressInfo> infos = response.data.data;
                NewCartData newCartData = new NewCartData();
                // The first address returned becomes the delivery address.
                if (ObjectUtils.checkList(infos)) {
                    addressInfo = infos.get(0);
                    newCartData.object = addressInfo;
                    addressInfo = infos.get(0);
                    isHaveAddress = true;
                } else {
                    isHaveAddress = false;
                    AddressModel.AddressInfo addressInfo1 = new AddressModel.AddressInfo();
                    newCartData.object = addressInfo1;
                }
                newCartData.type = TYPE_5;
                items.add(newCartData);
                requst_json = getIntent().getStringExtra("requst_json");
                if (ObjectUtils.checkStr(requst_json)) {
                    getGoodsData();
                }
            }

            @Override
            public void onErrorResponse() {

            }
        });
    }

    /**
     * Posts the freight request JSON with the chosen province and city, and copies each shop's
     * totalDeliverPrice into the summary row that has the same shopId. Other row types with a
     * matching shopId are skipped. An empty response or an error keeps the old freight values and
     * does not redraw.
     */
    private void getshopdeliverPirce(String province, String city) {
        HttpParams params = new HttpParams();
        params.put("orderItemsJson", shopdeliverjsonmodel, new boolean[0]);
        params.put("province", province, new boolean[0]);
        params.put("city", city, new boolean[0]);
        OkgoNet.getInstance().post("https://www.mall.example/app/commodity/get-shop-deliver-info.htm", params, new HoCallback<ShopDeliverModel>() {
            @Override
            public void handleSuccess(String msg, HoBaseResponse<ShopDeliverModel> response) {
                List<ShopDeliverModel.ShopDeliverBean> data = response.data.data;
                if (ObjectUtils.checkList(data)) {
                    for (NewCartData item : (Iterable<NewCartData>) (Iterable) items) {
                        int shopId = item.shopId;
                        for (ShopDeliverModel.ShopDeliverBean shopDeliverBean : data) {
                            if (shopId == shopDeliverBean.shopId) {
                                if (item.type == TYPE_4) {
                                    Type_6Body object = (Type_6Body) item.object;
                                    // A summary row without a body gets a new Type_6Body, so the
                                    // freight can still be stored.
                                    if (object == null) {
                                        object = new Type_6Body();
                                    }
                                    object.totalDeliverPrice = shopDeliverBean.totalDeliverPrice;
                                    object.shopId = shopId;
                                    item.object = object;
                                }
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    refreshPrice();
                }
            }

            @Override
            public void onErrorResponse() {

            }
        });
    }

    //获取运费的数据
    private void getshopdeliverInfoJson() {
        // Walks the rows in list order, so goods and suit rows land in the model of the nearest
        // shop header above them. The model made before the loop is only a holder and is never
        // added to jsonList. Summary, address and platform rows contribute nothing, and the result
        // is stored in shopdeliverjsonmodel.
        if (!ObjectUtils.checkList(items)) return;
        List<ShopdeliverRequstModel> jsonList = new ArrayList<>();
        // Each store header starts a new request model, so every shop gets its own freight row.
        ShopdeliverRequstModel modelX = new ShopdeliverRequstModel();
        List<ShopdeliverRequstModel.CommoditiesBean> commodities = modelX.commodities = new ArrayList<>();
        List<ShopdeliverRequstModel.SuitsBean> suits = modelX.suits = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            NewCartData newCartData = (NewCartData) items.get(i);
            if (newCartData.type == TYPE_1) {
                NewConfirmOrderModel.DataBean dataBean = (NewConfirmOrderModel.DataBean) newCartData.object;
                modelX = new ShopdeliverRequstModel();
                commodities = modelX.commodities = new ArrayList<>();
                suits = modelX.suits = new ArrayList<>();
                jsonList.add(modelX);
                modelX.shopId = dataBean.getShopId();
            }

            if (newCartData.type == TYPE_2) {
                NewConfirmOrderModel.DataBean.AllListBean.CommodityListBean commodityListBean = (NewConfirmOrderModel.DataBean.AllListBean.CommodityListBean) newCartData.object;
                commodities.add(new ShopdeliverRequstModel.CommoditiesBean(commodityListBean.getCommodityId(), commodityListBean.getNumber()));
            }

            if (newCartData.type == TYPE_3) {
                NewConfirmOrderModel.DataBean.AllListBean allListBean = (NewConfirmOrderModel.DataBean.AllListBean) newCartData.object;
                ShopdeliverRequstModel.SuitsBean suitsBean = new ShopdeliverRequstModel.SuitsBean();
                // The suit id is text in the goods model but an int in the request, so a
                // non-numeric suit id throws here.
                suitsBean.suitId = Integer.parseInt(allListBean.getSuitId());
                List<ShopdeliverRequstModel.SuitCommoditiesBean> suitCommodities = suitsBean.suitCommodities = new ArrayList<>();
                List<NewConfirmOrderModel.DataBean.AllListBean.CommodityListBean> commodityList = allListBean.getCommodityList();
                for (NewConfirmOrderModel.DataBean.AllListBean.CommodityListBean commodityListBean : commodityList) {
                    suitCommodities.add(new ShopdeliverRequstModel.SuitCommoditiesBean(commodityListBean.getCommodityId(), commodityListBean.getNumber()));
                }
                suits.add(suitsBean);
            }
        }
        // Gson writes the per-shop list; two shops, for example, give a JSON array of two objects.
        shopdeliverjsonmodel = new Gson().toJson(jsonList);
        LogUtil.e("#$%", shopdeliverjsonmodel);
    }

    /**
     * 获取优惠券
     */
    public void getCoupon() {
        // key =店铺id，若优惠劵类型（couponType）为1，则要显示该店铺适用的优惠券，couponType = 2则显示平台优惠券，都是通过key拿到
        if (mCoupon.isEmpty()) {
            // Serves the picker from mCoupon when anything is cached and uses the network only
            // while the cache is empty. Otherwise the list is looked up by shopId for shop
            // coupons, or by "platform" for any other couponType.
            getusercoupon();
        } else {
            if ("1".equals(couponType)) {
                CheckNull(mCoupon.get(shopId));
            } else {
                CheckNull(mCoupon.get("platform"));
            }
        }
    }

    /**
     * Decides what a coupon list leads to. The very first call only turns firstshowdiolg off;
     * later calls open the picker for a non-empty list and refetch through getusercoupon when the
     * list is missing or empty per ObjectUtils.checkList. getusercoupon calls back into this
     * method only with a non-empty list, so the two cannot loop.
     */
    private void CheckNull(List<OrderCouponModel.OrderCouponInfo> list1) {
        if (firstshowdiolg) {
            firstshowdiolg = !firstshowdiolg;
        } else {
            if (ObjectUtils.checkList(list1)) {
                showCouponDialog(list1);
            } else {
                getusercoupon();
            }
        }
    }


    /**
     * 功能描述：获取优惠劵数据
     */
    private void getusercoupon() {
        // Fetches usable coupons (state 1) for the current couponType and, when set, shopId. An
        // empty result turns firstshowdiolg off, then marks the platform row "无" for platform
        // coupons or shows a toast for shop coupons. A non-empty result is cached in mCoupon under
        // shopId or "platform", and for platform coupons it also puts back the row prompt; the
        // list then goes through CheckNull. Errors are ignored.
        HttpParams params = new HttpParams();
        if (ObjectUtils.checkStr(shopId)) {
            params.put("shopId", shopId, new boolean[0]);
        }
        if (ObjectUtils.checkStr(couponType)) {
            params.put("couponType", couponType, new boolean[0]);
        }
        params.put("state", "1", new boolean[0]);
        OkgoNet.getInstance().post("https://www.mall.example/app/user/grid-user-coupon.htm", params, new HoCallback<OrderCouponModel>() {
            @Override
            public void handleSuccess(String msg, HoBaseResponse<OrderCouponModel> response) {
                // startAddressManageAry later reads this value to choose the platform row text.
                storeCouponInfos = response.data.data;
                if (!ObjectUtils.checkList(storeCouponInfos)) {
                    //处理当没有优惠劵去请求优惠劵的时候，返回没有优惠劵
                    firstshowdiolg = false;
                    if ("2".equals(couponType)) {
                        NewCartData newCartData4 = (NewCartData) adapter.getItems().get(adapter.getItemCount() - 1);
                        newCartData4.plaformtext = "无";
                        adapter.notifyItemChanged(adapter.getItemCount() - 1);
                    }
                    if ("1".equals(couponType)) {
                        ToastUtils.showToast("该优惠券已被领取完");
                    }
                } else {
                    if ("1".equals(couponType)) {
                        mCoupon.put(shopId, storeCouponInfos);
                    } else {
                        NewCartData newCartData4 = (NewCartData) adapter.getItems().get(adapter.getItemCount() - 1);
                        newCartData4.plaformtext = "请选择平台优惠劵";
                        adapter.notifyItemChanged(adapter.getItemCount() - 1);
                        mCoupon.put("platform", storeCouponInfos);
                    }
                    CheckNull(storeCouponInfos);
                }
            }

            @Override
            public void onErrorResponse() {

            }
        });
    }

    /**
     * 计算已选店铺优惠券的店铺数量
     */
    final int ToCalculateCouponId() {
        // Counts summary rows that carry a shop coupon id. Subtracted from ToCalculateShop, it
        // gives the number of shops left to share a platform coupon; for example, 3 shops with 1
        // shop coupon leave 2.
        int total = 0;
        for (NewCartData item : (Iterable<NewCartData>) (Iterable) items) {
            if (item.type == TYPE_4) {
                Type_6Body object = (Type_6Body) item.object;
                if (ObjectUtils.checkStr(object.couponId)) {
                    total++;
                }
            }
        }
        return total;
    }


    //计算未用店铺优惠券的店铺商品总额(不含运费), 平台优惠按它分摊
    public double sharedGoodsTotal() {
        // Example: summaries of 60 with a shop coupon, then 30 and 10 without, give 40; that total
        // is the denominator of each shop's share in the split code.
        double total = 0;
        for (NewCartData item : (Iterable<NewCartData>) (Iterable) items) {
            if (item.type == TYPE_4 && !ObjectUtils.checkStr(((Type_6Body) item.object).couponId)) {
                total += ((Type_6Body) item.object).storetotalprice;
            }
        }
        return total;
    }

    //计算全部店铺的数量
    public int ToCalculateShop() {
        // showCartData adds exactly one summary row per shop, so this equals the number of shops.
        int total = 0;
        for (NewCartData item : (Iterable<NewCartData>) (Iterable) items) {
            if (item.type == TYPE_4) {
                total++;
            }
        }
        return total;
    }


    /**
     * 更新数据，平台优惠计算优惠金额
     */
    final void updateSplitCouponPrice() {
        // Spreads the chosen platform coupon, stored under the empty key, across the shops without
        // a shop coupon, writing each share into splitCouponPrice and the amount into the platform
        // row text. When nothing is chosen, resetPromble zeroes every split and puts back the
        // prompt. A coupon larger than those shops' goods total is refused: a toast shows, the
        // choice is cleared and the method returns before the redraw and price refresh.
        seleMap = storeSeleMap.get("");

        if (seleMap == null || seleMap.isEmpty()) {
            resetPromble();
        } else {
            double totaltemp = 0;
            for (NewCartData item : (Iterable<NewCartData>) (Iterable) items) {
                if (item.type == TYPE_4) {
                    Type_6Body object = (Type_6Body) item.object;
                    if (!ObjectUtils.checkStr(object.couponId)) {
                        totaltemp += object.storetotalprice;
                    }
                }
            }
            // The checkbox handler keeps at most one entry per map, so for a selection made there
            // this loop body runs at most once.
            for (OrderCouponModel.OrderCouponInfo item : seleMap.values()) {
                String couponPrice = item.couponPrice;
                if (Double.parseDouble(couponPrice) > totaltemp) {
                    ToastUtils.showToast("该优惠劵不能适用于此订单");
                    seleMap.clear();
                    return;
                }
                NewCartData newCartData4 = (NewCartData) adapter.getItems().get(adapter.getItemCount() - 1);
                newCartData4.plaformtext = "减" + couponPrice;
                for (NewCartData item2 : (Iterable<NewCartData>) (Iterable) items) {
                    if (item2.type == TYPE_4) {
                        Type_6Body object = (Type_6Body) item2.object;
                        if (!ObjectUtils.checkStr(object.couponId)) {
                            // Counts the shops that share this coupon. When only one shares it,
                            // that shop is given the whole coupon price.
                            int totalnum = ToCalculateShop() - ToCalculateCouponId();
                            if (totalnum == 1) {
                                object.splitCouponPrice = Double.parseDouble(couponPrice);
                            } else {
                                // The share is the shop's part of the sharing shops' goods total.
                                // Example: shops of 60 and 40 and a coupon of 10 give 6 and 4.
                                double actualPayment = object.storetotalprice / sharedGoodsTotal();//计算得出该店铺占总额的百分比
                                double shoppayPrice = actualPayment * Double.parseDouble(couponPrice);//该店铺分摊的优惠金额
                                // The coupon was already checked not to exceed the sharing shops'
                                // total, so each share is at most that shop's goods total. Only
                                // the equal case skips the write and keeps the old value: a coupon
                                // of 100 on two shops of 50 gives shares of exactly 50.
                                if (shoppayPrice < object.storetotalprice) {
                                    object.splitCouponPrice = shoppayPrice;
                                }
                            }
                        }
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
        refreshPrice();
    }

    /**
     * 更新数据
     */
    final void
    updateCouponPrice() {
        // Applies the shop coupon picked for the row at pos, which may be a summary or the
        // platform row. A shop with a chosen coupon records its id and price and gets no platform
        // share; with no choice the coupon fields are cleared. A coupon at or above the shop's
        // goods plus freight is refused with a toast, the choice is cleared and the method returns
        // without a redraw. If a platform coupon is active, it is then spread again over the shops
        // still without shop coupons.
        NewCartData newCartData1 = (NewCartData) items.get(pos);
        if (newCartData1.type == TYPE_4 || newCartData1.type == TYPE_6) {
            Type_6Body type6Body = (Type_6Body) newCartData1.object;
            // The selection is looked up under the row's shopId as text, so it is found only when
            // showCouponDialog stored it under the same text in the shopId field.
            String temppos = newCartData1.shopId + "";
            seleMap = storeSeleMap.get(temppos);
            if (seleMap == null || seleMap.isEmpty()) {
                type6Body.couponId = "";
                type6Body.splitCouponPrice = 0;
                type6Body.couponPrice = "";
            } else {
                for (OrderCouponModel.OrderCouponInfo item : seleMap.values()) {
                    // Example: goods of 50 plus freight of 10 refuse a coupon of 60 or more and
                    // accept one of 59.
                    if (type6Body.storetotalprice + type6Body.totalDeliverPrice <= Double.parseDouble(item.couponPrice)) {
                        ToastUtils.showToast("此优惠劵不适用于该店铺");
                        seleMap.clear();
                        return;
                    }
                    type6Body.couponPrice = item.couponPrice;
                    type6Body.couponId = item.couponId;
                    // A shop with its own coupon drops out of the platform split, which is worked
                    // out again below.
                    type6Body.splitCouponPrice = 0;
                }
            }
            //重新分摊已选的平台优惠券
            NewCartData newCartData5 = (NewCartData) adapter.getItems().get(adapter.getItemCount() - 1);
            //平台优惠劵已选择时
            if (!newCartData5.plaformtext.equals("请选择平台优惠劵")) {
                // Any text other than the prompt gets here, "无" included; the null check covers
                // the case where no platform coupon was ever chosen.
                Map<String, OrderCouponModel.OrderCouponInfo> seleMap1 = storeSeleMap.get("");
                if (seleMap1 != null) {
                    for (OrderCouponModel.OrderCouponInfo item : seleMap1.values()) {
                        String couponPrice = item.couponPrice;
                        for (NewCartData datum : (Iterable<NewCartData>) (Iterable) items) {
                            if (datum.type == TYPE_4) {
                                Type_6Body object = (Type_6Body) datum.object;
                                if (!ObjectUtils.checkStr(object.couponId)) {
                                    int totalnum = ToCalculateShop() - ToCalculateCouponId();
                                    if (totalnum == 1) {
                                        // With only one shop sharing it, a platform coupon
                                        // larger than this shop's goods total drops the platform
                                        // coupon altogether: splits are reset and the selection is
                                        // cleared.
                                        if (Double.parseDouble(couponPrice) > object.storetotalprice) {
                                            object.splitCouponPrice = 0;
                                            resetPromble();
                                            clearSeleteMap();
                                        } else {
                                            object.splitCouponPrice = Double.parseDouble(couponPrice);
                                        }
                                    } else {
                                        // Same proportional share as in updateSplitCouponPrice,
                                        // except that a share reaching the shop's goods total
                                        // cancels the platform coupon everywhere instead of being
                                        // skipped.
                                        double actualPayment = object.storetotalprice / sharedGoodsTotal();//计算得出该店铺占总额的百分比
                                        double shoppayPrice = actualPayment * Double.parseDouble(couponPrice);//该店铺分摊的优惠金额
                                        if (object.storetotalprice > shoppayPrice) {
                                            object.splitCouponPrice = shoppayPrice;
                                        } else {
                                            object.splitCouponPrice = 0;
                                            resetPromble();
                                            clearSeleteMap();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // When every shop has its own coupon, no shop is left to share the platform
                // coupon, so all splits are zeroed and the prompt returns; the platform choice map
                // itself is not cleared here.
                if (checkSeleteCoupon()) {
                    resetPromble();
                }
            }
        }
        // Only this row is redrawn, but refreshPrice sums all summary rows, so the total reflects
        // every split written above.
        adapter.notifyItemChanged(pos);
        refreshPrice();
    }

    /**
     * Empties the platform choice in place. The map object is the one held in storeSeleMap, so the
     * empty key then reads as no choice in updateSplitCouponPrice and confirmCratData; seleMap is
     * left pointing at that map.
     */
    private void clearSeleteMap() {
        seleMap = storeSeleMap.get("");
        if (seleMap != null) {
            seleMap.clear();
        }
    }

    /**
     * Zeroes splitCouponPrice on every summary and platform row, puts back the choose prompt and
     * refreshes the total. Shop coupons and the stored platform choice are kept; updateCouponPrice
     * clears the choice separately through clearSeleteMap where it needs to.
     */
    private void resetPromble() {
        for (NewCartData item : (Iterable<NewCartData>) (Iterable) items) {
            if (item.type == TYPE_4 || item.type == TYPE_6) {
                Type_6Body object = (Type_6Body) item.object;
                object.splitCouponPrice = 0;
            }
        }
        NewCartData newCartData4 = (NewCartData) adapter.getItems().get(adapter.getItemCount() - 1);
        newCartData4.plaformtext = "请选择平台优惠劵";
        adapter.notifyItemChanged(adapter.getItemCount() - 1);
        refreshPrice();
    }

    /**
     * True when every summary row has a shop coupon id; with no summary rows both counts are 0, so
     * it also returns true.
     */
    private boolean checkSeleteCoupon() {
        int total = 0;
        int totalnum = 0;
        for (NewCartData item : (Iterable<NewCartData>) (Iterable) items) {
            if (item.type == TYPE_4) {
                total++;
                Type_6Body object = (Type_6Body) item.object;
                if (ObjectUtils.checkStr(object.couponId)) {
                    totalnum++;
                }
            }
        }
        if (total == totalnum) {
            return true;
        }
        return false;
    }

    /**
     * 功能描述：刷新价格
     */
    final double refreshPrice() {
        // Recomputes the payable total from summary rows only: goods minus shop coupon prices
        // minus platform splits plus freight, rounded to two decimals through df. Example: goods
        // 100, shop coupon 10, split 5 and freight 8 give 93.0. The item count is shown alongside
        // the total.
        double totalprice = 0, totalcoupnprice = 0, totalsplitcoupnPrice = 0, totalfreight = 0;
        int totalnum = 0;
        for (int i = 0; i < items.size(); i++) {
            NewCartData newCartData = (NewCartData) items.get(i);
            if (newCartData.type == TYPE_4) {
                Type_6Body object = (Type_6Body) newCartData.object;
                LogUtil.e("price", object.storetotalprice + "");
                totalprice += object.storetotalprice;
                totalnum += object.totalNumber;
                String couponPrice = object.couponPrice;
                // An empty couponPrice counts as no coupon. The "" set by updateCouponPrice and
                // the "0" set after an address change both add nothing.
                if (ObjectUtils.checkStr(couponPrice)) {
                    totalcoupnprice += Double.parseDouble(couponPrice);
                }
                totalfreight += object.totalDeliverPrice;//总运费
                totalsplitcoupnPrice += object.splitCouponPrice;//平台优惠券分摊的总额
            }
        }
        LogUtil.e("price", totalprice + "----------" + totalcoupnprice + "-----------" + (totalsplitcoupnPrice) + "--------------" + totalfreight);
        // The df output is parsed back, so the stored and displayed total carries at most two
        // decimals.
        double total = Double.parseDouble(df.format(totalprice - totalcoupnprice - totalsplitcoupnPrice + totalfreight));
        price1_tv.setText(changeTxt(total));
        goods_sum_tv.setText(Html.fromHtml("共<font color=\"#E72027\">" + totalnum + "</font>件商品"));
        // The local totalprice declared above hides the field, so this.totalprice is needed to
        // keep the result for showCouponDialog.
        this.totalprice = total;
        return total;
    }

    /**
     * Builds the red total label from HTML. The double is appended as it is, so 93.0 shows as
     * "93.0" and 12.5 as "12.5".
     */
    private Spanned changeTxt(double tempTotal) {
        return Html.fromHtml("合计: <font color=\"#E72027\">" + "¥ " + tempTotal + "</font>");
    }

    /**
     * Amount the picker compares with each coupon's useConditions; showCouponDialog sets it from
     * the row at pos and keeps the previous value when pos is -1.
     */
    double temptotal = 0;

    /**
     * Opens a bottom sheet that lists coupons with single-choice checkboxes and applies the choice
     * on confirm. The map being edited is the one stored for shopId, or a fresh one that only
     * enters storeSeleMap once a box is ticked. Confirm runs updateSplitCouponPrice for platform
     * coupons, unless every shop already has its own coupon, and updateCouponPrice for shop
     * coupons when pos is set.
     */
    public void showCouponDialog(List<OrderCouponModel.OrderCouponInfo> list) {
        if (storeSeleMap.containsKey(shopId)) {
            seleMap = storeSeleMap.get(shopId);
        } else {
            seleMap = new HashMap<>();
        }
        if (pos != -1) {
            temptotal = 0;
            NewCartData noteData = (NewCartData) items.get(pos);
            // For a summary row the threshold is that shop's goods plus freight; for the platform
            // row it is the page's current payable total. Example: goods 80 and freight 10 make a
            // coupon with useConditions 90 eligible and one with 100 not.
            if (4 == noteData.type) {
                Type_6Body object = (Type_6Body) noteData.object;
                temptotal = object.storetotalprice + object.totalDeliverPrice;
            }
            if (6 == noteData.type) {
                temptotal = totalprice;
            }
        }
        NiceDialog.init().setLayoutId(R.layout.vg_coupons_item).setConvertListener(new ViewConvertListener() {
            @Override
            public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                holder.getView(R.id.confirm_tv).setOnClickListener(v -> {
                    // couponType is read at click time, so it reflects the last getCoupon call.
                    if (couponType.equals("2")) {
                        // Nothing happens when every shop has a shop coupon, since no shop is left
                        // to share the platform coupon; with zero shops the first test fails and
                        // the split still runs.
                        if (ToCalculateCouponId() > 0 && ToCalculateCouponId() == ToCalculateShop()) {
                            //已经全部分完
                        } else {
                            updateSplitCouponPrice();
                        }
                    } else {
                        // A shop coupon needs a target row, so with pos unset the sheet just
                        // closes.
                        if (pos == -1) {
                            dialog.dismiss();
                            return;
                        }
                        updateCouponPrice();
                    }
                    dialog.dismiss();
                });
                LinearLayout linearLayout = holder.getView(R.id.linearLayout);
                // Each coupon in list gets one row view; the adapter is built for each dialog and
                // bound into the sheet's LinearLayout through VGUtil.
                MulTypeAdapter<OrderCouponModel.OrderCouponInfo> konwloadcouponAdapter = new MulTypeAdapter<OrderCouponModel.OrderCouponInfo>(ConfirmOrderNewActivity.this, list) {
                    @Override
                    public void onBindViewHolder(ViewGroup parent, com.galleno.zjmall.viewgroup.ViewHolder holder, OrderCouponModel.OrderCouponInfo orderCouponInfo, int position) {
                        CheckBox checkBox = holder.getView(R.id.coupon_checkbox);
                        TextView scopeTv = holder.getView(R.id.scope_tv);
                        TextView timeTv = holder.getView(R.id.time_tv);
                        TextView priceTv = holder.getView(R.id.price1_tv);
                        priceTv.setText("¥" + orderCouponInfo.couponPrice);
                        TextView nameTv = holder.getView(R.id.name_tv);
                        nameTv.setText(orderCouponInfo.couponName);
                        TextView conditionsTv = holder.getView(R.id.conditions_tv);
                        conditionsTv.setText("满" + orderCouponInfo.useConditions + "元可使用");
                        timeTv.setText("有效期：" + orderCouponInfo.createTime + "-" + orderCouponInfo.expireTime);
                        //couponType=1，商店优惠劵，其余为平台优惠劵
                        if (orderCouponInfo.couponType == 1) {
                            scopeTv.setText("使用范围：" + shopName);
                        } else {
                            scopeTv.setText("使用范围：" + "平台");
                        }
                        priceTv.setTextColor(Color.parseColor("#ffffffff"));
                        nameTv.setTextColor(Color.parseColor("#202020"));
                        conditionsTv.setTextColor(Color.parseColor("#E72027"));
                        timeTv.setTextColor(Color.parseColor("#888888"));
                        scopeTv.setTextColor(Color.parseColor("#888888"));
                        String couponId = orderCouponInfo.couponId;
                        // The box reflects seleMap, so a coupon stays ticked when the sheet is
                        // reopened for the same key.
                        if (seleMap.containsKey(couponId)) {
                            checkBox.setChecked(true);
                        } else {
                            checkBox.setChecked(false);
                        }

                        // A coupon is eligible when temptotal is at or above useConditions; 100
                        // against a condition of 100, for example, is eligible. The colours set
                        // just above are overwritten in both branches.
                        if (temptotal >= orderCouponInfo.useConditions) {
                            checkBox.setVisibility(View.VISIBLE);
                            priceTv.setTextColor(Color.parseColor("#ffffffff"));
                            nameTv.setTextColor(Color.parseColor("#E72027"));
                            conditionsTv.setTextColor(Color.parseColor("#E72027"));
                            timeTv.setTextColor(Color.parseColor("#ff333333"));
                            scopeTv.setTextColor(Color.parseColor("#ff333333"));
                        } else {
                            checkBox.setVisibility(View.GONE);
                            priceTv.setTextColor(Color.parseColor("#ffffffff"));
                            nameTv.setTextColor(Color.parseColor("#ffcccccc"));
                            conditionsTv.setTextColor(Color.parseColor("#ffcccccc"));
                            timeTv.setTextColor(Color.parseColor("#ffcccccc"));
                            scopeTv.setTextColor(Color.parseColor("#ffcccccc"));
                        }

                        // Ticking a new coupon replaces the whole selection for this key, and
                        // unticking a stored one removes it; a click that leaves a stored box
                        // checked changes nothing. notifyDatasetChanged then rebinds every row, so
                        // the other boxes untick.
                        checkBox.setOnClickListener(v -> {
                            boolean checked = checkBox.isChecked();
                            if (seleMap.containsKey(couponId)) {
                                if (!checked) {
                                    seleMap.remove(couponId);
                                }
                            } else {
                                seleMap.clear();
                                seleMap.put(couponId, orderCouponInfo);
                                // Storing the map under shopId here is what makes a fresh map from
                                // showCouponDialog visible to the update methods.
                                storeSeleMap.put(shopId, seleMap);
                            }
                            notifyDatasetChanged();
                        });
                    }
                };
                VGUtil.Builder builder = new VGUtil.Builder();
                VGUtil vgUtil = builder.setParent(linearLayout).setAdapter(konwloadcouponAdapter).build();
                vgUtil.bind();
            }
        }).setPosition(Gravity.BOTTOM).setHeight(330).show(getSupportFragmentManager());
    }


    //添加发票信息
    public void showinvoice(String name, String code) {
        // Opens a sheet prefilled with the given invoice name and code, and on submit stores the
        // trimmed values on the summary row at pos. If pos is unset or points at another row type,
        // submit does nothing and the sheet stays open.
        NiceDialog.init().setLayoutId(R.layout.invoice_layout).setConvertListener(new ViewConvertListener() {
            @Override
            public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                EditText invoice_et1 = holder.getView(R.id.invoice_et1);
                invoice_et1.setText(name);
                EditText invoice_et2 = holder.getView(R.id.invoice_et2);
                invoice_et2.setText(code);
                holder.getView(R.id.invoice_sub).setOnClickListener(v -> {
                    if (pos != -1) {
                        NewCartData noteData = (NewCartData) items.get(pos);
                        if (noteData.type == TYPE_4) {
                            Type_6Body object = (Type_6Body) noteData.object;
                            object.invoiceName = invoice_et1.getText().toString().trim();
                            object.invoiceCode = invoice_et2.getText().toString().trim();
                            adapter.notifyItemChanged(pos);
                            dialog.dismiss();
                        }
                    }
                });
                // Returning false leaves every key event, back included, to the dialog's default
                // handling.
                dialog.getDialog().setOnKeyListener((dialog1, keyCode, event) -> {
                    return false;
                });
            }
        }).setPosition(Gravity.BOTTOM).setHeight(278).show(getSupportFragmentManager());
    }

    /**
     * 功能描述：数据提交
     */
    private void confirmCratData() {
        //confirmOderResultList 是每个店铺的订单提交数据的集合
        List<ConfirmOderResult> confirmOderResultList = new ArrayList<>();
        // Builds one ConfirmOderResult per summary row, holding the coupon, split, invoice, remark
        // and the shop's commodities and suits. It then drops empty suit holders, serialises the
        // list with Gson and hands it to postOderform. The platform coupon id read first goes to
        // every shop without a shop coupon.
        seleMap = storeSeleMap.get("");
        String temppp = "";
        // Only one platform coupon can be chosen, so the loop leaves temppp as its id; with no
        // choice it stays empty.
        if (seleMap != null) {
            if (!seleMap.isEmpty()) {
                Set<String> strings2 = seleMap.keySet();
                for (String s : strings2) {
                    temppp = s;
                }
            }
        }
        if (ObjectUtils.checkList(items)) {
            for (NewCartData item : (Iterable<NewCartData>) (Iterable) items) {
                if (item.type == TYPE_4) {
                    Type_6Body object = (Type_6Body) item.object;
                    ConfirmOderResult ConfirmOderResult = new ConfirmOderResult();
                    // A shop coupon wins over the platform coupon, and a shop with neither sends
                    // no couponId. Example: shop A holds coupon s1 and shop B none; with platform
                    // coupon p1 chosen, A sends s1 and B sends p1.
                    if (ObjectUtils.checkStr(object.couponId)) {
                        ConfirmOderResult.couponId = object.couponId;
                    } else if (ObjectUtils.checkStr(temppp)) {
                        ConfirmOderResult.couponId = temppp;
                    }
                    // Split amounts are sent as two-decimal text, and only when positive; 6.666,
                    // for example, becomes "6.67".
                    if (object.splitCouponPrice > 0) {
                        try {
                            ConfirmOderResult.splitCouponPrice = df.format(object.splitCouponPrice);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    ConfirmOderResult.invoiceCode = object.invoiceCode;
                    ConfirmOderResult.invoiceName = object.invoiceName;
                    ConfirmOderResult.remark = object.note;
                    ConfirmOderResult.shopId = item.shopId;
                    // Both lists are attached before they are filled, so the later adds fill the
                    // object already placed in confirmOderResultList.
                    List<ProductListBean.SuitCommodities> suitCommoditiesList = new ArrayList<>();
                    List<ConfirmOderResult.CommoditiesBean> commoditiesList = new ArrayList<>();
                    ConfirmOderResult.suitCommodities = suitCommoditiesList;
                    ConfirmOderResult.commodities = commoditiesList;
                    confirmOderResultList.add(ConfirmOderResult);

                    List<NewConfirmOrderModel.DataBean.AllListBean> allList = item.allList;
                    if (ObjectUtils.checkList(allList)) {
                        List<ProductListBean.SuitSnapshotBean> suitSnapshotBeans = new ArrayList<>();
                        // One placeholder holder is added per shop whenever the shop has items,
                        // and each suit then gets a holder of its own. Holders that stay empty
                        // are removed by the filter below.
                        ProductListBean.SuitCommodities suitCommodities1 = new ProductListBean.SuitCommodities();
                        suitCommodities1.suitSnapshot = suitSnapshotBeans;
                        ConfirmOderResult.suitCommodities = suitCommoditiesList;
                        suitCommoditiesList.add(suitCommodities1);
                        for (NewConfirmOrderModel.DataBean.AllListBean allListBean : allList) {
                            // Entries with both a suit id and commodities become suit holders;
                            // every other entry with commodities is sent as single commodities.
                            if (ObjectUtils.checkStr(allListBean.getSuitId()) && ObjectUtils.checkList(allListBean.getCommodityList())) {
                                suitSnapshotBeans = new ArrayList<>();
                                suitCommodities1 = new ProductListBean.SuitCommodities();
                                suitCommodities1.suitSnapshot = suitSnapshotBeans;
                                suitCommoditiesList.add(suitCommodities1);
                                for (NewConfirmOrderModel.DataBean.AllListBean.CommodityListBean commodityListBean : allListBean.getCommodityList()) {
                                    suitCommodities1.suitId = Integer.parseInt(allListBean.getSuitId());
                                    try {
                                        ProductListBean.SuitSnapshotBean suitSnapshotBean = new ProductListBean.SuitSnapshotBean();
                                        suitSnapshotBean.specId = commodityListBean.specId;
                                        // Each snapshot carries the suit's count from
                                        // allListBean.number, not the commodity's own number; a
                                        // null or empty count gives 0.
                                        suitSnapshotBean.number = allListBean.number == null || allListBean.number.isEmpty() ? 0 : Integer.parseInt(allListBean.number);
                                        suitSnapshotBean.propertySnapshotId = commodityListBean.propertySnapshotId;
                                        List<ProductListBean.PropertiesBean> propertiesBeans = new ArrayList<>();
                                        // Property signs and titles are comma lists paired by
                                        // index. A title list shorter than the sign list, or a
                                        // null sign or title, throws; the exception is caught for
                                        // each commodity and leaves that commodity out of the
                                        // snapshot.
                                        String[] propertysigTemp = commodityListBean.getPropertySign().split(",");
                                        String[] propertytitleTemp = commodityListBean.getPropertyTitle().split(",");
                                        for (int i = 0; i < propertysigTemp.length; i++) {
                                            ProductListBean.PropertiesBean propertiesBean1 = new ProductListBean.PropertiesBean();
                                            propertiesBean1.specName = propertytitleTemp[i];
                                            propertiesBean1.specValue = propertysigTemp[i];
                                            propertiesBeans.add(propertiesBean1);
                                        }
                                        suitSnapshotBean.properties = propertiesBeans;
                                        suitSnapshotBeans.add(suitSnapshotBean);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                if (ObjectUtils.checkList(allListBean.getCommodityList())) {
                                    for (NewConfirmOrderModel.DataBean.AllListBean.CommodityListBean commodityListBean : allListBean.getCommodityList()) {
                                        ConfirmOderResult.CommoditiesBean commoditiesBean = new ConfirmOderResult.CommoditiesBean();
                                        commoditiesBean.commodityId = commodityListBean.getCommodityId();
                                        commoditiesBean.number = commodityListBean.getNumber();
                                        commoditiesBean.specId = commodityListBean.specId;
                                        String propertysig = commodityListBean.getPropertySign();
                                        String propertytitle = commodityListBean.getPropertyTitle();
                                        List<ConfirmOderResult.PropertiesBean> propertiesBeans = new ArrayList<>();
                                        // Without both texts the commodity is sent with an empty
                                        // properties list; a single pair with no comma skips the
                                        // split.
                                        if (ObjectUtils.checkStr(propertysig) && ObjectUtils.checkStr(propertytitle)) {
                                            if (propertysig.contains(",")) {
                                                String[] propertysigTemp = propertysig.split(",");
                                                String[] propertytitleTemp = propertytitle.split(",");
                                                for (int i = 0; i < propertysigTemp.length; i++) {
                                                    ConfirmOderResult.PropertiesBean propertiesBean1 = new ConfirmOderResult.PropertiesBean();
                                                    propertiesBean1.specName = propertytitleTemp[i];
                                                    propertiesBean1.specValue = propertysigTemp[i];
                                                    propertiesBeans.add(propertiesBean1);
                                                }
                                            } else {
                                                ConfirmOderResult.PropertiesBean propertiesBean = new ConfirmOderResult.PropertiesBean();
                                                propertiesBean.specName = propertytitle;
                                                propertiesBean.specValue = propertysig;
                                                propertiesBeans.add(propertiesBean);
                                            }
                                        }
                                        commoditiesBean.properties = propertiesBeans;
                                        commoditiesList.add(commoditiesBean);
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }

        //过滤掉空的套装
        if (ObjectUtils.checkList(confirmOderResultList)) {
            for (ConfirmOderResult confirmOderResult : confirmOderResultList) {
                List<ProductListBean.SuitCommodities> suitCommodities = confirmOderResult.suitCommodities;
                if (ObjectUtils.checkList(suitCommodities)) {
                    Iterator<ProductListBean.SuitCommodities> iterator = suitCommodities.iterator();
                    while (iterator.hasNext()) {
                        ProductListBean.SuitCommodities suitCommodities1 = iterator.next();
                        // Removal needs both a zero suitId and an empty snapshot list, so a suit
                        // holder with its suitId set is kept even when none of its snapshots could
                        // be built.
                        if (suitCommodities1.suitId == 0 && !ObjectUtils.checkList(suitCommodities1.suitSnapshot))
                            iterator.remove();
                    }
                }
            }
        }

        String orderItemsJson = new Gson().toJson(confirmOderResultList);
        LogUtil.e("confirm", orderItemsJson);
        postOderform(orderItemsJson);
    }

    /**
     * 提交订单的接口
     *
     * @param orderItemsJson 订单提交json数据
     */
    private void postOderform(String orderItemsJson) {
        // Creates the order for the current address. When the response has an order code, the
        // loading indicator gives way to the payment sheet. A missing order code shows the
        // server's message, and a failed request shows the shared error text.
        if (addressInfo != null) {
            // An address whose id is -1 is refused before any request is sent.
            if (addressInfo.infraReceAddressId == -1) {
                ToastUtils.showToast("请添加收货地址");
                return;
            }
        }
        HttpParams params = new HttpParams();
        params.put("addressId", addressInfo.infraReceAddressId, new boolean[0]);
        params.put("orderItemsJson", orderItemsJson, new boolean[0]);
        params.put("status", true, new boolean[0]);
        OkgoNet.getInstance().post("https://www.mall.example/app/order/insert-commodity-order.htm", params, new HoCallback<PayResultModel>() {
            @Override
            public void handleSuccess(String msg, HoBaseResponse<PayResultModel> response) {
                try {
                    // Kept in a field so the payment sheet's click handler passes the same order
                    // to the pay calls.
                    payResultInfo = response.data.data;
                    if (ObjectUtils.checkStr(payResultInfo.orderCode)) {
                        dismiss();
                        NiceDialog.init().setLayoutId(R.layout.paytisp_dialog).setConvertListener(new ViewConvertListener() {
                            @Override
                            public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                                RecyclerView recyclerview = holder.getView(R.id.recyclerview);
                                recyclerview.setLayoutManager(LayoutManagerUtils.getlayoutManager_V(ConfirmOrderNewActivity.this));
                                List<String> list = new ArrayList<>();
                                list.add("支付宝支付");
                                list.add("微信支付");
                                PayTispAdapter payTispAdapter = new PayTispAdapter(list);
                                recyclerview.setAdapter(payTispAdapter);
                                TextView pay_btn = holder.getView(R.id.pay_tv);
                                // The amount is recomputed by refreshPrice when the sheet is
                                // built, so it matches the total in the bottom bar.
                                pay_btn.setText("支付" + refreshPrice() + "元");
                                pay_btn.setOnClickListener(view -> {
                                    // PayTispAdapter.hashMap holds the chosen option by its list
                                    // index: key 0 is the first option and goes to payAlipay, and
                                    // any other key goes to payWecaht.
                                    if (PayTispAdapter.hashMap == null || PayTispAdapter.hashMap.isEmpty()) {
                                        ToastUtils.showToast("请选择支付方式");
                                    } else {
                                        isChickPayBtn = true;
                                        Set<Integer> integers = PayTispAdapter.hashMap.keySet();
                                        for (Integer integer : integers) {
                                            if (integer == 0) {
                                                payAlipay(payResultInfo);
                                            } else {
                                                payWecaht(payResultInfo);
                                            }
                                        }
                                        // The sheet closes right after the pay call is made; the
                                        // payment continues in the requests those methods start.
                                        dialog.dismiss();
                                    }
                                });
                                dialog.getDialog().setOnKeyListener((dialog1, keyCode, event) -> {
                                    LogUtil.e("dialog-", "---------------------------");
                                    // Back on the payment sheet is consumed and opens
                                    // confirm2Dialog unless it is already visible. Only confirming
                                    // that dialog closes the sheet, reports a failed payment and
                                    // finishes the page.
                                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                                        if (!confirm2Dialog.isVisible()) {
                                            confirm2Dialog.setOnClickListener(() -> {
                                                dialog.dismiss();
                                                payOrderFailure();
                                                finish();
                                            }).setMargin(60).setOutCancel(false).show(getSupportFragmentManager());
                                        }
                                        return true;
                                    }
                                    // Other keys, and the release of back, are left to the dialog.
                                    return false;
                                });
                            }
                        }).setPosition(Gravity.BOTTOM).setHeight(240).setOutCancel(false).show(getSupportFragmentManager());

                    } else {
                        dismiss();
                        ToastUtils.showToast(ObjectUtils.getMsg(msg));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse() {
                dismiss();
                ToastUtils.showToast(HoCallback.errtisp);
            }

            @Override
            public void onStart() {
                super.onStart();
                // The loading indicator shown here is hidden in onErrorResponse, and in
                // handleSuccess.
                show();
            }
        });
    }

    PayResultModel.PayResultInfo payResultInfo;
    boolean isChickPayBtn = false;

    /**
     * 支付宝支付
     */
    final void payAlipay(PayResultModel.PayResultInfo payResultInfo) {
        // Asks the server for the order's payment string, shows it in a toast and passes it to
        // PayUtils.payV2. The listener maps success to payOrderSuccessful and failure to
        // payOrderFailure, and both leave this page. A request error does nothing.
        HttpParams params = new HttpParams();
        params.put("orderCode", payResultInfo.orderCode, new boolean[0]);
        params.put("payType", 2, new boolean[0]);
        OkgoNet.getInstance().post("https://www.mall.example/app/order/pay/alipay-order.htm", params, new HoCallback<PayResultModel>() {
            @Override
            public void handleSuccess(String msg, HoBaseResponse<PayResultModel> response) {
                PayResultModel.PayResultInfo data = response.data.data;
                ToastUtils.showToast(data.body);
                PayUtils.getInstance(ConfirmOrderNewActivity.this).payV2(data.body, new PayUtils.OnAliPayResultListener() {
                    @Override
                    public void onPaySucceed(String resultStatus, String resultInfo) {
                        payOrderSuccessful();
                    }

                    @Override
                    public void onPayFailed(String resultStatus, String resultInfo) {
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
     * 微信支付
     */
    final void payWecaht(PayResultModel.PayResultInfo payResultInfo) {
        // Requests payment parameters for the order and passes them to PayUtils.weChatPay; no
        // result listener is passed, so this page takes no action on the outcome, and a request
        // error does nothing.
        HttpParams params = new HttpParams();
        params.put("orderCode", payResultInfo.orderCode, new boolean[0]);
        params.put("payType", 2, new boolean[0]);
        OkgoNet.getInstance().post("https://www.mall.example/app/order/pay/wechatpay-app-order.htm", params, new HoCallback<WeChatPayResultModel>() {
            @Override
            public void handleSuccess(String msg, HoBaseResponse<WeChatPayResultModel> response) {
                WeChatPayResultModel.DataBean data = response.data.data;
                PayUtils.getInstance(ConfirmOrderNewActivity.this).weChatPay(data.getAppid(), data.getPartnerid(), data.getPrepayid(), data.getPackageX(), data.getNoncestr(), data.getTimestamp(), data.getSign());
            }

            @Override
            public void onErrorResponse() {

            }
        });
    }


    /**
     * 功能描述：订单支付失败
     */
    final void payOrderFailure() {
        // Passes 2 to PayResultActivity.startactivity, sets result -1, which equals RESULT_OK, for
        // the caller, and closes this page.
        PayResultActivity.startactivity(this, 2);
        setResult(-1);
        finish();
    }


    /**
     * 功能描述：订单支付完成
     */
    private void payOrderSuccessful() {
        // Same steps as payOrderFailure, but passes 1 to PayResultActivity.startactivity.
        PayResultActivity.startactivity(this, 1);
        setResult(-1);
        finish();
    }

}
