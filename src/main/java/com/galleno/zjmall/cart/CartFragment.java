/*
 * Shows the signed-in user's shopping cart as shop groups with their items, plus a footer list of
 * sold-out items, and drives checkout, deletion and collecting from it. getCartData loads the
 * cart, conversion3 flattens it into shop header rows (type 1) and item rows (type 2) inside
 * cartAdapterDataList, and CartAdapter renders that same list. Selection lives in the adapter's
 * selectGoodsMap, keyed by the item's detailId as a string. Checkout, delete and collect each walk
 * the adapter's shop list and keep only selected items. Every local change ends in
 * notifyAllAdapter, which syncs the select-all boxes, the total and the visible bars.
 */
package com.galleno.zjmall.cart;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.galleno.zjmall.MainActivity;
import com.galleno.zjmall.R;
import com.galleno.zjmall.adaper.CartAdapter;
import com.galleno.zjmall.adaper.CartFootViewAdapter;
import com.galleno.zjmall.base.BaseFragment;
import com.galleno.zjmall.cart.test.ProductListBean;
import com.galleno.zjmall.cart.test.StoreListBean;
import com.galleno.zjmall.http.Common;
import com.galleno.zjmall.http.HoBaseResponse;
import com.galleno.zjmall.http.HoCallback;
import com.galleno.zjmall.http.MyHttpParams;
import com.galleno.zjmall.http.OkgoNet;
import com.galleno.zjmall.model.Car2Model;
import com.galleno.zjmall.model.CarModel;
import com.galleno.zjmall.model.UserModel;
import com.galleno.zjmall.order.ConfirmOrderActivity;
import com.galleno.zjmall.order.PayResultActivity;
import com.galleno.zjmall.utils.DensityUtils;
import com.galleno.zjmall.utils.LogUtil;
import com.galleno.zjmall.utils.ObjectUtils;
import com.galleno.zjmall.utils.ToastUtils;
import com.galleno.zjmall.utils.avoidonresult.AvoidOnResult;
import com.galleno.zjmall.view.DG_ListView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CartFragment extends BaseFragment {

    /** 底部失效商品 **/
    View footview = null;
    /**
     * Footer list of sold-out items; it is inflated with footview in initView and is backed by
     * soldOutCommodities.
     */
    DG_ListView dg_listView = null;
    CartFootViewAdapter cartFootViewAdapter = null;

    List<ProductListBean> list;
    CartAdapter cartAdapter;

    RelativeLayout management_rl;

    CheckBox cart_check_box,asc_bottom_cb_select_all;
    TextView management_tv,favorites_tv, delete_tv, asc_bottom_btn_submit, asc_bottom_cb_sum;

    LinearLayout foot_ll, buycart_ll,cartentity_ll;

    /**
     * Reassigned from cartAdapter.getSelectGoodsMap() at the start of each handler, so it always
     * reflects the adapter's current selection rather than a private copy.
     */
    Map<String, String> selectGoodsMap;
    /**
     * Holds the detailIds of the most recent checkout, each followed by a comma (for example
     * "11,12,"); clearSelectGoodsMap strips the last comma and splits on it, and it stays null
     * until a checkout happens.
     */
    StringBuilder goodsbuilder = null;
    /**
     * Starts true and turns false after the first load triggered by the fragment becoming visible;
     * onResume reloads only once it is false, so the cart is not fetched on resume before it has
     * ever been shown.
     */
    boolean netStatus = true;
    //购物车列表数据
    List<ProductListBean> productListBeanList = new ArrayList<>();
    /**
     * The same list instance is handed to the CartAdapter constructor, so getCartData clears and
     * refills it in place instead of replacing it, and the adapter sees the new rows.
     */
    List<CartAdapter.CartAdapterData> cartAdapterDataList=new ArrayList<>();
    /**
     * Shared by reference with CartFootViewAdapter; it is only cleared and refilled in place, and
     * the adapter is then notified.
     */
    List<Car2Model.AllListBean> soldOutCommodities=new ArrayList<>();

    public static CartFragment newInstance() {
        CartFragment fragment = new CartFragment();
        return fragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        initOnRefresh();
        // recyclerView and swipeRefreshLayout are not declared here, so they come from
        // BaseFragment; this method relies on them already existing.
        setText((TextView) view.findViewById(R.id.title_tv), "购物车");
        View arr_left_rl = view.findViewById(R.id.left_arr_rl);
        // The back arrow is hidden and the "管理" toggle starts hidden; checkGoods shows the toggle
        // only when the cart has rows.
        arr_left_rl.setVisibility(View.GONE);
        management_tv = (TextView) view.findViewById(R.id.sub_tv);
        management_tv.setVisibility(View.GONE);
        management_tv.setText("管理");

        //底部按钮
        management_rl=(RelativeLayout)view.findViewById(R.id.management_rl);
        cart_check_box=(CheckBox)view.findViewById(R.id.cart_check_box);
        asc_bottom_cb_select_all=(CheckBox)view.findViewById(R.id.asc_bottom_cb_select_all);
        favorites_tv=(TextView) view.findViewById(R.id.favorites_tv);
        delete_tv=(TextView) view.findViewById(R.id.delete_tv);
        buycart_ll=(LinearLayout)view.findViewById(R.id.buycart_ll);
        asc_bottom_cb_sum=(TextView) view.findViewById(R.id.asc_bottom_cb_sum);

        //为底部结算栏留出空间
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)recyclerView.getLayoutParams();
        // 44dp bottom margin keeps the last rows from sitting under the fixed checkout or
        // management bar.
        lp.bottomMargin= DensityUtils.dip2px(getContext(),44);

        asc_bottom_btn_submit=(TextView) view.findViewById(R.id.asc_bottom_btn_submit);
        cartentity_ll=(LinearLayout)view.findViewById(R.id.cartentity_ll);
        // An empty cart shows cartentity_ll; tapping it clicks the host's first bottom bar item,
        // and the cast needs the host activity to be MainActivity.
        cartentity_ll.setOnClickListener((view1)-> ((MainActivity)getActivity()).barLayout.getBottomItem(0).performClick());
        cartAdapter=new CartAdapter(cartAdapterDataList, this);


        //底部失效商品
        footview = LayoutInflater.from(view.getContext()).inflate(R.layout.cart_footview, null);
        foot_ll = (LinearLayout) footview.findViewById(R.id.foot_ll);
        dg_listView = (DG_ListView) footview.findViewById(R.id.listview);
        cartFootViewAdapter = new CartFootViewAdapter(soldOutCommodities, getContext(),this);
        dg_listView.setAdapter(cartFootViewAdapter);

        // The footer is attached before the adapter is set on the RecyclerView.
        cartAdapter.addFooterView(footview);
        recyclerView.setAdapter(cartAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        swipeRefreshLayout.setOnRefreshListener(()->getCartData());
        // The label text itself is the mode flag: "管理" means buy mode (checkout bar shown), "完成"
        // means management mode (collect/delete bar shown), and each tap swaps both bars.
        management_tv.setOnClickListener((view) -> {
            if ("管理".equals(getText(management_tv))) {
                management_tv.setText("完成");
                management_rl.setVisibility(View.VISIBLE);
                buycart_ll.setVisibility(View.GONE);
            } else {
                management_tv.setText("管理");
                management_rl.setVisibility(View.GONE);
                buycart_ll.setVisibility(View.VISIBLE);
            }

        });

        // Both select-all boxes, top and bottom, drive the same adapter call; notifyAllAdapter
        // later sets both from isSelectedAll so they stay in step.
        cart_check_box.setOnClickListener((view)->{
            cartAdapter.selectALLandunSelectALL(cart_check_box.isChecked());
        });

        asc_bottom_cb_select_all.setOnClickListener((view)->{
            cartAdapter.selectALLandunSelectALL(asc_bottom_cb_select_all.isChecked());
        });

        favorites_tv.setOnClickListener((view)-> PostCollected());

        delete_tv.setOnClickListener((view)->postDeleteGoods());

        // Checkout builds a trimmed copy of the cart with only selected items, passes it to
        // ConfirmOrderActivity and reloads the cart if the order screen returns RESULT_OK.
        asc_bottom_btn_submit.setOnClickListener((view) -> {
            selectGoodsMap = cartAdapter.getSelectGoodsMap();
            list = cartAdapter.getList();
            if (selectGoodsMap.isEmpty()) {
                ToastUtils.showToast("请勾选商品");
                return;
            }
            goodsbuilder = new StringBuilder();
            //订单数据
            List<ProductListBean> conversionProductListBeanList = new ArrayList<ProductListBean>();
            List<StoreListBean> conversionStoreListBeanList = null;
            StoreListBean conversionStoreListBean = null;
            int goodsNunber=0;
            // Example: shop A holds detailId 11 (number 2) and 12 (number 1), and the selection is
            // {"11"}; the loop leaves goodsbuilder as "11,", goodsNunber as 2, and keeps A with
            // only item 11.
            for (int i = 0; i < list.size(); i++) {
                ProductListBean mode = list.get(i);
                // The shop-level total and split coupon fields are zeroed on every shop before
                // regrouping, so values left from an earlier checkout do not carry into this
                // order.
                mode.storetotalprice = 0;
                mode.splitCouponPrice = 0;

                conversionStoreListBeanList = new ArrayList<>();
                List<StoreListBean> storeList = mode.getStoreList();
                for (int j = 0; j < storeList.size(); j++) {
                    String detailId = "" + storeList.get(j).detailId;
                    if (selectGoodsMap.containsKey(detailId)) {

                        goodsbuilder.append(detailId);
                        goodsbuilder.append(",");

                        conversionStoreListBean = storeList.get(j);

                        goodsNunber=goodsNunber+conversionStoreListBean.number;

                        conversionStoreListBeanList.add(conversionStoreListBean);
                    }
                }
                if (conversionStoreListBeanList.size() > 0) {
                    // mode is the adapter's own shop object, so setStoreList narrows the shop that
                    // the adapter holds to its selected items, and that narrowed state lasts until
                    // the cart is rebuilt. Shops with no selected items are left out of the order.
                    mode.setStoreList(conversionStoreListBeanList);
                    conversionProductListBeanList.add(mode);
                }
            }
            // The order travels through the static Common.newProductList rather than the intent;
            // it is cleared first so that items from an earlier checkout are not mixed in.
            Common.newProductList.clear();
            Common.newProductList.addAll(conversionProductListBeanList);
            LogUtil.e("CART",new Gson().toJson(conversionProductListBeanList));
            Intent intent = new Intent(getActivity(), ConfirmOrderActivity.class);
            intent.putExtra("type", 3);
            // refreshPrice recomputes the total from the current selection, which also rewrites
            // the total text, and the selected items are still present after the regrouping.
            intent.putExtra("totalprice", refreshPrice());
            intent.putExtra("goodsNunber",goodsNunber);
            // AvoidOnResult delivers the result to this lambda; only RESULT_OK refreshes the total
            // and reloads the cart, and any other result leaves the screen as it is.
            new AvoidOnResult(getActivity()).startForResult(intent,(resultCode, data1) -> {
                if (Activity.RESULT_OK==resultCode){
                    asc_bottom_cb_sum.setText(changeTxt(refreshPrice()));
                    getCartData();
                }
            });
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        UserModel.UserInfo userInfo= ObjectUtils.getUserInfo();
        // No reload when nobody is logged in, or before the first visible load has set netStatus
        // to false.
        if (!netStatus &&null!=userInfo)
            getCartData();
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        UserModel.UserInfo userInfo=ObjectUtils.getUserInfo();
        // Each time the fragment becomes visible with a logged-in user it reloads the cart, but
        // only once cartAdapter has been built by initView.
        if (isVisible&&null!=userInfo){
            if (null != cartAdapter) {
                getCartData();
                netStatus = false;
            }
        }
    }

    //购物车结算完成去掉self.selectGoodsMap中的值
    public void clearSelectGoodsMap() {
        // Works on the adapter's static selection map, not on this fragment's selectGoodsMap
        // field.
        Map<String, String> selectGoodsMap=CartAdapter.selectGoodsMap;
        // Runs only after a checkout, when goodsbuilder is set; the last comma is dropped before
        // splitting, so "11,12," becomes "11,12" and then ["11","12"], and each id is removed from
        // the selection.
        if(null!=selectGoodsMap&&!selectGoodsMap.isEmpty()&&null!=goodsbuilder) {
            String newString=goodsbuilder.toString();
            int length=goodsbuilder.toString().length()-1;
            newString=newString.substring(0,length);
            String[] commodityID_str = newString.split(",");
            for (int i = 0; i < commodityID_str.length; i++) {
                String commodityId_item = commodityID_str[i];

                if (selectGoodsMap.containsKey(commodityId_item)) { //找到删除
                    selectGoodsMap.remove(commodityId_item);
                }
            }

        }
    }

    //购物车数据
    private void getCartData() {
        // The request sends only what MyHttpParams adds by itself and no cart-specific parameter.
        HttpParams httpParams=new MyHttpParams();
        OkgoNet.getInstance()
                .post("http://www.mall.example/app/car/load-user-cart.htm",httpParams, new HoCallback<Car2Model>() {
                    @Override
                    public void handleSuccess(String message, HoBaseResponse<Car2Model> response) {
                        // The pull-to-refresh spinner is stopped on both success and error.
                        swipeRefreshLayout.setRefreshing(false);
                        Car2Model mCarEntityInfoEntity = response.data;
                        Car2Model.CarNewModel cardata=mCarEntityInfoEntity.data;
                        List<Car2Model.DataBean> cartItemListList = cardata.cartItemListList;
                        // With shops present, select-all is reset and the rows are rebuilt in
                        // place. conversion3 must run before setList because it reassigns
                        // productListBeanList, which setList then receives.
                        if (ObjectUtils.checkList(cartItemListList)) {
                            asc_bottom_cb_select_all.setChecked(false);
                            cartAdapterDataList.clear();
                            cartAdapterDataList.addAll(conversion3(cartItemListList));
                            cartAdapter.setList(productListBeanList,false);

                        }else {
                            // For an empty cart the adapter's rows and its selection are both
                            // cleared, so no stale selected ids stay behind to count toward the
                            // total.
                            cartAdapter.getData().clear();
                            cartAdapter.getSelectGoodsMap().clear();
                        }

                        List<Car2Model.AllListBean> unlineData = cardata.soldOutCommodities;
                        // The sold-out footer is shown only when there are sold-out items; in both
                        // branches the list is refilled or cleared in place, and the footer
                        // adapter is notified.
                        if (ObjectUtils.checkList(unlineData)) {
                            foot_ll.setVisibility(View.VISIBLE);
                            soldOutCommodities.clear();
                            soldOutCommodities.addAll(unlineData);
                            cartFootViewAdapter.notifyDataSetChanged();
                        } else {
                            foot_ll.setVisibility(View.GONE);
                            soldOutCommodities.clear();
                            cartFootViewAdapter.notifyDataSetChanged();
                        }
                        // Runs after both the cart rows and the footer are updated, so the
                        // checkboxes, the total and the empty-cart view match the new data.
                        notifyAllAdapter();
                    }

                    @Override
                    public void onErrorResponse() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    private List<CartAdapter.CartAdapterData> conversion(List<CarModel.GoodsInfo> bodyCartListApp) {
        List<CartAdapter.CartAdapterData> cartAdapterDataList = new ArrayList<>();
        if (!ObjectUtils.checkList(bodyCartListApp)) return cartAdapterDataList;
        //处理数据结构为新的productListBeanList
        Map<String, ShopBean> dictM = new LinkedHashMap<>();
        for (int i = 0; i < bodyCartListApp.size(); i++) {
            CarModel.GoodsInfo mode = bodyCartListApp.get(i);
            ShopBean shopBean = new ShopBean();
            shopBean.shopName = mode.shopName;
            shopBean.shopId = mode.shopId;
            dictM.put(mode.shopName, shopBean);
        }
        productListBeanList = new ArrayList<>();
        for (String shopName : dictM.keySet()) {
            ProductListBean productListBean = new ProductListBean();
            ShopBean shopBean = dictM.get(shopName);
            productListBean.storeId = shopBean.shopId;
            productListBean.storeName = shopBean.shopName;
            List<StoreListBean> itemArray = new ArrayList<>();
            for (int i = 0; i < bodyCartListApp.size(); i++) {
                CarModel.GoodsInfo mode = bodyCartListApp.get(i);
                if (shopName.equals(mode.shopName)) {
                    StoreListBean storeListBean = new StoreListBean();
                    storeListBean.commodityId = mode.commodityId;
                    storeListBean.detailId = mode.detailId;
                    storeListBean.commodityName = mode.commodityName;
                    storeListBean.costPrice = mode.costPrice;
                    storeListBean.createDate = mode.createDate;
                    storeListBean.ifAddActivity = mode.ifAddActivity;
                    storeListBean.number = mode.number;
                    storeListBean.picUrl = mode.picUrl;
                    storeListBean.propertySign = mode.propertySign;
                    storeListBean.sellingPrice = mode.sellingPrice;
                    storeListBean.shelves = mode.shelves;
                    storeListBean.shopId = mode.shopId;
                    storeListBean.shopName = mode.shopName;
                    storeListBean.skuCode =mode.skuCode;
                    storeListBean.specId = mode.specId;
                    storeListBean.suitSellingPrice = mode.suitSellingPrice;
                    itemArray.add(storeListBean);
                }
            }
            productListBean.setStoreList(itemArray);
            productListBeanList.add(productListBean);
        }
        //转化: type 1 为店铺头, type 2 为商品
        for (int i = 0; i < productListBeanList.size(); i++) {
            CartAdapter.CartAdapterData cartAdapterData = new CartAdapter.CartAdapterData();
            cartAdapterData.object= productListBeanList.get(i);
            cartAdapterData.type=1;
            cartAdapterDataList.add(cartAdapterData);

            List<StoreListBean> storeLists = productListBeanList.get(i).getStoreList();
            if (ObjectUtils.checkList(storeLists)) {
                for (int j = 0; j < storeLists.size(); j++) {
                    CartAdapter.CartAdapterData tCartAdapterData = new CartAdapter.CartAdapterData();
                    tCartAdapterData.object= storeLists.get(j);
                    tCartAdapterData.type=2;
                    cartAdapterDataList.add(tCartAdapterData);
                }
            }
        }
        return cartAdapterDataList;
    }

    //物品删除后重新转化列表数据
    private List<CartAdapter.CartAdapterData> conversion2(List<ProductListBean> productListBeanList) {
        List<CartAdapter.CartAdapterData> cartAdapterDataList = new ArrayList<>();
        //转化: type 1 为店铺头, type 2 为商品
        for (int i = 0; i < productListBeanList.size(); i++) {
            CartAdapter.CartAdapterData cartAdapterData = new CartAdapter.CartAdapterData();
            cartAdapterData.object= productListBeanList.get(i);
            cartAdapterData.type=1;
            cartAdapterDataList.add(cartAdapterData);

            List<StoreListBean> storeLists = productListBeanList.get(i).getStoreList();
            // A shop whose store list fails checkList still gets its header row but no item rows.
            if (ObjectUtils.checkList(storeLists)) {
                for (int j = 0; j < storeLists.size(); j++) {
                    CartAdapter.CartAdapterData tCartAdapterData = new CartAdapter.CartAdapterData();
                    tCartAdapterData.object= storeLists.get(j);
                    tCartAdapterData.type=2;
                    cartAdapterDataList.add(tCartAdapterData);
                }
            }
        }
        return cartAdapterDataList;
    }

    /**
     * Turns the server response into shop beans and then into flat rows, and as a side effect
     * replaces the productListBeanList field with the new shops in server order.
     */
    private List<CartAdapter.CartAdapterData> conversion3(List<Car2Model.DataBean> bodyCartListApp) {
        List<CartAdapter.CartAdapterData> cartAdapterDataList = new ArrayList<>();
        // For an empty or failing input it returns an empty list and leaves productListBeanList
        // unchanged.
        if (!ObjectUtils.checkList(bodyCartListApp)) return cartAdapterDataList;

        productListBeanList = new ArrayList<>();
        for (int i = 0; i < bodyCartListApp.size(); i++) {

            ProductListBean productListBean = new ProductListBean();

            Car2Model.DataBean modeDataBean =  bodyCartListApp.get(i);
            productListBean.storeId = modeDataBean.shopId;
            productListBean.storeName = modeDataBean.shopName;
            productListBean.storeAvatar = modeDataBean.logoUrl;
            List<Car2Model.AllListBean> allList = modeDataBean.allList;
            List<StoreListBean> itemArray = new ArrayList<>();
            for (int j = 0; j < allList.size(); j++) {
                Car2Model.AllListBean mode = allList.get(j);
                StoreListBean storeListBean = new StoreListBean();
                storeListBean.commodityId = mode.commodityId;
                storeListBean.detailId = mode.detailId;
                storeListBean.commodityName = mode.commodityName;
                // costPrice comes from the server as a string, and Double.parseDouble throws
                // NumberFormatException if it is null-free but not numeric, or
                // NullPointerException if it is null.
                storeListBean.costPrice =Double.parseDouble(mode.costPrice);
                // createDate is stored as its string form; concatenating with "" gives "null" for
                // a null value rather than throwing.
                storeListBean.createDate = mode.createDate + "";
                storeListBean.ifAddActivity = mode.ifAddActivity;
                storeListBean.number = mode.number;
                storeListBean.picUrl = mode.picUrl;
                storeListBean.propertySign = mode.propertySign;
                storeListBean.propertyTitle = mode.propertyTitle;
                storeListBean.sellingPrice = mode.sellingPrice;
                storeListBean.shopId = mode.shopId;
                storeListBean.skuCode = mode.skuCode;
                storeListBean.specId = mode.specId;
                storeListBean.suitId = mode.suitId;
                storeListBean.suitName = mode.suitName;
                storeListBean.suitSnapshotId = mode.suitSnapshotId;
                storeListBean.propertySnapshotId = mode.propertySnapshotId;
                storeListBean.suitSellingPrice = mode.suitSellingPrice;
                itemArray.add(storeListBean);
            }
            productListBean.setStoreList(itemArray);
            productListBeanList.add(productListBean);
        }
        //转化: type 1 为店铺头, type 2 为商品
        for (int i = 0; i < productListBeanList.size(); i++) {
            CartAdapter.CartAdapterData cartAdapterData = new CartAdapter.CartAdapterData();
            cartAdapterData.object= productListBeanList.get(i);
            cartAdapterData.type=1;
            cartAdapterDataList.add(cartAdapterData);

            List<StoreListBean> storeLists = productListBeanList.get(i).getStoreList();
            if (ObjectUtils.checkList(storeLists)) {
                for (int j = 0; j < storeLists.size(); j++) {
                    CartAdapter.CartAdapterData tCartAdapterData = new CartAdapter.CartAdapterData();
                    tCartAdapterData.object= storeLists.get(j);
                    tCartAdapterData.type=2;
                    cartAdapterDataList.add(tCartAdapterData);
                }
            }
        }
        return cartAdapterDataList;
    }


    public void notifyAllAdapter() {
        // PayResultActivity sets this static flag; when it is set, the ids from the last checkout
        // are removed from the selection once, and the flag is reset so that the next refresh does
        // not remove them again.
        if (PayResultActivity.payRestltStatus) {
            clearSelectGoodsMap();
            PayResultActivity.payRestltStatus = false;
        }
        // The adapter is notified before isSelectedAll is read, so both boxes reflect the data
        // just set.
        cartAdapter.notifyDataSetChanged();
        cart_check_box.setChecked(cartAdapter.isSelectedAll());
        asc_bottom_cb_select_all.setChecked(cartAdapter.isSelectedAll());
        // The return value is ignored here; the call matters for its side effect of rewriting the
        // total text.
        refreshPrice();
        checkGoods();
    }

    /**
     * An empty adapter shows the empty-cart view and hides both bars and the toggle. Otherwise the
     * toggle shows, the current mode is kept by checking which bar is visible, and the empty view
     * is hidden.
     */
    private void checkGoods() {
        if (!ObjectUtils.checkList(cartAdapter.getData())) {
            buycart_ll.setVisibility(View.GONE);
            management_tv.setVisibility(View.GONE);
            management_rl.setVisibility(View.GONE);
            cartentity_ll.setVisibility(View.VISIBLE);
        } else {
            management_tv.setVisibility(View.VISIBLE);
            if (management_rl.getVisibility() == View.VISIBLE) {
                management_rl.setVisibility(View.VISIBLE);
                buycart_ll.setVisibility(View.GONE);
            } else {
                buycart_ll.setVisibility(View.VISIBLE);
                management_rl.setVisibility(View.GONE);
            }
            cartentity_ll.setVisibility(View.GONE);
        }
    }

    /**
     * Sums sellingPrice × number over the selected items and rounds to two decimals; example: 19.9
     * × 3 = 59.699999999999996, which formats to "59.70" and returns 59.7. With nothing selected,
     * 0 formats to ".00" and parses back to 0.0.
     */
    private  double refreshPrice() {
        double num = 0;
        selectGoodsMap = cartAdapter.getSelectGoodsMap();
        list = cartAdapter.getList();
        // With no shop list yet it returns 0 without touching the total text.
        if (null==list){
            return 0;
        }
        if (!selectGoodsMap.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                List<StoreListBean> storeList = list.get(i).getStoreList();
                for (int j = 0; j < storeList.size(); j++) {
                    String detailId = "" + storeList.get(j).detailId;
                    if (selectGoodsMap.containsKey(detailId)) {
                        double sellingPrice = storeList.get(j).sellingPrice;
                        double number = storeList.get(j).number;
                        num = num + (sellingPrice * number);
                    }
                }
            }
        }
        // The "#.00" pattern uses DecimalFormat's default half-even rounding, and US symbols force
        // '.' as the decimal point so Double.parseDouble can read the result under any device
        // locale.
        double price=Double.parseDouble(new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US)).format(num));
        asc_bottom_cb_sum.setText(changeTxt(price));
        return price;
    }

    private Spanned changeTxt(double price){
        // The price is printed with Double.toString, so 59.7 shows as "¥ 59.7", not "¥ 59.70";
        // only the amount is colored by the font tag.
        return  Html.fromHtml("合计: <font color=\"#E72027\">¥ " + price + "</font>");
    }

    //删除选中的商品
    public  void  postDeleteGoods(){
        StringBuilder builder=new StringBuilder();
        list = cartAdapter.getList();
        selectGoodsMap = cartAdapter.getSelectGoodsMap();
        // With nothing selected it returns before any request, so no loading dialog appears.
        if (selectGoodsMap.isEmpty()) return;
        for (int i = 0; i < list.size(); i++) {
            List<StoreListBean> storeList = list.get(i).getStoreList();
            for (int j = 0; j < storeList.size(); j++) {
                String detailId = "" + storeList.get(j).detailId;
                if (selectGoodsMap.containsKey(detailId)) {
                    builder.append(detailId);
                    builder.append(",");
                }
            }
        }
        // Drops the trailing comma left by the loop above.
        String detailIdString=builder.toString().substring(0,builder.toString().length()-1);
        HttpParams httpParams=new HttpParams();
        httpParams.put("detailId",detailIdString);
        OkgoNet.getInstance().post("http://www.mall.example/app/car/delete-user-cart.htm", httpParams, new HoCallback<Object>() {
            @Override
            public void handleSuccess(String message, HoBaseResponse<Object> response) {
                CartFragment.this.dismiss();
                // The list is updated locally instead of by a full reload, through btmDeleteGoods,
                // which also clears the selection.
                btmDeleteGoods();
            }
            @Override
            public void onErrorResponse() {
                CartFragment.this.dismiss();
            }

            @Override
            public void onStart() {
                super.onStart();
                // show and dismiss bracket each request: the dialog opens when the request starts
                // and closes on both success and error.
                CartFragment.this.show();
            }
        });

    }

    //收藏
    private  void PostCollected(){
        StringBuilder builder=new StringBuilder();
        StringBuilder shopIdBuilder=new StringBuilder();
        list = cartAdapter.getList();
        selectGoodsMap = cartAdapter.getSelectGoodsMap();
        // With nothing selected it returns before any request.
        if (selectGoodsMap.isEmpty()) return;
        for (int i = 0; i < list.size(); i++) {
            List<StoreListBean> storeList = list.get(i).getStoreList();
            for (int j = 0; j < storeList.size(); j++) {
                String detailId = "" + storeList.get(j).detailId;
                if (selectGoodsMap.containsKey(detailId)) {
                    String commodityIdText= ""+storeList.get(j).commodityId;
                    String shopIdText= ""+storeList.get(j).shopId;
                    builder.append(commodityIdText);
                    builder.append(",");
                    shopIdBuilder.append(shopIdText);
                    shopIdBuilder.append(",");
                }
            }
        }
        String commodityIdString=builder.toString().substring(0,builder.toString().length()-1);
        String shopIdString=shopIdBuilder.toString().substring(0,shopIdBuilder.toString().length()-1);
        HttpParams httpParams=new HttpParams();
        httpParams.put("commodityId",commodityIdString);
        OkgoNet.getInstance().post("http://www.mall.example/app/collect/insert-collect.htm", httpParams, new HoCallback<Object>() {
            @Override
            public void handleSuccess(String message, HoBaseResponse<Object> response) {
                CartFragment.this.dismiss();
                btmDeleteGoods();
            }
            @Override
            public void onErrorResponse() {
                CartFragment.this.dismiss();
            }

            @Override
            public void onStart() {
                super.onStart();
                CartFragment.this.show();
            }
        });
    }

    //删除购物车里的数据(局部更新删除数据)
    private void btmDeleteGoods() {
        selectGoodsMap = cartAdapter.getSelectGoodsMap();
        list = cartAdapter.getList();
        List<ProductListBean> conversionProductListBeanList = new ArrayList<ProductListBean>();
        List<StoreListBean> conversionStoreListBeanList = null;
        for (int i = 0; i < list.size(); i++) {
            ProductListBean mode = list.get(i);
            conversionStoreListBeanList = new ArrayList<StoreListBean>();
            List<StoreListBean> storeList = mode.getStoreList();
            for (int j = 0; j < storeList.size(); j++) {
                String detailId = "" + storeList.get(j).detailId;
                if (!selectGoodsMap.containsKey(detailId)) {
                    conversionStoreListBeanList.add(storeList.get(j));
                }
            }
            if (conversionStoreListBeanList.size() > 0) {
                mode.setStoreList(conversionStoreListBeanList);
                conversionProductListBeanList.add(mode);
            }
        }
        selectGoodsMap.clear();
        // setList is given the trimmed shops and the rows are refilled in place; CartAdapter holds
        // cartAdapterDataList, so the clear and addAll change what it displays.
        cartAdapter.setList(conversionProductListBeanList);
        cartAdapter.getData().clear();
        cartAdapter.getData().addAll(conversion2(conversionProductListBeanList));
        notifyAllAdapter();
    }

    //商品滑动删除
    public void slideDeleteGoods(String slideGoodsId) {
        HttpParams httpParams=new HttpParams();
        httpParams.put("detailId",slideGoodsId);
        OkgoNet.getInstance().post("http://www.mall.example/app/car/delete-user-cart.htm", httpParams, new HoCallback<Object>() {
            @Override
            public void handleSuccess(String message, HoBaseResponse<Object> response) {
                CartFragment.this.dismiss();
                selectGoodsMap = cartAdapter.getSelectGoodsMap();
                list = cartAdapter.getList();
                List<ProductListBean> conversionProductListBeanList = new ArrayList<ProductListBean>();
                List<StoreListBean> conversionStoreListBeanList = null;
                for (int i = 0; i < list.size(); i++) {
                    ProductListBean mode = list.get(i);
                    conversionStoreListBeanList = new ArrayList<StoreListBean>();
                    List<StoreListBean> storeList = mode.getStoreList();
                    for (int j = 0; j < storeList.size(); j++) {
                        String detailId = "" + storeList.get(j).detailId;
                        // Compared as strings, since detailId is turned into text with "" + before
                        // it is compared.
                        if (!detailId.equals(slideGoodsId)) {
                            conversionStoreListBeanList.add(storeList.get(j));
                        } else {
                            selectGoodsMap.remove(detailId);
                        }
                    }
                    // A shop whose only item was the deleted one is dropped from the list.
                    if (conversionStoreListBeanList.size() > 0) {
                        mode.setStoreList(conversionStoreListBeanList);
                        conversionProductListBeanList.add(mode);
                    }
                }
                selectGoodsMap.remove(slideGoodsId);
                cartAdapter.setList(conversionProductListBeanList,false);
                cartAdapter.getData().clear();
                cartAdapter.getData().addAll(conversion2(conversionProductListBeanList));
                notifyAllAdapter();
            }
            @Override
            public void onErrorResponse() {
                CartFragment.this.dismiss();
            }

            @Override
            public void onStart() {
                super.onStart();
                CartFragment.this.show();
            }
        });
    }

    //失效商品删除
    public void failuredelete(String detailId, int positon) {

        HttpParams httpParams=new HttpParams();
        httpParams.put("detailId",detailId);
        OkgoNet.getInstance().post("http://www.mall.example/app/car/delete-user-cart.htm", httpParams, new HoCallback<Object>() {
            @Override
            public void handleSuccess(String message, HoBaseResponse<Object> response) {
                CartFragment.this.dismiss();
                soldOutCommodities.remove(positon);
                cartFootViewAdapter.notifyDataSetChanged();
                // The footer is hidden once the last sold-out item is gone.
                if (soldOutCommodities.isEmpty()) {
                    foot_ll.setVisibility(View.GONE);
                }
            }
            @Override
            public void onErrorResponse() {
                CartFragment.this.dismiss();
            }
            @Override
            public void onStart() {
                super.onStart();
                CartFragment.this.show();
            }
        });
    }


    /**
     * Sends a quantity change for one item with number and symbol as given. It does nothing unless
     * detailId and number both pass checkStr, and symbol is not checked.
     */
    public void addCart(String detailId, String number, String symbol) {
        if (!ObjectUtils.checkStr(detailId) || !ObjectUtils.checkStr(number)) {
            return;
        }
        HttpParams httpParams=new HttpParams();
        httpParams.put("detailId",detailId);
        httpParams.put("number",number);
        httpParams.put("symbol",symbol);
        OkgoNet.getInstance().post("http://www.mall.example/app/car/update-user-cart.htm", httpParams, new HoCallback<Object>() {
            @Override
            public void handleSuccess(String message,HoBaseResponse<Object> response) {
                CartFragment.this.dismiss();
                // The response body is not read; notifyAllAdapter recomputes the checkboxes and
                // the total from the item data already in memory.
                notifyAllAdapter();
            }

            @Override
            public void onErrorResponse() {
                CartFragment.this.dismiss();
            }

            @Override
            public void onStart() {
                super.onStart();
                CartFragment.this.show();
            }
        });
    }

    /**
     * Left empty because loading is driven by onFragmentVisibleChange, onResume and
     * pull-to-refresh instead.
     */
    @Override
    protected void loadData() {
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.cart_fragment;
    }


}
