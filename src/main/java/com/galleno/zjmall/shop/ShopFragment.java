/*
 * Shows the shop tab: a header with a banner carousel, a city label and three shortcut buttons,
 * above a two-column grid of goods loaded page by page from the server. The fields city and page
 * are shared state for every request: each path that changes the city, and pull-to-refresh, sets
 * page back to 1 before calling getCommodity, while load-more raises it by one. getCommodity
 * replaces the list on page 1 and appends on later pages. loadData uses the header views that
 * initView creates, so initView must run first.
 */
package com.galleno.zjmall.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.youth.banner.Banner;
import com.galleno.zjmall.MainActivity;
import com.galleno.zjmall.R;
import com.galleno.zjmall.WebViewActivity;
import com.galleno.zjmall.adaper.NewShopAdapter;
import com.galleno.zjmall.base.BaseFragment;
import com.galleno.zjmall.choose.ChooseProductActivity;
import com.galleno.zjmall.choose.Goods2BoxActivity;
import com.galleno.zjmall.choose.SingleProductActivity;
import com.galleno.zjmall.entity.EventBusModel;
import com.galleno.zjmall.http.HoBaseResponse;
import com.galleno.zjmall.http.HoCallback;
import com.galleno.zjmall.http.OkgoNet;
import com.galleno.zjmall.me.ChooseCityActivity;
import com.galleno.zjmall.model.CheckActiviteModel;
import com.galleno.zjmall.model.CommodityModel;
import com.galleno.zjmall.model.KindBannerBean;
import com.galleno.zjmall.model.KindModel;
import com.galleno.zjmall.order.GoodsDetailsActivity;
import com.galleno.zjmall.utils.HomeImageLoader;
import com.galleno.zjmall.utils.ObjectUtils;
import com.galleno.zjmall.utils.ToastUtils;
import com.galleno.zjmall.utils.avoidonresult.AvoidOnResult;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopFragment extends BaseFragment {
    /**
     * Backing list given to the adapter; it is cleared and filled in place so the adapter sees
     * each change after notifyDataSetChanged.
     */
    List<CommodityModel.CommodityInfo> commodityInfoList = new ArrayList<>();
    private NewShopAdapter shopItemAdapter;
    private View headview;
    private Banner banner;
    private TextView city_tv;
    /**
     * Page number sent to the server, starting at 1; load-more raises it and a failed load-more
     * lowers it again.
     */
    private int page = 1;
    /**
     * Starts from MainActivity.city and is reassigned in loadData, by the city picker and by event
     * flag 25.
     */
    String city = MainActivity.city;
    List<KindBannerBean> bannerList;

    /**
     * Stores the list under the "bannerList" key that loadData reads back; the cast needs the
     * caller to pass an ArrayList.
     */
    public static ShopFragment newInstance(List<KindBannerBean> mBannerList) {
        ShopFragment shopFragment = new ShopFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("bannerList", (ArrayList) mBannerList);
        shopFragment.setArguments(bundle);
        return shopFragment;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.shop_item_fragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        initOnRefresh();
        registerEventBus(this);
        // Inflated with no parent because the adapter attaches it as a header in loadData.
        headview = LayoutInflater.from(view.getContext()).inflate(R.layout.shop_item_headview, null);
        banner = headview.findViewById(R.id.banner);
        city_tv = headview.findViewById(R.id.city_tv);
        city_tv.setText(MainActivity.city);
        headview.findViewById(R.id.city_tv).setOnClickListener(clickedView -> {
            Intent intent = new Intent(getActivity(), ChooseCityActivity.class);
            intent.putExtra("fromtype", 1);
            // Only RESULT_OK changes anything; page is reset so the request replaces the list with
            // the new city's first page.
            new AvoidOnResult(getActivity()).startForResult(intent, (resultCode, data) -> {
                if (resultCode == Activity.RESULT_OK) {
                    city = data.getStringExtra("city");
                    page = 1;
                    city_tv.setText(city);
                    getCommodity();
                }
            });
        });
        // Refresh reloads the banners and the first page of goods together.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            page = 1;
            getbannerList();
            getCommodity();
        });

        headview.findViewById(R.id.local_select_tv).setOnClickListener(clickedView -> {
            ChooseProductActivity.startActivity(getActivity());
        });
        headview.findViewById(R.id.goods_tv).setOnClickListener(clickedView -> {
            Goods2BoxActivity.startActivity(getActivity());
        });
        headview.findViewById(R.id.singgoods_tv).setOnClickListener(clickedView -> {
            SingleProductActivity.startActivity(getActivity());
        });
    }

    @Override
    protected void loadData() {
        bannerList = getArguments().getParcelableArrayList("bannerList");
        // The carousel is set up only when ObjectUtils.checkList accepts the list.
        if (ObjectUtils.checkList(bannerList)) {
            banner.setImageLoader(new HomeImageLoader());
            banner.setDelayTime(8000);
            banner.setIndicatorGravity(6);
            banner.setImages(bannerList);
            banner.start();
            // Status 2 or 3 first asks the server whether the activity is still open, status 4
            // opens bean.content in a web view, and any other status does nothing.
            banner.setOnBannerListener(position -> {
                KindBannerBean bean = bannerList.get(position);
                final int status = bean.status;
                if (status == 2 || status == 3) {
                    checkActivite(status, bean.skipId);
                }
                if (status == 4)//h5跳到的页面
                    WebViewActivity.startActivity(getActivity(), bean.content, "内容详情");
            });
        }
        shopItemAdapter = new NewShopAdapter(commodityInfoList);
        shopItemAdapter.addHeaderView(headview);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(shopItemAdapter);
        shopItemAdapter.setEnableLoadMore(true);
        // page is raised before the request; onErrorResponse lowers it again if the request fails.
        shopItemAdapter.setOnLoadMoreListener(() -> {
            page++;
            getCommodity();
        }, recyclerView);

        // Reads the city again from MainActivity.city, so a value set on the field before this
        // point is replaced.
        city = MainActivity.city;
        getCommodity();
    }

    public void getCommodity() {
        HttpParams params = new HttpParams();
        // When city holds the location-failure text, a fixed default city is sent instead.
        if ("定位失败".equals(city)) {
            params.put("city", "广州市");
        } else {
            params.put("city", city);
        }
        params.put("page", page);
        OkgoNet.getInstance().post("http://www.shop.example/app/commodity/grid-commodity-data.htm", params, new HoCallback<CommodityModel>() {
            @Override
            public void handleSuccess(String result, HoBaseResponse<CommodityModel> hobase) {
                swipeRefreshLayout.setRefreshing(false);
                CommodityModel commodity = hobase.data;
                // Example: page 1 returning 10 items clears the list and refills it with those 10;
                // page 3 returning items appends them; an empty page 3 calls loadMoreEnd; an empty
                // page 1 clears the list so the previous city's goods do not stay on screen.
                if (ObjectUtils.checkList(commodity.data)) {
                    if (page == 1) {
                        commodityInfoList.clear();
                        commodityInfoList.addAll(commodity.data);
                    } else commodityInfoList.addAll(commodity.data);
                    shopItemAdapter.notifyDataSetChanged();
                    shopItemAdapter.loadMoreComplete();
                } else {
                    if (page > 1)
                        shopItemAdapter.loadMoreEnd();
                    else if (page == 1) {
                        commodityInfoList.clear();
                        shopItemAdapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onErrorResponse() {
                swipeRefreshLayout.setRefreshing(false);
                // Rolls page back so the next load-more asks for the same page again. For example,
                // page goes from 2 to 3, the request fails, page returns to 2, and the next scroll
                // asks for 3 again.
                if (page > 1) {
                    page--;
                    shopItemAdapter.loadMoreComplete();
                }
            }
        });
    }

    /**
     * Refills bannerList in place and restarts the carousel; a failed request leaves the current
     * banners unchanged.
     */
    private void getbannerList() {

        OkgoNet.getInstance().post("http://www.shop.example/app/enterprise/find-top-enterprise.htm", new HoCallback<KindModel>() {
            @Override
            public void handleSuccess(String result, HoBaseResponse<KindModel> hobase) {
                List<KindBannerBean> banners = hobase.data.data.bannerList;
                if (ObjectUtils.checkList(banners)) {
                    bannerList.clear();
                    bannerList.addAll(banners);
                    banner.start();
                }
            }

            @Override
            public void onErrorResponse() {

            }
        });
    }

    @Override
    public void onDestroy() {
        // Pairs with registerEventBus in initView, so events stop reaching the fragment once it is
        // destroyed.
        unregisterEventBus(this);
        super.onDestroy();
    }

    /**
     * Flag 23 only updates the city label; flag 25 also adopts the new city and reloads the first
     * page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvnent(EventBusModel model) {
        if (model.flag == 23) {
            city_tv.setText(MainActivity.city);
        }
        if (model.flag == 25) {
            city_tv.setText(MainActivity.city);
            city = MainActivity.city;
            page = 1;
            getCommodity();
        }
    }

    /**
     * Sends the banner status and its skipId. The raw result is parsed again with Gson to read
     * isActivityClose. A closed activity only shows a toast; otherwise status 2 opens the goods
     * details and status 3 opens the marketing screen, both using bannerId.
     */
    private void checkActivite(final int status, final int bannerId) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("status", status);
        httpParams.put("skipId", bannerId);
        OkgoNet.getInstance().post("http://www.shop.example/app/activity/check-activity.htm", httpParams, new HoCallback<CheckActiviteModel>() {
            @Override
            public void handleSuccess(String result, HoBaseResponse<CheckActiviteModel> hobase) {
                CheckActiviteModel CheckActiviteModel = new Gson().fromJson(result, CheckActiviteModel.class);
                boolean b = CheckActiviteModel.getData().isActivityClose();
                if (b)
                    ToastUtils.showToast("链接活动结束");
                else if (status == 2)
                    GoodsDetailsActivity.startactivity(getActivity(), bannerId);
                else if (status == 3)//营销组的详情
                    MarketingActivity.startactivity(getActivity(), bannerId);
            }

            @Override
            public void onErrorResponse() {
            }
        });
    }
}
