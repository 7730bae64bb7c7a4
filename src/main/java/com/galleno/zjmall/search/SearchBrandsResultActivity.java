/*
 * Shows third-level categories whose name matches the search text passed in the "searchName"
 * extra, loaded in one request of up to 1000 rows. initData reads the extra, loads once, and makes
 * pull-to-refresh repeat the same request. Each successful non-empty reply builds a fresh Adapter
 * on the inherited recyclerView; tapping a row opens GoodsCategoryActivity for that category.
 */
package com.galleno.zjmall.search;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.model.HttpParams;
import com.galleno.zjmall.R;
import com.galleno.zjmall.base.AbsActivity;
import com.galleno.zjmall.http.HoBaseResponse;
import com.galleno.zjmall.http.HoCallback;
import com.galleno.zjmall.http.OkgoNet;
import com.galleno.zjmall.model.ThreedkindModel;
import com.galleno.zjmall.shop.GoodsCategoryActivity;
import com.galleno.zjmall.utils.ObjectUtils;

import java.util.List;

public class SearchBrandsResultActivity extends AbsActivity {

    /**
     * Binds each category to threekind_item, showing its name; mContext is cast to Activity, so
     * the adapter must be shown inside an Activity.
     */
    public static class Adapter extends BaseQuickAdapter<ThreedkindModel.DataBean, BaseViewHolder> {

        public Adapter(@Nullable List<ThreedkindModel.DataBean> data) {
            super(R.layout.threekind_item, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, ThreedkindModel.DataBean item) {
            holder.setText(R.id.title_tv, item.getKindName());
            // The category's id and name are both passed, so the next screen can load and title
            // that category.
            holder.itemView.setOnClickListener(v -> GoodsCategoryActivity.startActivity((Activity) mContext, item.getKindId(), item.getKindName()));
        }
    }

    /**
     * Set from the "searchName" extra in initData and sent as "kindName" on every request.
     */
    public String searchName;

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
        // Called first, ahead of the refresh listener set on swipeRefreshLayout below.
        initOnRefresh();
        searchName = getIntent().getStringExtra("searchName");
        getCommodity();
        swipeRefreshLayout.setOnRefreshListener(() -> {
            getCommodity();
        });
    }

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
     * Sends searchName as "kindName" with pageRows 1000, so results come back as a single page.
     */
    private void getCommodity() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("kindName", searchName);
        httpParams.put("pageRows", 1000);
        OkgoNet.getInstance().post("http://www.mall-server.example/app/kind/find-threed-kind-data.htm", httpParams, new HoCallback<ThreedkindModel>() {
            @Override
            public void onErrorResponse() {
                // Failed requests only stop the refresh spinner; the list on screen stays as it
                // was.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void handleSuccess(String msg, HoBaseResponse<ThreedkindModel> hoBaseResponse) {
                List<ThreedkindModel.DataBean> data = hoBaseResponse.data.getData();
                // An empty or missing list keeps the previous adapter and its rows, so a refresh
                // that finds nothing does not clear the screen.
                if (ObjectUtils.checkList(data)) {
                    Adapter adapter = new Adapter(data);
                    recyclerView.setAdapter(adapter);
                }
                // The spinner is stopped on every success, whether or not rows were shown.
                swipeRefreshLayout.setRefreshing(false);

            }
        });
    }
}
