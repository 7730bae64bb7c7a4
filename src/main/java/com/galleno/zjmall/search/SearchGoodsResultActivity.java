/*
 * Shows a two-column grid of goods whose name matches the "searchName" extra, using
 * CategorGoodsAdapter over commodityInfoList. initData sets up the grid, reads the extra, loads
 * once, and makes pull-to-refresh repeat the load. Each successful non-empty reply replaces the
 * list contents in place and notifies the adapter, so one adapter serves the whole life of the
 * screen.
 */
package com.galleno.zjmall.search;

import android.support.v7.widget.GridLayoutManager;

import com.lzy.okgo.model.HttpParams;
import com.galleno.zjmall.R;
import com.galleno.zjmall.adaper.CategorGoodsAdapter;
import com.galleno.zjmall.base.AbsActivity;
import com.galleno.zjmall.http.HoBaseResponse;
import com.galleno.zjmall.http.HoCallback;
import com.galleno.zjmall.http.OkgoNet;
import com.galleno.zjmall.model.CommodityModel;
import com.galleno.zjmall.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchGoodsResultActivity extends AbsActivity {
    CategorGoodsAdapter categorGoodsAdapter;
    /**
     * The only list given to the adapter; refreshes clear and refill it instead of replacing it.
     */
    List<CommodityModel.CommodityInfo> commodityInfoList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.searchresult_activity;
    }

    @Override
    public void initView() {
        setText(findViewById(R.id.title_tv), "搜索");
    }

    @Override
    public void setListener() {
        findViewById(R.id.left_arr_rl).setOnClickListener(v -> finish());
    }

    @Override
    public void initData() {
        initOnRefresh();
        categorGoodsAdapter = new CategorGoodsAdapter(commodityInfoList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(categorGoodsAdapter);
        // searchName is declared below, but it is assigned here before the first getCommodity call
        // reads it.
        searchName = getIntent().getStringExtra("searchName");
        getCommodity();
        swipeRefreshLayout.setOnRefreshListener(() -> {
            getCommodity();
        });
    }

    /**
     * Search text from the launching intent, sent as "commodityName".
     */
    public String searchName;

    private void getData() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("searchName", searchName);
        OkgoNet.getInstance().post("http://www.mall-server.example/app/user/insert-user-search.htm", httpParams, new HoCallback<Object>() {
            @Override
            public void onErrorResponse() {

            }

            @Override
            public void handleSuccess(String msg, HoBaseResponse<Object> hoBaseResponse) {
                getCommodity();
            }
        });
    }

    /**
     * Requests up to 1000 goods matching searchName in one page.
     */
    public void getCommodity() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("commodityName", searchName);
        httpParams.put("pageRows", 1000);
        OkgoNet.getInstance().post("http://www.mall-server.example/app/commodity/grid-commodity-data.htm", httpParams, new HoCallback<CommodityModel>() {
            @Override
            public void onErrorResponse() {
                // Failures stop the spinner and leave the current grid untouched.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void handleSuccess(String msg, HoBaseResponse<CommodityModel> hoBaseResponse) {
                // The spinner stops before the reply is checked, so it also stops for empty
                // replies.
                swipeRefreshLayout.setRefreshing(false);
                List<CommodityModel.CommodityInfo> data = hoBaseResponse.data.data;
                // Only a non-empty reply replaces the goods, so a refresh that finds nothing keeps
                // the old grid.
                if (ObjectUtils.checkList(data)) {
                    commodityInfoList.clear();
                    commodityInfoList.addAll(data);
                    categorGoodsAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
