/*
 * Shows a two-column grid of companies whose name matches the "searchName" extra, filtered by the
 * kind id held in the static EnterpriseActivity.enterpriseKindId. initData builds one Adapter over
 * headdataBeanList, loads once, and makes pull-to-refresh repeat the load. Each successful
 * non-empty reply replaces the list contents in place and notifies the adapter. Tapping a tile
 * opens EnterpriseDetailsActivity for that company.
 */
package com.galleno.zjmall.search;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.model.HttpParams;
import com.galleno.zjmall.R;
import com.galleno.zjmall.base.AbsActivity;
import com.galleno.zjmall.enterprise.EnterpriseActivity;
import com.galleno.zjmall.enterprise.EnterpriseDetailsActivity;
import com.galleno.zjmall.http.HoBaseResponse;
import com.galleno.zjmall.http.HoCallback;
import com.galleno.zjmall.http.OkgoNet;
import com.galleno.zjmall.model.EnterpriseListModel;
import com.galleno.zjmall.utils.GlideUtil;
import com.galleno.zjmall.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchEnterpriseResultActivity extends AbsActivity {

    public String searchName;
    /**
     * The one list object the adapter is given; getCommodity changes only its contents, never the
     * field.
     */
    List<EnterpriseListModel.DataBean> headdataBeanList = new ArrayList<>();
    Adapter categorGoodsAdapter;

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
        // The adapter and grid are set up before the first request, so a reply always finds
        // categorGoodsAdapter ready.
        categorGoodsAdapter = new Adapter(headdataBeanList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(categorGoodsAdapter);
        searchName = getIntent().getStringExtra("searchName");
        getCommodity();
        swipeRefreshLayout.setOnRefreshListener(() -> {
            getCommodity();
        });
    }

    /**
     * An inner, non-static class, so each instance keeps a reference to this activity.
     */
    public class Adapter extends BaseQuickAdapter<EnterpriseListModel.DataBean, BaseViewHolder> {
        public Adapter(@Nullable List<EnterpriseListModel.DataBean> data) {
            super(R.layout.enterpris_head_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, EnterpriseListModel.DataBean item) {
            // helper到这里已经成为了enterpris_head_item.xml生成的
            GlideUtil.load(mContext, item.logo_url, helper.getView(R.id.nice_iv));
            helper.setText(R.id.des_tv, item.company_name);
            // The click is set on root_ll, so taps on the whole tile open the company details by
            // enterprise_id.
            helper.getView(R.id.root_ll).setOnClickListener(v ->
                    EnterpriseDetailsActivity.startactivity((Activity) mContext, item.enterprise_id));
        }
    }

    /**
     * Sends the shared kind id, the search text as "companyName" and pageRows 1000, so all matches
     * come in one page.
     */
    public void getCommodity() {
        HttpParams httpParams = new HttpParams();
        // The kind id is a static value read when the request is built, so it reflects whatever
        // EnterpriseActivity last set.
        httpParams.put("enterpriseKindId", EnterpriseActivity.enterpriseKindId);
        httpParams.put("companyName", searchName);
        httpParams.put("pageRows", 1000);

        OkgoNet.getInstance().post("http://www.mall-server.example/app/enterprise/grid-infra-enterprise.htm", httpParams, new HoCallback<EnterpriseListModel>() {
            @Override
            public void onErrorResponse() {
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void handleSuccess(String msg, HoBaseResponse<EnterpriseListModel> hoBaseResponse) {
                List<EnterpriseListModel.DataBean> localdataBeanList = hoBaseResponse.data.data;
                swipeRefreshLayout.setRefreshing(false);
                // An empty or missing reply keeps the current tiles; only a non-empty one replaces
                // them.
                if (ObjectUtils.checkList(localdataBeanList)) {
                    headdataBeanList.clear();
                    headdataBeanList.addAll(localdataBeanList);
                    categorGoodsAdapter.notifyDataSetChanged();
                }
            }
        });

    }
}
