/*
 * Shows one product's detail screen. It reads the commodity id, plus an optional evaluation link
 * label and target, from the launching Intent and builds a header view with the banner, prices,
 * shop row and HTML description. That header sits above a two-column grid of the shop's hot
 * products. initData sends the detail and comment requests; the detail callback replaces
 * goodsDetailsInfo and then chains the coupon, delivery-fee and hot-product requests, which need
 * its shopId or deliveryAddressId. Buying, adding to cart and picking a spec all open SkuDialog,
 * whose static fields are read back by setSkuText, addCart, buyGoods and buyGoods2.
 */
package com.galleno.zjmall.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.dalnevo.biz.message.ui.MsgChatActivity;
import com.lzy.okgo.model.HttpParams;
import com.galleno.zjmall.AgentWebActivity;
import com.galleno.zjmall.MainActivity;
import com.galleno.zjmall.R;
import com.galleno.zjmall.adaper.MyGoodsEvaluationsAdapter;
import com.galleno.zjmall.adaper.NewShopAdapter;
import com.galleno.zjmall.base.AbsActivity;
import com.galleno.zjmall.base.ZjmallApplication;
import com.galleno.zjmall.cart.requstmodel.CartRequstBean;
import com.galleno.zjmall.cart.test.ProductListBean;
import com.galleno.zjmall.cart.test.StoreListBean;
import com.galleno.zjmall.choose.StoreDetailsActivity;
import com.galleno.zjmall.http.Common;
import com.galleno.zjmall.http.HoBaseResponse;
import com.galleno.zjmall.http.HoCallback;
import com.galleno.zjmall.http.OkgoNet;
import com.galleno.zjmall.model.CommodityModel;
import com.galleno.zjmall.model.DeliveryModel;
import com.galleno.zjmall.model.GoodsCommentModel;
import com.galleno.zjmall.model.GoodsDetailsModel;
import com.galleno.zjmall.model.ShopOwnerModel;
import com.galleno.zjmall.model.StoreCouponModel;
import com.galleno.zjmall.order.hodel.GoodsDetailsHodel;
import com.galleno.zjmall.order.resultdata.CartResult;
import com.galleno.zjmall.order.resultdata.CartResult2;
import com.galleno.zjmall.utils.LayoutManagerUtils;
import com.galleno.zjmall.utils.ObjectUtils;
import com.galleno.zjmall.utils.TextUtils;
import com.galleno.zjmall.utils.ToastUtils;
import com.galleno.zjmall.utils.avoidonresult.AvoidOnResult;
import com.galleno.zjmall.view.banner.BannerImgLoader;
import com.galleno.zjmall.view.nicedialog.BaseNiceDialog;
import com.galleno.zjmall.view.nicedialog.NiceDialog;
import com.galleno.zjmall.view.nicedialog.ShareDialog;
import com.galleno.zjmall.view.nicedialog.SkuDialog;
import com.galleno.zjmall.view.nicedialog.ViewConvertListener;
import com.galleno.zjmall.view.nicedialog.ViewHolder;
import com.galleno.zjmall.viewgroup.VGUtil;
import com.galleno.zjmall.viewgroup.adapter.mul.MulTypeAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class GoodsDetailsActivity extends AbsActivity {
    public TextView mAddBuyTv;
    public TextView mAddCartTv;
    public RecyclerView mHotGoodsRv;
    public View headView;

    /**
     * Holds the views of the inflated header; created in initView, so every method that writes to
     * header widgets needs initView to have run first.
     */
    private GoodsDetailsHodel goodsDetailsHodel = null;
    /**
     * Set from the "commodityId" extra, or -1 when the Intent lacks it; that value is still sent
     * to the footprint, detail, comment, delivery and collect requests.
     */
    private int commodityId;//得到商品详情id
    /**
     * Start as Intent extras and are overwritten by showGoodsInfo once the detail response
     * arrives; the link click handler reads these fields at click time.
     */
    public String urlName;
    public String evaluatingUrl;


    /**
     * Passes only the id, so the "urlName" and "evaluatingUrl" extras are absent and
     * getStringExtra returns null for both in initView.
     */
    public static void startactivity(Activity activity, int id) {
        Intent intent = new Intent(activity, GoodsDetailsActivity.class);
        intent.putExtra("commodityId", id);
        activity.startActivity(intent);
    }

    /**
     * Also passes the link label and target, so the evaluation link row can be filled in before
     * the detail request returns.
     */
    public static void startactivity(Activity activity, int id,String urlName,String evaluatingUrl) {
        Intent intent = new Intent(activity, GoodsDetailsActivity.class);
        intent.putExtra("commodityId", id);
        intent.putExtra("urlName", urlName);
        intent.putExtra("evaluatingUrl", evaluatingUrl);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        mAddBuyTv = (TextView) findViewById(R.id.add_buy_tv);
        mAddCartTv = (TextView) findViewById(R.id.add_cart_tv);
        TextView title = findViewById(R.id.title_tv);
        setText(title, "商品详情");
        // Read before the footprint call below, which sends the id as a string, for example "42",
        // with the fixed kind value 1.
        commodityId = getIntent().getIntExtra("commodityId", -1);
        //足迹记录
        OkgoNet.getInstance().doFoot("" + commodityId, 1);
        // Inflated with no parent because it is not part of the activity layout; it is attached to
        // the grid adapter as a header view a few lines below.
        headView = LayoutInflater.from(this).inflate(R.layout.goodsdetails_head_layout, null);
        goodsDetailsHodel = new GoodsDetailsHodel(headView);
        mHotGoodsRv = (RecyclerView) findViewById(R.id.hot_goods_rv);
        // Two columns, so hot products are laid out in pairs beneath the full-width header.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        mHotGoodsRv.setLayoutManager(layoutManager);
        // The adapter is given commodityInfoList; getcommodityhotweek refills this same list
        // object with clear and addAll and then calls notifyDataSetChanged, rather than assigning
        // a new list to the field.
        newShopAdapter = new NewShopAdapter(commodityInfoList);
        // Clearing focusability keeps these nested views inside the RecyclerView header from
        // taking focus.
        goodsDetailsHodel.mEvaluationRv.setFocusable(false);
        goodsDetailsHodel.mbanner.setFocusable(false);

        goodsDetailsHodel.mwebview.setFocusable(false);
        // The header becomes adapter position 0, which is the target of the scroll-to-top button
        // below.
        newShopAdapter.addHeaderView(headView);
        mHotGoodsRv.setAdapter(newShopAdapter);

        findViewById(R.id.icon_scrolltop).setOnClickListener(view -> {
            mHotGoodsRv.scrollToPosition(0);
        });

        // Cart icon: stops when ObjectUtils.checkUser rejects the user; otherwise it calls
        // removeAll, opens MainActivity with the argument 1 and closes this screen.
        findViewById(R.id.icon_buycart).setOnClickListener(view -> {
            if (!ObjectUtils.checkUser(GoodsDetailsActivity.this)) return;
            removeAll();
            MainActivity.startActivity(GoodsDetailsActivity.this, 1);
            finish();
        });

        // Read after the header holder exists, because showevaluatingUrl writes to the holder's
        // views.
        urlName=getIntent().getStringExtra("urlName");
        evaluatingUrl=getIntent().getStringExtra("evaluatingUrl");
        showevaluatingUrl();

    }

    /**
     * Only shows and fills the link row; it never hides it. It runs once with the Intent values
     * and again from showGoodsInfo with server values, and each run replaces the click listener.
     * The listener reads the evaluatingUrl and urlName fields when clicked.
     */
    private void showevaluatingUrl(){
        if (ObjectUtils.checkStr(urlName)){
            goodsDetailsHodel.des_ll.setVisibility(View.VISIBLE);
            goodsDetailsHodel.mDesTv.setText(urlName);
            // Paint.setFlags replaces every paint flag with the underline flag alone, rather than
            // adding it to the existing flags.
            goodsDetailsHodel.mDesTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            goodsDetailsHodel.mDesTv.setOnClickListener(view -> {
                AgentWebActivity.startActivity(GoodsDetailsActivity.this,evaluatingUrl,urlName);
            });
        }
    }

    @Override
    public void setListener() {
        findViewById(R.id.left_arr_rl).setOnClickListener(view -> {
            finish();
        });

        // Share button: builds the share link from commodityId and a trailing "true" or "false"
        // segment taken from ifAddActivity; for example, id 42 in an activity gives a link ending
        // "/42/true".
        goodsDetailsHodel.mShareIamge.setOnClickListener(view -> {
            if (goodsDetailsInfo == null) return;
            ShareDialog shareDialog =
                    new ShareDialog(GoodsDetailsActivity.this);
            shareDialog.setTitle(goodsDetailsInfo.commodityName);
            String shareUrl;

            if (goodsDetailsInfo.ifAddActivity) {
                shareUrl = "http://www.mall.example/index.html#/goodsDetails/" + goodsDetailsInfo.commodityId + "/" + "true".trim();

            } else
                shareUrl = "http://www.mall.example/index.html#/goodsDetails/" + goodsDetailsInfo.commodityId + "/" + "false".trim();

            shareDialog.setUrl(shareUrl);
            shareDialog.show();


        });
        //优惠券
        goodsDetailsHodel.mPullRl.setOnClickListener(view -> {
            // Coupon row: storeCouponInfos is filled by getCoupon after the detail response. When
            // checkList accepts it the dialog opens; otherwise the status label is set to the
            // "none" text and nothing opens.
            if (ObjectUtils.checkList(storeCouponInfos)) {
                showCouponDialog();
            } else {
                goodsDetailsHodel.youhuijuanstatus_tv.setText("无");
            }
        });
        // The spec row opens SkuDialog without the login check that the buy and cart buttons
        // apply.
        goodsDetailsHodel.mSpeciRl.setOnClickListener(view -> {
            showSkuDialog();
        });

        // The buy-now and add-to-cart buttons open the same dialog with the same arguments; which
        // button was pressed is not passed to it here.
        mAddBuyTv.setOnClickListener(view -> {
            if (!ObjectUtils.checkUser(GoodsDetailsActivity.this)) return;
            //立即购买dialog
            showSkuDialog();
        });

        mAddCartTv.setOnClickListener(view -> {
            if (!ObjectUtils.checkUser(GoodsDetailsActivity.this)) return;
            //加入购物车
            showSkuDialog();
        });

        // Sends the current collected flag, so a collected item is removed from favourites and an
        // uncollected one is added.
        goodsDetailsHodel.mCollectionIamge.setOnClickListener(view -> {
            if (!ObjectUtils.checkUser(GoodsDetailsActivity.this)) return;
            PostCollected(goodsDetailsInfo.collected);
        });

        goodsDetailsHodel.mSeeAllRl.setOnClickListener(view -> {
            MyGoodsEvaluationsActivitiy.startactivity(GoodsDetailsActivity.this, "" + commodityId);
        });

        // Customer service needs shopId from the loaded details; the chat screen opens only after
        // the owner lookup succeeds.
        findViewById(R.id.server_tv).setOnClickListener(view -> {
            if (goodsDetailsInfo != null) {
                getShopOwnerId(goodsDetailsInfo.shopId);
            }
        });
    }

    /**
     * 获取店铺客服owner并打开聊天
     *
     * @param shopId
     */
    private void getShopOwnerId(int shopId) {
        // Posts the shop id. Success needs three non-null levels: response, data and inner data.
        // The owner value is then turned into a string and passed to MsgChatActivity to open the
        // chat.
        HttpParams params = new HttpParams();
        params.put("shopId", shopId);
        OkgoNet.getInstance().post("http://www.mall.example/pc/shop/shop-kfcustom-data.htm", params, new HoCallback<ShopOwnerModel>() {
            @Override
            public void handleSuccess(String msg, HoBaseResponse<ShopOwnerModel> mBasebean) {
                // A null at any level gets the same retry toast as a network failure, and no chat
                // is opened.
                if (mBasebean == null || mBasebean.data == null || mBasebean.data.data == null) {
                    ToastUtils.showToast("获取owner失败，请重试");
                    return;
                }
                // 获得owner表示成功
                MsgChatActivity.Companion.launch(GoodsDetailsActivity.this, String.valueOf(mBasebean.data.data.owner));
            }

            @Override
            public void onErrorResponse() {
                ToastUtils.showToast("获取owner失败，请重试");
            }
        });
    }

    //收藏
    private void PostCollected(boolean b) {
        // b is the current state: true selects the delete endpoint and false selects the insert
        // endpoint; the id sent is the activity's commodityId.
        HttpParams params = new HttpParams();
        params.put("commodityId", commodityId);
        String httpurl;
        if (b) {
            httpurl = "http://www.mall.example/app/collect/delete-collect.htm";
        } else {
            httpurl = "http://www.mall.example/app/collect/insert-collect.htm";
        }

        OkgoNet.getInstance().post(httpurl, params, new HoCallback<Object>() {

            @Override
            public void handleSuccess(String msg, HoBaseResponse<Object> mBasebean) {
                // The new state comes from the server message, not from b: only the exact
                // add-success text marks the item collected, and any other text, including a
                // removal message, marks it uncollected and updates the icon to match.
                String tmsg = ObjectUtils.getMsg(msg);
                if (tmsg.equals("收藏成功")) {
                    showImageResCollected(true);
                    goodsDetailsInfo.collected = true;
                } else {
                    showImageResCollected(false);
                    goodsDetailsInfo.collected = false;
                }
                ToastUtils.showToast(tmsg);
            }

            // A failed request changes neither the icon nor goodsDetailsInfo.collected.
            @Override
            public void onErrorResponse() {

            }
        });
    }

    /**
     * A fresh SkuDialog is built for this commodity with this activity and shown at the bottom
     * with height 330; the choices made in it land in SkuDialog's static fields.
     */
    private void showSkuDialog() {
        SkuDialog.init(commodityId, GoodsDetailsActivity.this).
                setPosition(Gravity.BOTTOM)
                .setHeight(330).show(getSupportFragmentManager());
    }

    /**
     * Joins every selected value across all selection groups, each followed by a comma, in map
     * iteration order; for example, groups holding "red" and "L" give "red,L," with a trailing
     * comma. An empty map restores the prompt text.
     */
    public void setSkuText() {
        if (!SkuDialog.tempSelectMap.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            Collection<Map<String, String>> mapcollection = SkuDialog.tempSelectMap.values();
            for (Map<String, String> map : mapcollection) {
                Collection<String> stringcollection = map.values();
                for (String str : stringcollection) {
                    sb.append(str).append(",");
                }
            }
            goodsDetailsHodel.select_sku_tv.setText("已选: " + sb.toString());

        } else {
            goodsDetailsHodel.select_sku_tv.setText("请选择商品规格");
        }
    }


    /**
     * Does nothing unless the user passes checkUser and ObjectUtils.checkStr accepts
     * SkuDialog.specId; number and specId are sent as the strings SkuDialog holds.
     */
    public void addCart() {
        if (!ObjectUtils.checkUser(GoodsDetailsActivity.this)) return;
        if (ObjectUtils.checkStr(SkuDialog.specId)) {
            List<CartResult> cartResults = new ArrayList<>();
            cartResults.add(new CartResult(SkuDialog.specId, SkuDialog.number, ""));

            // The request body is a JSON array with one CartResult2 entry, whose commodities list
            // holds one (number, specId) pair; it is serialised with Gson and sent as
            // orderItemsJson.
            List<CartResult2> cartResults2 = new ArrayList<>();
            CartResult2 cartResult2 = new CartResult2();
            List<CartResult2.CommoditiesBean> commoditiesBeanList = new ArrayList<>();
            commoditiesBeanList.add(new CartResult2.CommoditiesBean(SkuDialog.number, SkuDialog.specId));
            cartResult2.commodities = commoditiesBeanList;
            cartResults2.add(cartResult2);


            HttpParams params = new HttpParams();
            String requstjson = new Gson().toJson(cartResults2);
            params.put("orderItemsJson", requstjson);//商品规格id
            OkgoNet.getInstance().post("http://www.mall.example/app/car/add-new-user-cart.htm", params, new HoCallback<Object>() {


                @Override
                public void handleSuccess(String msg, HoBaseResponse<Object> mBasebean) {
                    // The success toast is shown for any success callback, without reading the
                    // response body; a failure shows the shared HoCallback.errtisp text.
                    ToastUtils.showToast("加入购物车成功");
                }

                @Override
                public void onErrorResponse() {
                    ToastUtils.showToast(HoCallback.errtisp);
                }
            });

        }
    }

    /**
     * 立即购买  结算页传入的参数是 ProductListBean
     */
    @Deprecated
    public void buyGoods2() {
        // Builds the checkout payload as one shop entry holding one product line, with the shop
        // total and split coupon price set to 0.
        if (!ObjectUtils.checkUser(GoodsDetailsActivity.this)) return;
        List<ProductListBean> productListBeans = new ArrayList<>();
        ProductListBean productlistbean = new ProductListBean();
        productlistbean.storetotalprice = 0;
        productlistbean.splitCouponPrice = 0;
        productlistbean.storeAvatar = goodsDetailsInfo.logoUrl;
        productlistbean.storeId = goodsDetailsInfo.shopId;
        productlistbean.storeName = goodsDetailsInfo.shopName;
        List<StoreListBean> StoreListBeans = new ArrayList<>();
        StoreListBean storeListBean = new StoreListBean();
        storeListBean.commodityId = goodsDetailsInfo.commodityId;
        storeListBean.commodityName = goodsDetailsInfo.commodityName;
        storeListBean.createDate = goodsDetailsInfo.createTime + "";
        storeListBean.sellingPrice = goodsDetailsInfo.sellingPrice;
        storeListBean.shopId = goodsDetailsInfo.shopId;
        // SkuDialog.number and specId must be numeric strings here, since Integer.parseInt throws
        // NumberFormatException otherwise.
        storeListBean.number = Integer.parseInt(SkuDialog.number);
        storeListBean.specId = Integer.parseInt(SkuDialog.specId);
        storeListBean.propertySign = SkuDialog.propertySign;
        storeListBean.propertyTitle = SkuDialog.propertyTitle;
        storeListBean.picUrl = goodsDetailsInfo.picUrl;
        StoreListBeans.add(storeListBean);
        productlistbean.setStoreList(StoreListBeans);


        productListBeans.add(productlistbean);
        // Common.newProductList is static, so clearing it before addAll replaces any product list
        // left there by an earlier checkout with this single entry.
        Common.newProductList.clear();
        Common.newProductList.addAll(productListBeans);


        Intent intent = new Intent(GoodsDetailsActivity.this, ConfirmOrderActivity.class);
        intent.putExtra("type", 1);
        // The total is the unit selling price times the chosen count; for example, a price of 20
        // with number "3" sends 60, with no coupon or delivery fee included.
        intent.putExtra("totalprice", goodsDetailsInfo.sellingPrice * Integer.parseInt(SkuDialog.number));
        intent.putExtra("goodsNunber", Integer.parseInt(SkuDialog.number));
        // When the order screen returns RESULT_OK, this detail screen closes as well; any other
        // result keeps it open.
        new AvoidOnResult(this).startForResult(intent, (resultCode, data) -> {
            if (resultCode == RESULT_OK) {
                finish();
            }
        });

    }

    //立即购买，结算页传入参数是CartRequstBean

    public void buyGoods() {
        // Unlike buyGoods2, this passes the order as JSON in the Intent rather than through a
        // static list: one CartRequstBean for the shop holding one (number, specId) pair, both
        // parsed as ints.
        if (!ObjectUtils.checkUser(GoodsDetailsActivity.this)) return;
        List<CartRequstBean> cartRequstBeans = new ArrayList<>();
        CartRequstBean cartrequstbean = new CartRequstBean();
        cartrequstbean.shopId = goodsDetailsInfo.shopId;
        List<CartRequstBean.CommoditiesBean> commoditiesBeans = new ArrayList<>();
        commoditiesBeans.add(new CartRequstBean.CommoditiesBean(Integer.parseInt(SkuDialog.number), Integer.parseInt(SkuDialog.specId)));
        cartrequstbean.commodities = commoditiesBeans;
        cartRequstBeans.add(cartrequstbean);

        Intent intent = new Intent(GoodsDetailsActivity.this, ConfirmOrderNewActivity.class);
        String requstjson = new Gson().toJson(cartRequstBeans);
        intent.putExtra("type", 1);
        // The same price-times-count total as buyGoods2; the count is parsed three times from the
        // same SkuDialog.number string.
        intent.putExtra("totalprice", goodsDetailsInfo.sellingPrice * Integer.parseInt(SkuDialog.number));
        intent.putExtra("goodsNunber", Integer.parseInt(SkuDialog.number));
        intent.putExtra("requst_json", requstjson);

        // As in buyGoods2, a RESULT_OK return from the order screen closes this screen too.
        new AvoidOnResult(this).startForResult(intent, (resultCode, data) -> {
            if (resultCode == RESULT_OK) {
                finish();
            }
        });

    }

    @Override
    public void initData() {
        // These two requests run independently; the coupon, delivery and hot-product requests
        // start only from inside the detail callback.
        getCommodityDetails();
        getgoodscomment();
    }

    /**
     * 1 第一步 ：得到商品详情
     */
    public GoodsDetailsModel.GoodsDetailsInfo goodsDetailsInfo = new GoodsDetailsModel.GoodsDetailsInfo();

    /**
     * Copied from the detail response and shown as the usage scope of shop coupons in the coupon
     * dialog; it stays empty until the details load.
     */
    String shopName = "";

    /**
     * Loads the product. Its success callback is the only place that replaces the placeholder
     * goodsDetailsInfo and starts the requests that depend on it.
     */
    private void getCommodityDetails() {
        HttpParams params = new HttpParams();
        params.put("commodityId", commodityId);

        OkgoNet.getInstance().post("http://www.mall.example/app/commodity/find-commodity.htm", params, new HoCallback<GoodsDetailsModel>() {

            @Override
            public void handleSuccess(String msg, HoBaseResponse<GoodsDetailsModel> mBasebean) {

                // The placeholder is replaced before the follow-up calls, because getCoupon,
                // getdeliverinfo and getcommodityhotweek read shopId and deliveryAddressId from
                // the new object.
                GoodsDetailsModel goodsDetailsModel = mBasebean.data;
                goodsDetailsInfo = goodsDetailsModel.data;
                shopName = goodsDetailsInfo.shopName;
                //设置轮播
                List<String> list1 = goodsDetailsInfo.pictureList;
                showBrand(list1);
                getCoupon(goodsDetailsInfo.shopId + "");
                showImageResCollected(goodsDetailsInfo.collected);
                showGoodsInfo();
                getdeliverinfo(goodsDetailsInfo.deliveryAddressId);
                getcommodityhotweek();
            }

            @Override
            public void onErrorResponse() {
                Log.d("", "");
                // On failure only a toast is shown; the placeholder info stays, and no coupon,
                // delivery or hot-product request is made.
                ToastUtils.showToast(HoCallback.errtisp);
            }

        });

    }

    /**
     * 2 获取邮费
     */
    private void getdeliverinfo(String deliveryAddressId) {
        // The fee request combines this commodity, the product's delivery address id and the
        // static province and city held by MainActivity.
        HttpParams params = new HttpParams();
        params.put("commodityId", commodityId);
        params.put("deliveryAddressId", deliveryAddressId);
        params.put("province", MainActivity.province);
        params.put("city", MainActivity.city);

        OkgoNet.getInstance().post("http://www.mall.example/app/commodity/get-deliver-info.htm", params, new HoCallback<DeliveryModel>() {
            @Override
            public void handleSuccess(String msg, HoBaseResponse<DeliveryModel> mBasebean) {
                DeliveryModel deliveryModel = mBasebean.data;
                DeliveryModel.DataBean dataBean = deliveryModel.data;

                // Only the exact strings "0" and "0.00" count as free shipping; any other value is
                // prefixed with the currency sign, so "0.0" would be shown as "¥0.0".
                if ("0".equals(dataBean.deliverPrice) || "0.00".equals(dataBean.deliverPrice)) {
                    goodsDetailsHodel.youfei_tv.setText("包邮");
                } else {
                    goodsDetailsHodel.youfei_tv.setText("¥" + dataBean.deliverPrice);
                }
            }

            // A failed fee request leaves the fee label unchanged.
            @Override
            public void onErrorResponse() {

            }
        });

    }

    /**
     * 3 店铺商
     */
    List<CommodityModel.CommodityInfo> commodityInfoList = new ArrayList<>();
    /**
     * Created in initView; getcommodityhotweek calls notifyDataSetChanged on it.
     */
    NewShopAdapter newShopAdapter;

    /**
     * Sends the product's shopId under the "kindId" parameter name.
     */
    private void getcommodityhotweek() {
        HttpParams params = new HttpParams();
        params.put("kindId", goodsDetailsInfo.shopId);
        OkgoNet.getInstance().post("http://www.mall.example/app/commodity/grid-commodity-hot-week-data.htm", params, new HoCallback<CommodityModel>() {

            @Override
            public void handleSuccess(String msg, HoBaseResponse<CommodityModel> mBasebean) {
                CommodityModel mode = mBasebean.data;
                // The grid is refreshed only when checkList accepts the result; an empty or
                // rejected result leaves the earlier items in place.
                if (ObjectUtils.checkList(mode.data)) {
                    commodityInfoList.clear();
                    commodityInfoList.addAll(mode.data);
                    newShopAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onErrorResponse() {

            }
        });
    }

    /**
     * 4. 获取评论
     */
    private void getgoodscomment() {
        // Requests comments for this commodity with pageRows fixed at 1.
        String httpurl = "http://www.mall.example/app/commodity/comment/grid-comment-data.htm";
        HttpParams params = new HttpParams();
        params.put("commodityId", commodityId);
        params.put("pageRows", 1);
        OkgoNet.getInstance().post(httpurl, params, new HoCallback<GoodsCommentModel>() {

            @Override
            public void handleSuccess(String msg, HoBaseResponse<GoodsCommentModel> mBasebean) {
                GoodsCommentModel goodsCommentModel = mBasebean.data;
                List<GoodsCommentModel.ListBean> commodityList = goodsCommentModel.data.list;

                // The layout manager and adapter are attached only when the list passes checkList;
                // otherwise the evaluation list keeps no adapter.
                if (ObjectUtils.checkList(commodityList)) {
                    MyGoodsEvaluationsAdapter adapter = new MyGoodsEvaluationsAdapter(commodityList);
                    goodsDetailsHodel.mEvaluationRv.setLayoutManager(LayoutManagerUtils.getlayoutManager_V(GoodsDetailsActivity.this));
                    goodsDetailsHodel.mEvaluationRv.setAdapter(adapter);
                }
            }

            @Override
            public void onErrorResponse() {

            }
        });
    }

    /**
     * Fills the header from goodsDetailsInfo. It is called only from the detail callback, after
     * goodsDetailsInfo has been replaced.
     */
    private void showGoodsInfo() {

        // Server values replace the Intent extras and are applied again through showevaluatingUrl.
        urlName=goodsDetailsInfo.urlName;
        evaluatingUrl=goodsDetailsInfo.evaluatingUrl;
        showevaluatingUrl();


        //设置价格
        if (goodsDetailsInfo.ifAddActivity) {
            // mPrice1Tv always shows the min–max price range; mPrice2Tv shows the activity range
            // when ifAddActivity is set and the cost-price range otherwise, for example "¥10～¥20".
            goodsDetailsHodel.mPrice2Tv.setText("¥" + goodsDetailsInfo.minActivityPrice + "～" + "¥" + goodsDetailsInfo.maxActivityPrice);
            goodsDetailsHodel.mPrice1Tv.setText("¥" + goodsDetailsInfo.minPrice + "～" + "¥" + goodsDetailsInfo.maxPrice);
        } else {
            goodsDetailsHodel.mPrice2Tv.setText("¥" + goodsDetailsInfo.minCostPrice + "～" + "¥" + goodsDetailsInfo.maxCostPrice);
            goodsDetailsHodel.mPrice1Tv.setText("¥" + goodsDetailsInfo.minPrice + "～" + "¥" + goodsDetailsInfo.maxPrice);
        }
//设置名字
        TextUtils.setText(this, goodsDetailsHodel.commodityName_tv, goodsDetailsInfo.activityLabel, goodsDetailsInfo.commodityName);
        // setFlags replaces all paint flags, leaving the second price with strike-through only.
        goodsDetailsHodel.mPrice2Tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // logoUrl is treated as a path and prefixed with the site root before Glide loads it,
        // using the application's shared request options.
        Glide.with(this).load("http://www.mall.example" + goodsDetailsInfo.logoUrl).apply(ZjmallApplication.getContext().getRequestOptions()).into(goodsDetailsHodel.mStoreIamge);
        goodsDetailsHodel.mStoreNameTv.setText(goodsDetailsInfo.shopName);
        //进店铺
        goodsDetailsHodel.mEnterstoreTv.setOnClickListener(view -> {
            // The shop id is passed as a string, read from goodsDetailsInfo when the button is
            // clicked.
            StoreDetailsActivity.startactivity(GoodsDetailsActivity.this, "" + goodsDetailsInfo.shopId);
        });

        String html = getHtmlData(goodsDetailsInfo.commodityExplain);
        // The wrapped description is loaded with null base and history URLs, as UTF-8 HTML.
        goodsDetailsHodel.mwebview.loadDataWithBaseURL(null, "" + html, "text/html", "utf-8", null);
    }

    /**
     * 获取HTML数据，让图片特效适应屏幕
     *
     * @param bodyHTML
     * @return html
     */
    private String getHtmlData(String bodyHTML) {

        // The viewport meta and the img max-width rule scale description images down to the
        // WebView width; bodyHTML is inserted without escaping, and a null body becomes the text
        // "null" through string concatenation.
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head>";
        return head + "<body>" + bodyHTML + "</body></html>";
    }

    private void showImageResCollected(boolean collected) {
        // Only the icon changes here; callers update goodsDetailsInfo.collected themselves.
        if (collected) {
            goodsDetailsHodel.mCollectionIamge.setImageResource(R.mipmap.icon_collected_y);
        } else {
            goodsDetailsHodel.mCollectionIamge.setImageResource(R.mipmap.icon_collec);
        }
    }

    /**
     * 设置轮播图片
     *
     * @param list 图片url
     */
    private void showBrand(List<String> list) {
        // A null or empty picture list skips the banner setup completely, so no images, loader or
        // start call are applied.
        if (list == null || list.isEmpty()) {
            return;
        }
        goodsDetailsHodel.mbanner.setImages(list);
        goodsDetailsHodel.mbanner.setIndicatorGravity(6);

        goodsDetailsHodel.mbanner.setImageLoader(new BannerImgLoader(this));
        // start is called after the images and loader are set.
        goodsDetailsHodel.mbanner.start();
        //设置点击监听
        goodsDetailsHodel.mbanner.setOnBannerListener((position) -> {

        });
    }

    /**
     * 得到优惠券
     */
    List<StoreCouponModel.StoreCouponInfo> storeCouponInfos = new ArrayList<>();

    /**
     * shopId comes from an int converted to a string, and it is added as a parameter only when
     * ObjectUtils.checkStr accepts it.
     */
    private void getCoupon(String shopId) {
        HttpParams params = new HttpParams();

        if (ObjectUtils.checkStr(shopId))
            params.put("shopId", shopId);

        OkgoNet.getInstance().post("http://www.mall.example/app/coupon/grid-infra-coupon.htm", params, new HoCallback<StoreCouponModel>() {
            @Override
            public void handleSuccess(String msg, HoBaseResponse<StoreCouponModel> mBasebean) {
                // The field is replaced with the response list, and the coupon dialog later builds
                // its rows from it. The "none" label is set only when checkList rejects the list;
                // otherwise the label is left as it was.
                storeCouponInfos = mBasebean.data.data;
                if (!ObjectUtils.checkList(storeCouponInfos)) {
                    goodsDetailsHodel.youhuijuanstatus_tv.setText("无");
                }

            }

            @Override
            public void onErrorResponse() {
                // A failed request only logs, so storeCouponInfos stays as before.
                Log.d("", "");
            }
        });
    }

    /**
     * Shows a bottom dialog in which VGUtil inflates one row per entry of storeCouponInfos into
     * the layout's LinearLayout; the confirm view only dismisses the dialog.
     */
    public void showCouponDialog() {
        NiceDialog.init()
                .setLayoutId(R.layout.vg_coupons_item)     //设置dialog布局文件

                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                        LinearLayout viewGroup = holder.getView(R.id.linearLayout);
                        View confim_tv = holder.getView(R.id.confirm_tv);
                        confim_tv.setOnClickListener(view -> {
                            dialog.dismiss();
                        });
                        new VGUtil.Builder().
                                setParent(viewGroup).
                                setAdapter(new MulTypeAdapter<StoreCouponModel.StoreCouponInfo>(GoodsDetailsActivity.this, storeCouponInfos) {
                                    @Override
                                    public void onBindViewHolder(ViewGroup parent, com.galleno.zjmall.viewgroup.ViewHolder holder, StoreCouponModel.StoreCouponInfo storeCouponInfo, int position) {
                                        // status_tv and status_tv1 look up the same view id, so
                                        // both refer to the one status label of this row.
                                        final TextView status_tv = (TextView) holder.getView(R.id.status_tv);
                                        TextView price1_tv = (TextView) holder.getView(R.id.price1_tv);
                                        price1_tv.setText("¥" + storeCouponInfo.couponPrice);
                                        TextView name_tv = (TextView) holder.getView(R.id.name_tv);
                                        name_tv.setText(storeCouponInfo.couponName);
                                        TextView conditions_tv = (TextView) holder.getView(R.id.conditions_tv);
                                        conditions_tv.setText("满" + storeCouponInfo.useConditions + "元可使用");
                                        TextView status_tv1 = (TextView) holder.getView(R.id.status_tv);
                                        TextView time_tv = (TextView) holder.getView(R.id.time_tv);
                                        time_tv.setText("有效期：" + storeCouponInfo.createTime + "-" + storeCouponInfo.expireTime);
                                        TextView scope_tv = (TextView) holder.getView(R.id.scope_tv);
                                        // couponType 1 shows the shop's name as the scope; every
                                        // other type shows the platform scope.
                                        if (storeCouponInfo.couponType == 1) {
                                            scope_tv.setText("使用范围：" + shopName);
                                        } else {
                                            scope_tv.setText("使用范围：平台");
                                        }

                                        // There are three row states: claimed (ifGet) shows the
                                        // claimed text in muted colours; unclaimed but broughtOut
                                        // uses the same muted colours but keeps the claim text;
                                        // any other coupon uses the highlight colours with the
                                        // claim text.
                                        if (storeCouponInfo.ifGet) {
                                            status_tv.setText("已领取");
                                            status_tv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_gray_xu));
                                            price1_tv.setTextColor(Color.parseColor("#ffffffff"));
                                            name_tv.setTextColor(Color.parseColor("#ffcccccc"));
                                            conditions_tv.setTextColor(Color.parseColor("#ffcccccc"));
                                            status_tv1.setTextColor(Color.parseColor("#ffcccccc"));
                                            time_tv.setTextColor(Color.parseColor("#ffcccccc"));
                                            scope_tv.setTextColor(Color.parseColor("#ffcccccc"));
                                        } else {
                                            if (storeCouponInfo.broughtOut) {
                                                status_tv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_gray_xu));
                                                price1_tv.setTextColor(Color.parseColor("#ffffffff"));
                                                name_tv.setTextColor(Color.parseColor("#ffcccccc"));
                                                conditions_tv.setTextColor(Color.parseColor("#ffcccccc"));
                                                status_tv1.setTextColor(Color.parseColor("#ffcccccc"));
                                                time_tv.setTextColor(Color.parseColor("#ffcccccc"));
                                                scope_tv.setTextColor(Color.parseColor("#ffcccccc"));

                                            } else {
                                                price1_tv.setTextColor(Color.parseColor("#ffffffff"));
                                                name_tv.setTextColor(Color.parseColor("#E72027"));
                                                conditions_tv.setTextColor(Color.parseColor("#E72027"));
                                                status_tv1.setTextColor(Color.parseColor("#E72027"));
                                                time_tv.setTextColor(Color.parseColor("#ff333333"));
                                                scope_tv.setTextColor(Color.parseColor("#ff333333"));
                                            }

                                            status_tv.setText("领取");

                                        }
                                        // The click only needs ObjectUtils.getUserInfo to be
                                        // non-null, not checkUser; already claimed coupons send
                                        // nothing, while broughtOut rows still send the claim
                                        // request.
                                        holder.getView(R.id.status_tv).setOnClickListener(view -> {
                                            if (ObjectUtils.getUserInfo() == null) {
                                                ToastUtils.showToast("请先登录");
                                                return;
                                            }
                                            if (!storeCouponInfo.ifGet) {
                                                HttpParams params = new HttpParams();
                                                params.put("infraCouponId", storeCouponInfo.infraCouponId);
                                                OkgoNet.getInstance().post("http://www.mall.example/app/coupon/get-infra-user-coupon.htm", params, new HoCallback<StoreCouponModel>() {
                                                    @Override
                                                    public void handleSuccess(String msg, HoBaseResponse<StoreCouponModel> mBasebean) {
                                                        ToastUtils.showToast("领取优惠券成功！");
                                                        // Marks the list entry at this row's position as
                                                        // claimed, so reopening the dialog renders it in the
                                                        // claimed state; only the current row's background
                                                        // and text are changed, and its colours stay as they
                                                        // were.
                                                        storeCouponInfos.get(position).ifGet = true;
                                                        status_tv.setBackground(GoodsDetailsActivity.this.getResources().getDrawable(R.drawable.bg_giry_xuradius2));
                                                        status_tv.setText("已领取");
                                                    }

                                                    @Override
                                                    public void onErrorResponse() {

                                                    }
                                                });
                                            }
                                        });
                                    }

                                }).build().bind();
                    }
                })
                .setPosition(Gravity.BOTTOM)
                .setHeight(330)
                .show(getSupportFragmentManager());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // SkuDialog keeps its selection in static fields read by this activity; mDestroy is called
        // after super.onDestroy when this screen is torn down.
        SkuDialog.mDestroy();
    }

    @Override
    public int getLayoutId() {
        // Layout for the activity; it holds the title, buttons and the hot-goods RecyclerView that
        // the header is added to.
        return R.layout.goodsdetails_activity;
    }
}
