/*
 * Shows one shop, identified by the "shopId" intent extra, as a two-column grid of its
 * commodities. A header above the grid holds the shop's HTML intro and notice in WebViews, its
 * name and logo, and a collect button. A successful fetch calls showData, which inflates a new
 * header and builds a new adapter each time. The collect button posts to the delete or insert
 * endpoint according to the shop's current collected flag, then sets the flag and label from the
 * server's message.
 */
package com.galleno.zjmall.choose;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.model.HttpParams;
import com.galleno.zjmall.R;
import com.galleno.zjmall.adaper.StoreDetailsAdapter;
import com.galleno.zjmall.base.AbsActivity;
import com.galleno.zjmall.base.ZjmallApplication;
import com.galleno.zjmall.http.HoBaseResponse;
import com.galleno.zjmall.http.HoCallback;
import com.galleno.zjmall.http.OkgoNet;
import com.galleno.zjmall.model.ShopModel;
import com.galleno.zjmall.utils.ObjectUtils;
import com.galleno.zjmall.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class StoreDetailsActivity extends AbsActivity {
    @Override
    public void initView() {
        initOnRefresh();
        setText((TextView) findViewById(R.id.title_tv), "商家详情");
        // Set by startactivity. getStringExtra returns null when the extra is absent.
        shopId = getIntent().getStringExtra("shopId");
        getshopcommodity();
    }

    @Override
    public void initData() {
    }

    @Override
    public void setListener() {
        findViewById(R.id.left_arr_rl).setOnClickListener(view -> finish());
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // The spinner stops at once, not when the response arrives. The refetch then rebuilds
            // the whole header and grid.
            swipeRefreshLayout.setRefreshing(false);
            getshopcommodity();
        });
    }


    private void getshopcommodity() {
        String url = "http://www.mall.example/app/shop/grid-shop-commodity-data.htm";
        HttpParams params = new HttpParams();
        params.put("shopId", shopId);
        OkgoNet.getInstance().post(url, params, new HoCallback<ShopModel>() {
            @Override
            public void handleSuccess(String s, HoBaseResponse<ShopModel> shopModelHoBaseResponse) {
                ShopModel data = shopModelHoBaseResponse.data;
                // If data.data is null, showData returns early and leaves the previous content on
                // screen.
                shopInfo = data.data;
                showData();
            }

            @Override
            public void onErrorResponse() {
                ToastUtils.showToast("加载失败，请下拉刷新重试");
            }
        });
    }

    /**
     * Each call inflates a new header and sets a new adapter, so a refresh replaces the old
     * content instead of adding to it.
     */
    private void showData() {
        if (shopInfo == null) {
            return;
        }
        View inflate = LayoutInflater.from(this).inflate(R.layout.store_layout, null);
        shopIntro_tv = (WebView) inflate.findViewById(R.id.shopIntro_tv);
        shopIntro_tv.setFocusable(false);
        // With a null base URL, the HTML comes straight from the string, and relative links in it
        // have nothing to resolve against.
        shopIntro_tv.loadDataWithBaseURL(null, shopInfo.shopIntro, "text/html", "UTF-8", null);

        shopNotice = (WebView) inflate.findViewById(R.id.shopNotice);
        shopNotice.setFocusable(false);
        shopNotice.loadDataWithBaseURL(null, shopInfo.shopNotice, "text/html", "UTF-8", null);

        store_name_tv = (TextView) inflate.findViewById(R.id.store_name_tv);
        store_name_tv.setText(shopInfo.shopName);
        store_iamge = (ImageView) inflate.findViewById(R.id.store_iamge);

        // logoUrl is appended to the host, so it is expected to be a path that starts with "/".
        String shopLogUrl = "http://www.mall.example" + shopInfo.logoUrl;
        Glide.with(this)
                .load(shopLogUrl)
                .apply(ZjmallApplication.getContext().getRequestOptions())
                .into(store_iamge);

        enterstore_tv = (TextView) inflate.findViewById(R.id.enterstore_tv);
        // Must run after enterstore_tv is assigned on the line above, because
        // showImageResCollected writes to that view.
        showImageResCollected(shopInfo.collected);
        enterstore_tv.setOnClickListener(view -> {
            // The click does nothing unless ObjectUtils.checkUser returns true.
            if (!ObjectUtils.checkUser(StoreDetailsActivity.this))return;
            // Passing the current flag lets PostCollected remove an existing collection or add a
            // new one.
            PostCollected(shopInfo.collected);
        });
        List<ShopModel.CommodityListBean> commodityList = shopInfo.commodityList;
        // When checkList rejects the list, an empty list is used so the adapter still gets a
        // non-null list and the header still shows.
        if (!ObjectUtils.checkList(commodityList)) {
            commodityList = new ArrayList<>();
        }
        StoreDetailsAdapter goodsBoxAdapter = new StoreDetailsAdapter(commodityList);
        goodsBoxAdapter.addHeaderView(inflate);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(goodsBoxAdapter);

    }

    String shopId;
    ShopModel.ShopInfo shopInfo;

    /**
     * Only shopId is sent, and the endpoint is chosen from the flag. The new state is then taken
     * from the response message, not from the endpoint that was called.
     */
    private void PostCollected(boolean collected) {
        String url;
        HttpParams httpParams = new HttpParams();
        httpParams.put("shopId", shopId);
        if (collected) {
            url = "http://www.mall.example/app/collect/delete-collect.htm";
        } else {
            url = "http://www.mall.example/app/collect/insert-collect.htm";
        }
        OkgoNet.getInstance().post(url, httpParams, new HoCallback<Object>() {
            @Override
            public void handleSuccess(String s, HoBaseResponse<Object> parserModel) {
                String msg = ObjectUtils.getMsg(s);
                // Only the exact message "收藏成功" marks the shop as collected. Any other message,
                // including the one for a removal, sets the flag to false.
                if (msg.equals("收藏成功")) {
                    showImageResCollected(true);
                    shopInfo.collected = true;
                } else {
                    showImageResCollected(false);
                    shopInfo.collected = false;
                }
                ToastUtils.showToast(msg);
            }

            @Override
            public void onErrorResponse() {
            }
        });

    }

    WebView shopIntro_tv;
    WebView shopNotice;
    TextView store_name_tv;
    ImageView store_iamge;
    TextView enterstore_tv;

    /**
     * Changes only the label text. Callers keep shopInfo.collected in step themselves.
     */
    private void showImageResCollected(boolean collected) {
        if (collected) {
            enterstore_tv.setText("已收藏本店");
        } else {
            enterstore_tv.setText("收藏本店");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.storedetails_activity;
    }

    /**
     * Puts the id under "shopId", the key that initView reads back.
     */
    public static void startactivity(Activity activity, String shopId) {
        Intent intent = new Intent(activity, StoreDetailsActivity.class);
        intent.putExtra("shopId", shopId);
        activity.startActivity(intent);
    }
}
