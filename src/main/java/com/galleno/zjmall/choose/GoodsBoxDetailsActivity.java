/*
 * Shows one product suit (bundle) fetched by suitId and lets the user pick a spec for each item,
 * then add the selection to the cart or buy it at once. initData reads the id and calls
 * getfindcommoditysuit, whose success handler stores boxDetailsInfo and fans out to showHotGoods,
 * showbanner, getdeliverinfo and getCoupon to fill the views held by goodsBoxDetailsHodel. Picking
 * a spec goes through showSku, which remembers positon and opens BoxSkuDialog; setSpeac later
 * copies that dialog's static fields into the list entry, records it in the adapter's goodsmap and
 * recomputes the combined price in setDaPrice. Both purchase buttons need at least two entries in
 * goodsmap and serialize them with Gson, and most handlers do nothing until the detail response
 * has arrived.
 */
package com.galleno.zjmall.choose;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.widget.NestedScrollView;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.orhanobut.hawk.Hawk;
import com.galleno.zjmall.AgentWebActivity;
import com.galleno.zjmall.MainActivity;
import com.galleno.zjmall.R;
import com.galleno.zjmall.base.AbsActivity;
import com.galleno.zjmall.base.ZjmallApplication;
import com.galleno.zjmall.cart.requstmodel.CartRequstBean;
import com.galleno.zjmall.choose.test2.GoodsBoxDetailsAdapter;
import com.galleno.zjmall.entity.EventBusModel;
import com.galleno.zjmall.http.HoBaseResponse;
import com.galleno.zjmall.http.HoCallback;
import com.galleno.zjmall.http.OkgoNet;
import com.galleno.zjmall.login.LoginActivity;
import com.galleno.zjmall.model.BoxDetailsModel;
import com.galleno.zjmall.model.DeliveryModel;
import com.galleno.zjmall.model.StoreCouponModel;
import com.galleno.zjmall.model.UserModel;
import com.galleno.zjmall.order.ConfirmOrderNewActivity;
import com.galleno.zjmall.order.MyGoodsEvaluationsActivitiy;
import com.galleno.zjmall.order.resultdata.CartResult;
import com.galleno.zjmall.order.resultdata.CartResult3;
import com.galleno.zjmall.utils.ActivityManager;
import com.galleno.zjmall.utils.HomeImageLoader;
import com.galleno.zjmall.utils.LayoutManagerUtils;
import com.galleno.zjmall.utils.LogUtil;
import com.galleno.zjmall.utils.ObjectUtils;
import com.galleno.zjmall.utils.ToastUtils;
import com.galleno.zjmall.utils.avoidonresult.AvoidOnResult;
import com.galleno.zjmall.view.nicedialog.BaseNiceDialog;
import com.galleno.zjmall.view.nicedialog.BoxSkuDialog;
import com.galleno.zjmall.view.nicedialog.NiceDialog;
import com.galleno.zjmall.view.nicedialog.ShareDialog;
import com.galleno.zjmall.view.nicedialog.ViewConvertListener;
import com.galleno.zjmall.view.nicedialog.ViewHolder;
import com.galleno.zjmall.viewgroup.VGUtil;
import com.galleno.zjmall.viewgroup.adapter.mul.MulTypeAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen for a single suit; its state is filled in asynchronously by the network callbacks below,
 * so fields start empty or null.
 */
public class GoodsBoxDetailsActivity extends AbsActivity {


    /**
     * Holds the page's views; setListener and every response handler dereference it, so it must be
     * created in initView before they run.
     */
    GoodsBoxDetailsHodel goodsBoxDetailsHodel = null;


    /**
     * Replaced by the server's item list in showHotGoods; the same list object is handed to the
     * adapter and indexed by positon in setSpeac, so edits here show up in the adapter.
     */
    List<BoxDetailsModel.CommoditySuitSnapshotBean> commoditySuitSnapshot = new ArrayList<>();
    /**
     * Replaced wholesale by getCoupon; showCouponDialog reads the field when the dialog view is
     * built, so it shows whatever the latest response stored, or an empty list before that.
     */
    List<StoreCouponModel.StoreCouponInfo> storeCouponInfos = new ArrayList<>();
    TextView da_price_tv;

    /**
     * Index into commoditySuitSnapshot of the item whose spec dialog was last opened; -1 means
     * none has been opened and makes setSpeac a no-op.
     */
    private int positon = -1;
    NestedScrollView scrollView;


    /**
     * Null until the suit detail request succeeds; the share, store, collect and purchase handlers
     * return early while it is null.
     */
    private BoxDetailsModel.BoxDetailsInfo boxDetailsInfo;

    /**
     * Passes the suit id as an int extra under "suitId", which initData reads back with a default
     * of 0.
     */
    public static void startactivity(Activity activity,int suitId) {
        Intent intent = new Intent(activity, GoodsBoxDetailsActivity.class);
        intent.putExtra("suitId",suitId);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.goodsboxdetails_activity;
    }

    @Override
    public void initView() {
        goodsBoxDetailsHodel = new GoodsBoxDetailsHodel(this);
        setText(findViewById(R.id.title_tv),"套装详情");
        da_price_tv = findViewById(R.id.da_price_tv);

    }


    /**
     * Looks up the stored "userInfo" in Hawk; when it is absent the login screen is opened and
     * false returned so the caller can stop. The click handlers below use ObjectUtils.checkUser
     * instead of this method.
     */
    public static boolean checkUser(Activity activity){
        UserModel.UserInfo userInfo = Hawk.get("userInfo");
        if(userInfo==null){
            LoginActivity.startActivity(activity);
            return false;
        }else{
            return true;
        }
    }
    @Override
    public void setListener() {
        scrollView = findViewById(R.id.scrollView);
        GoodsBoxDetailsActivity activity = this;

        // Customer service chat opens in the web activity only for a logged-in user.
        findViewById(R.id.server_tv).setOnClickListener(v -> {
            if(!ObjectUtils.checkUser(activity))return;
            AgentWebActivity.startActivity(activity,"http://p.qiao.baidu.com/cps/chat?siteId=YOUR_SITE_ID&userId=YOUR_USER_ID","客服咨询");
        });

        findViewById(R.id.icon_scrolltop).setOnClickListener(v -> {
            scrollView.scrollTo(0,0);
        });

        // Closes Goods2BoxActivity through ActivityManager, posts EventBusModel with code 21 for
        // its subscribers, then finishes this page.
        findViewById(R.id.icon_buycart).setOnClickListener(v -> {
            if(!ObjectUtils.checkUser(activity))return;
            ActivityManager.getAcitivityManager().finishActivity(Goods2BoxActivity.class);
            EventBus.getDefault().post(new EventBusModel(21));
            activity.finish();
        });
        findViewById(R.id.goodspingjia_tv).setOnClickListener(v -> {
            // Reviews are requested for all items of the suit at once as a comma-separated id
            // string.
            if(ObjectUtils.checkList(commoditySuitSnapshot)){
                StringBuilder stringBuilder = new StringBuilder();
                for(BoxDetailsModel.CommoditySuitSnapshotBean suitSnapshotBean:commoditySuitSnapshot){
                    stringBuilder.append(suitSnapshotBean.commodityId);
                    stringBuilder.append(",");
                }
                // Drops the trailing comma the loop leaves: ids 5 and 9 build "5,9," and are sent
                // as "5,9".
                MyGoodsEvaluationsActivitiy.startactivity(activity,stringBuilder.toString().substring(0,stringBuilder.toString().length()-1));
            }else{
                ToastUtils.showToast("暂无商品评价");
            }

        });
        findViewById(R.id.left_arr_rl).setOnClickListener(v -> {
            activity.finish();
        });

        // Shares the suit name with a link whose last path segment is the suit id.
        goodsBoxDetailsHodel.mShareIamge.setOnClickListener(v -> {
            if(boxDetailsInfo==null)return;
            ShareDialog shareDialog = new ShareDialog(activity);
            shareDialog.setTitle(boxDetailsInfo.suitName);
            shareDialog.setUrl("http://share.example/index.html#/suitDetail/"+boxDetailsInfo.suitId);
            shareDialog.show();
        });
        goodsBoxDetailsHodel.mPullRl.setOnClickListener(v -> {
            showCouponDialog();
        });

        goodsBoxDetailsHodel.mAddCartTv.setOnClickListener(v -> {
            if(!ObjectUtils.checkUser(activity))return;
            if(goodsBoxDetailsAdapter==null)return;
            if(boxDetailsInfo==null)return;
            // The size check alone also covers the empty map; fewer than two chosen items stops
            // with a toast and no request.
            if(goodsBoxDetailsAdapter.goodsmap.isEmpty()||goodsBoxDetailsAdapter.goodsmap.size()<2){
                ToastUtils.showToast("请至少选择2个商品");
                return;
            }
            List<CartResult> skus = new ArrayList<>();
            List<CartResult3> resultitems = new ArrayList<>();
            CartResult3 cartResult3 = new CartResult3();
            List<CartResult3.SuitSnapshotBean> list = new ArrayList<>();

            // Each chosen entry still carrying the placeholder propertySign has no spec picked
            // yet; the handler returns at the first such entry, before anything is sent.
            for(Map.Entry<String,BoxDetailsModel.CommoditySuitSnapshotBean> o:goodsBoxDetailsAdapter.goodsmap.entrySet()){
                BoxDetailsModel.CommoditySuitSnapshotBean snapshotBean = o.getValue();
                if("选择产品规格".equals(snapshotBean.propertySign)){
                    ToastUtils.showToast("请选择规格");
                    return;
                }
                skus.add(new CartResult(snapshotBean.specId,""+snapshotBean.number,snapshotBean.propertySnapshotId));

                CartResult3.SuitSnapshotBean snapshotBean1 = new CartResult3.SuitSnapshotBean();
                snapshotBean1.number = snapshotBean.number;
                snapshotBean1.propertySnapshotId = snapshotBean.propertySnapshotId;
                snapshotBean1.specId = snapshotBean.specId;
                list.add(snapshotBean1);
            }

            // All chosen items go into one SuitCommoditiesBean for this suitId inside one
            // CartResult3, so the posted JSON is a one-element array.
            List<CartResult3.SuitCommoditiesBean> suitCommodities = new ArrayList<>();
            CartResult3.SuitCommoditiesBean suitCommoditiesBean = new CartResult3.SuitCommoditiesBean();
            suitCommoditiesBean.suitId = suitId;
            suitCommoditiesBean.suitSnapshot = list;
            suitCommodities.add(suitCommoditiesBean);
            cartResult3.suitCommodities = suitCommodities;


            resultitems.add(cartResult3);

            HttpParams params = new HttpParams();
            // The cart endpoint receives the whole selection as the JSON string parameter
            // orderItemsJson.
            params.put("orderItemsJson",new Gson().toJson(resultitems));
            OkgoNet.getInstance().post("http://www.mall.example/app/car/add-new-user-cart.htm", params, new HoCallback<Object>() {
                @Override
                public void handleSuccess(String t, HoBaseResponse<Object> response) {
                    ToastUtils.showToast("加入购物车成功");
                }

                @Override
                public void onErrorResponse() {
                    ToastUtils.showToast(HoCallback.errtisp);
                }
            });

        });
        // Buy-now path: same login, loaded-data and two-item checks as add-to-cart, but builds
        // CartRequstBean tagged with the suit's shopId for the order confirmation screen.
        goodsBoxDetailsHodel.mAddBuyTv.setOnClickListener(v -> {
            if(!ObjectUtils.checkUser(activity))return;
            if(goodsBoxDetailsAdapter==null)return;
            if(boxDetailsInfo==null)return;
            if(goodsBoxDetailsAdapter.goodsmap.isEmpty()||goodsBoxDetailsAdapter.goodsmap.size()<2){
                ToastUtils.showToast("请至少选择2个商品");
                return;
            }
            List<CartRequstBean> list = new ArrayList<>();
            CartRequstBean cartRequstBean = new CartRequstBean();
            cartRequstBean.shopId = boxDetailsInfo.shopId;
            List<CartRequstBean.SuitCommoditiesBean> suitCommodities = new ArrayList<>();
            CartRequstBean.SuitCommoditiesBean suitCommoditiesBean = new CartRequstBean.SuitCommoditiesBean();
            suitCommoditiesBean.suitId = suitId+"";
            // list1 is attached to the bean before the loop fills it, so the items added below end
            // up inside the serialized request.
            List<CartRequstBean.SuitSnapshotBean> list1 = new ArrayList<>();
            suitCommoditiesBean.suitSnapshot = list1;
            suitCommodities.add(suitCommoditiesBean);
            cartRequstBean.suitCommodities = suitCommodities;
            list.add(cartRequstBean);

            for(Map.Entry<String,BoxDetailsModel.CommoditySuitSnapshotBean> o:goodsBoxDetailsAdapter.goodsmap.entrySet()){
                BoxDetailsModel.CommoditySuitSnapshotBean snapshotBean = o.getValue();

                // Here a missing spec is detected by specId failing checkStr; specId is then
                // parsed as an int, so it must hold a numeric string.
                if(!ObjectUtils.checkStr(snapshotBean.specId)){
                    ToastUtils.showToast("请选择规格");
                    return;
                }
                list1.add(new CartRequstBean.SuitSnapshotBean(snapshotBean.number,snapshotBean.propertySnapshotId,Integer.parseInt(snapshotBean.specId)));
            }


            String requstjson = new Gson().toJson(list);
            LogUtil.e("boxsku",requstjson);
            Intent intent = new Intent(activity, ConfirmOrderNewActivity.class);
            // Type 4 and the request JSON are the extras ConfirmOrderNewActivity receives for this
            // suit order.
            intent.putExtra("type",4);
            intent.putExtra("requst_json",requstjson);
            AvoidOnResult avoidOnResult = new AvoidOnResult(activity);
            // AvoidOnResult delivers the confirmation screen's result to this lambda; only
            // RESULT_OK closes this page, any other result leaves it open.
            avoidOnResult.startForResult(intent, (resultCode, data) -> {
                if(resultCode== Activity.RESULT_OK){
                    activity.finish();
                }
            });
        });
        goodsBoxDetailsHodel.mEnterstoreTv.setOnClickListener(v -> {
           if(boxDetailsInfo==null)return;
           StoreDetailsActivity.startactivity(activity,boxDetailsInfo.shopId+"");
        });
        // The current collected flag decides whether PostCollected removes or adds the favourite.
        goodsBoxDetailsHodel.mCollectionIamge.setOnClickListener(v -> {
            if(boxDetailsInfo==null)return;
            PostCollected(boxDetailsInfo.collected);
        });

        goodsBoxDetailsHodel.mEvaluateRl.setOnClickListener(v -> {
        });

    }



    /**
     * Opens a bottom dialog of height 330 whose rows are bound from storeCouponInfos into the
     * layout's LinearLayout through VGUtil and MulTypeAdapter; the confirm button only dismisses
     * it.
     */
    public void showCouponDialog(){
        NiceDialog.init()
                .setLayoutId(R.layout.vg_coupons_item)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                        LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.linearLayout);
                        holder.getView(R.id.confirm_tv).setOnClickListener(v -> {
                            dialog.dismiss();
                        });
                        new VGUtil.Builder()
                                .setParent(linearLayout)
                                .setAdapter(new MulTypeAdapter<StoreCouponModel.StoreCouponInfo>(GoodsBoxDetailsActivity.this,storeCouponInfos) {
                                    @Override
                                    public void onBindViewHolder(ViewGroup parent, com.galleno.zjmall.viewgroup.ViewHolder holder, StoreCouponModel.StoreCouponInfo model, int position) {
                                        TextView statusTv =  (TextView)holder.getView(R.id.status_tv);
                                        TextView price1Tv = (TextView)holder.getView(R.id.price1_tv);
                                        price1Tv.setText("¥"+model.couponPrice);
                                        TextView name_tv = (TextView)holder.getView(R.id.name_tv);
                                        name_tv.setText(model.couponName);
                                        TextView conditions_tv = (TextView)holder.getView(R.id.conditions_tv);
                                        conditions_tv.setText("满"+model.useConditions+"元可使用");
                                        TextView status_tv = (TextView)holder.getView(R.id.status_tv);
                                        TextView time_tv = (TextView)holder.getView(R.id.time_tv);
                                        TextView scope_tv = (TextView)holder.getView(R.id.scope_tv);
                                        // couponType 1 is labelled as a shop coupon; every other
                                        // value is labelled as a platform coupon.
                                        if(model.couponType==1){
                                            scope_tv.setText("使用范围：商家");
                                        }else{
                                            scope_tv.setText("使用范围：平台");
                                        }
                                        // ifGet picks the greyed "already claimed" styling;
                                        // otherwise the row gets the active red styling and a
                                        // claim button.
                                        if(model.ifGet){
                                            statusTv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_gray_xu));
                                            statusTv.setText("已领取");
                                            price1Tv.setTextColor(Color.parseColor("#ffffffff"));
                                            name_tv.setTextColor(Color.parseColor("#ffcccccc"));
                                            conditions_tv.setTextColor(Color.parseColor("#ffcccccc"));
                                            status_tv.setTextColor(Color.parseColor("#ffcccccc"));
                                            time_tv.setTextColor(Color.parseColor("#ffcccccc"));
                                            scope_tv.setTextColor(Color.parseColor("#ffcccccc"));
                                        }else{
                                            statusTv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_rectangle_xuradius2));
                                            statusTv.setText("领取");
                                            price1Tv.setTextColor(Color.parseColor("#ffffffff"));
                                            name_tv.setTextColor(Color.parseColor("#E72027"));
                                            conditions_tv.setTextColor(Color.parseColor("#E72027"));
                                            status_tv.setTextColor(Color.parseColor("#E72027"));
                                            time_tv.setTextColor(Color.parseColor("#ff333333"));
                                            scope_tv.setTextColor(Color.parseColor("#ff333333"));
                                        }


                                        // Claiming is only attempted for a coupon not yet claimed;
                                        // on success the list entry at this position is marked so
                                        // a reopened dialog shows it claimed, and the button is
                                        // restyled in place. Failures are silently ignored.
                                        holder.getView(R.id.status_tv).setOnClickListener(v -> {
                                            if(!model.ifGet) {
                                                HttpParams httpParams = new HttpParams();
                                                httpParams.put("infraCouponId", model.infraCouponId);
                                                OkgoNet.getInstance().post("http://www.mall.example/app/coupon/get-infra-user-coupon.htm", httpParams, new HoCallback<StoreCouponModel>() {
                                                    @Override
                                                    public void handleSuccess(String t, HoBaseResponse<StoreCouponModel> response) {
                                                        ToastUtils.showToast("领取优惠券成功！");
                                                        storeCouponInfos.get(position).ifGet = true;
                                                        statusTv.setBackground(GoodsBoxDetailsActivity.this.getResources().getDrawable(R.drawable.bg_giry_xuradius2));
                                                        statusTv.setText("已领取");

                                                    }

                                                    @Override
                                                    public void onErrorResponse() {

                                                    }
                                                });
                                            }
                                        });

                                    }
                                })
                                .build()
                                .bind();
                    }
                })
                .setPosition(Gravity.BOTTOM)//底部弹出
                .setHeight(330)//高度
                .show(getSupportFragmentManager());

    }
    @Override
    public void initData() {

        // Falls back to 0 when the starting intent carries no suitId.
        suitId = getIntent().getIntExtra("suitId",0);
        getfindcommoditysuit();
        OkgoNet.getInstance().doFoot(suitId+"",2);
    }

    /**
     * Set in initData and read by every request and by both purchase handlers.
     */
    public int suitId ;
    private void getfindcommoditysuit(){
        HttpParams params = new HttpParams();
        params.put("suitId",suitId);
        OkgoNet.getInstance().post("http://www.mall.example/app/commodity/find-commodity-suit.htm", params, new HoCallback<BoxDetailsModel>() {
            @Override
            public void handleSuccess(String t, HoBaseResponse<BoxDetailsModel> response) {
                // boxDetailsInfo must be assigned before the calls below, because showbanner reads
                // the field rather than taking it as an argument; showHotGoods runs first and
                // creates the adapter the purchase buttons need.
                boxDetailsInfo = response.data.data;
                String wantdatas = boxDetailsInfo.logoUrl;
                showHotGoods(boxDetailsInfo.commoditySuitSnapshot);
                showbanner(boxDetailsInfo.pictureList);
                getdeliverinfo(boxDetailsInfo.deliveryAddressId);
                getCoupon(boxDetailsInfo.shopId+"");
            }

            @Override
            public void onErrorResponse() {

            }
        });
    }


    /**
     * shopId is only sent when checkStr accepts it; a successful response replaces the coupon list
     * the dialog reads.
     */
    private void getCoupon(String shopId){
        HttpParams params = new HttpParams();
        if(ObjectUtils.checkStr(shopId))
            params.put("shopId",shopId);
        OkgoNet.getInstance().post("http://www.mall.example/app/coupon/grid-infra-coupon.htm", params, new HoCallback<StoreCouponModel>() {
            @Override
            public void handleSuccess(String t, HoBaseResponse<StoreCouponModel> response) {
                storeCouponInfos = response.data.data;
            }

            @Override
            public void onErrorResponse() {

            }
        });
    }

    /**
     * Shipping cost is computed for this suit from the delivery address id plus the province and
     * city held statically in MainActivity.
     */
    private void getdeliverinfo(String deliveryAddressId){
        HttpParams params = new HttpParams();
        params.put("suitId",suitId);
        params.put("deliveryAddressId",deliveryAddressId);
        params.put("province", MainActivity.province);
        params.put("city", MainActivity.city);
        OkgoNet.getInstance().post("http://www.mall.example/app/commodity/get-deliver-info.htm", params, new HoCallback<DeliveryModel>() {
            @Override
            public void handleSuccess(String t, HoBaseResponse<DeliveryModel> response) {
                DeliveryModel.DataBean dataBean = response.data.data;
                // A price of exactly "0" or "0.00" is shown as free shipping; anything else is
                // shown as a cost, so "12.00" displays as 邮费:¥12.00.
                if(!"0".equals(dataBean.deliverPrice)&&!"0.00".equals(dataBean.deliverPrice)){
                    goodsBoxDetailsHodel.youfei_tv.setText("邮费:¥"+dataBean.deliverPrice);
                }else{
                    goodsBoxDetailsHodel.youfei_tv.setText("包邮");
                }

            }

            @Override
            public void onErrorResponse() {

            }
        });
    }


    /**
     * The new state is taken from the server's message text: only the exact add-success message
     * sets collected to true; any other message, including a successful removal, sets it to false
     * and updates the icon to match.
     */
    private void PostCollected(boolean collected){
        HttpParams params = new HttpParams();
        params.put("suitId",suitId);
        String url = collected?"http://www.mall.example/app/collect/delete-collect.htm":"http://www.mall.example/app/collect/insert-collect.htm";
        OkgoNet.getInstance().post(url, params, new HoCallback<Object>() {
            @Override
            public void handleSuccess(String result, HoBaseResponse<Object> response) {
                String msg = ObjectUtils.getMsg(result);
                if(msg.equals("收藏成功")){
                    showImageResCollected(true);
                    boxDetailsInfo.collected = true;
                }else{
                    showImageResCollected(false);
                    boxDetailsInfo.collected = false;
                }
                ToastUtils.showToast(msg);
            }

            @Override
            public void onErrorResponse() {

            }
        });
    }

    /**
     * Swaps the favourite icon between the filled and outline images.
     */
    private void showImageResCollected(boolean collected){
        if(collected){
            goodsBoxDetailsHodel.mCollectionIamge.setImageResource(R.mipmap.icon_collected_y);
        }else{
            goodsBoxDetailsHodel.mCollectionIamge.setImageResource(R.mipmap.icon_collec);
        }
    }


    /**
     * Besides the banner, fills shop name, suit name, the price ranges (selling range struck
     * through) and the shop logo, whose relative path is prefixed with the site host; the banner
     * part is skipped when checkList rejects the picture list.
     */
    private void showbanner(final List<String> datas){
        goodsBoxDetailsHodel.mStoreNameTv.setText(boxDetailsInfo.shopName);
        goodsBoxDetailsHodel.goods_name_tv.setText(boxDetailsInfo.suitName);
        goodsBoxDetailsHodel.mPrice1Tv.setText("¥"+boxDetailsInfo.minEconomizePrice+"～¥"+boxDetailsInfo.maxEconomizePrice);
        goodsBoxDetailsHodel.mPrice2Tv.setText("¥"+boxDetailsInfo.minSellingPrice+"～¥"+boxDetailsInfo.maxSellingPrice);
        goodsBoxDetailsHodel.mPrice2Tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        Glide.with(this)
                .load("http://www.mall.example"+boxDetailsInfo.logoUrl)
                .apply(ZjmallApplication.getContext().getRequestOptions())
                .into(goodsBoxDetailsHodel.mStoreIamge);
        showImageResCollected(boxDetailsInfo.collected);
        if(!ObjectUtils.checkList(datas))
            return;
        goodsBoxDetailsHodel.mbanner.setImageLoader(new HomeImageLoader());
        // Banner pages advance every 8000 ms.
        goodsBoxDetailsHodel.mbanner.setDelayTime(8000);
        goodsBoxDetailsHodel.mbanner.setIndicatorGravity(6);
        goodsBoxDetailsHodel.mbanner.setImages(datas);
        //banner设置方法全部调用完毕时最后调用
        goodsBoxDetailsHodel.mbanner.start();
    }

    GoodsBoxDetailsAdapter goodsBoxDetailsAdapter;
    /**
     * When checkList rejects the list the adapter is never created, so both purchase buttons keep
     * returning early.
     */
    private void showHotGoods(List<BoxDetailsModel.CommoditySuitSnapshotBean> beans){
        if(!ObjectUtils.checkList(beans))
            return;
        commoditySuitSnapshot = beans;
        // The adapter gets the same list object, so the entries setSpeac mutates are the ones it
        // redraws after notifyDataSetChanged.
        goodsBoxDetailsAdapter = new GoodsBoxDetailsAdapter(commoditySuitSnapshot,this);
        goodsBoxDetailsHodel.mHotGoodsRv.setLayoutManager(LayoutManagerUtils.getlayoutManager_V(this));
        goodsBoxDetailsHodel.mHotGoodsRv.setHasFixedSize(true);
        goodsBoxDetailsHodel.mHotGoodsRv.setNestedScrollingEnabled(false);
        goodsBoxDetailsHodel.mHotGoodsRv.setAdapter(goodsBoxDetailsAdapter);
    }


    /**
     * Records which item the spec dialog is for before showing it; setSpeac reads this index to
     * know which entry to update.
     */
    public void showSku(BoxDetailsModel.CommoditySuitSnapshotBean snapshotBean,int positon){
        this.positon = positon;
        BoxSkuDialog.init(snapshotBean,this)
                .setPosition(Gravity.BOTTOM)//底部弹出
                .setHeight(330)//高度
                .show(getSupportFragmentManager());
    }

    /**
     * Copies the spec chosen in BoxSkuDialog's static fields into the remembered item; number
     * arrives as a string and is parsed to int.
     */
    public void setSpeac(){
        if(positon==-1)return;
        commoditySuitSnapshot.get(positon).propertySign = BoxSkuDialog.propertySign;
        commoditySuitSnapshot.get(positon).propertyTitle = BoxSkuDialog.propertyTitle;
        commoditySuitSnapshot.get(positon).propertySnapshotId = BoxSkuDialog.propertySnapshotId;
        commoditySuitSnapshot.get(positon).specId = BoxSkuDialog.specId;
        commoditySuitSnapshot.get(positon).number = Integer.parseInt(BoxSkuDialog.number);
        commoditySuitSnapshot.get(positon).sellingPrice = BoxSkuDialog.sellingPrice;
        commoditySuitSnapshot.get(positon).costPrice = BoxSkuDialog.costPrice;
        // goodsmap is keyed by commodityId, so choosing a spec again for the same item replaces
        // its entry instead of adding a second one.
        goodsBoxDetailsAdapter.goodsmap.put(commoditySuitSnapshot.get(positon).commodityId+"",commoditySuitSnapshot.get(positon));
        goodsBoxDetailsAdapter.notifyDataSetChanged();
        setDaPrice();
    }

    /**
     * Two decimals with at least one integer digit: 3.5 formats as "3.50", 0.2 as "0.20".
     */
    DecimalFormat df = new DecimalFormat("#0.00");
    /**
     * Sums sellingPrice times number and costPrice times number over the chosen items; the saving
     * is cost minus selling. Example: items at 10 x2 and 5 x1 with costs 12 and 8 give 25.00 and a
     * saving of 32 - 25 = 7.00.
     */
    public void setDaPrice(){
        double ckprice =0d,ckcprice = 0d;
        for (BoxDetailsModel.CommoditySuitSnapshotBean suitSnapshotBean:goodsBoxDetailsAdapter.goodsmap.values()){
            ckprice+=suitSnapshotBean.sellingPrice*suitSnapshotBean.number;
            ckcprice+=suitSnapshotBean.costPrice*suitSnapshotBean.number;
        }

        Spanned spanned;
        if(!goodsBoxDetailsAdapter.goodsmap.isEmpty()) {
            spanned = Html.fromHtml("搭配价<font color=\"#E72027\">¥" + df.format(ckprice) + "</font>已省<font color=\"#E72027\">¥" + df.format((ckcprice - ckprice)) + "</font>");
        }else{
            // With nothing chosen both figures are shown as ¥0 without formatting.
            spanned = Html.fromHtml("搭配价<font color=\"#E72027\">¥0" + "</font>已省<font color=\"#E72027\">¥0" + "</font>");
        }
        da_price_tv.setText(spanned);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // BoxSkuDialog is reached through static members on this page (init and field reads in
        // setSpeac), so its mDestroy hook is called when the page is destroyed.
        BoxSkuDialog.mDestroy();
    }
}
