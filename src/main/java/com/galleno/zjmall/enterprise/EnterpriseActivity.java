/*
 * Lists enterprises of one kind in a chosen city: a grid inside the list header shows one result
 * set, and a two-column list below it shows a second, paged set. getData posts the header request
 * and, on success or failure, chains to getOrderData, so the two requests always run in that
 * order. Both requests read the kind id from the launching intent and the shared city field, which
 * initData and the city picker set. Pull-to-refresh and a city change both reset page to 1 before
 * reloading.
 */
package com.galleno.zjmall.enterprise;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.galleno.zjmall.MainActivity;
import com.galleno.zjmall.R;
import com.galleno.zjmall.adaper.EnterpriseHeadAdapter;
import com.galleno.zjmall.base.AbsActivity;
import com.galleno.zjmall.http.HoBaseResponse;
import com.galleno.zjmall.http.HoCallback;
import com.galleno.zjmall.http.OkgoNet;
import com.galleno.zjmall.me.ChooseCityActivity;
import com.galleno.zjmall.model.EnterpriseListModel;
import com.galleno.zjmall.search.SearchActivity;
import com.galleno.zjmall.utils.GlideUtil;
import com.galleno.zjmall.utils.ObjectUtils;
import com.galleno.zjmall.utils.avoidonresult.AvoidOnResult;
import com.galleno.zjmall.view.QGridView;
import com.galleno.zjmall.viewgroup.adapter.CommonAdapter;
import com.galleno.zjmall.viewgroup.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseActivity extends AbsActivity {
    View headview = null;
    QGridView head_gv;
    List<EnterpriseListModel.DataBean> headdataBeanList = new ArrayList<>();
    CommonAdapter commonAdapter;
    EnterpriseHeadAdapter enterpriseHeadAdapter;
    /**
     * Default city; initData replaces it with MainActivity.city before the first request.
     */
    private String city = "广州市";
    /**
     * Page number sent by getOrderData; 1 means the list is replaced rather than appended to.
     */
    private int page = 1;
    List<EnterpriseListModel.DataBean> dataBeanList = new ArrayList<>();
    TextView addresstv;
    /**
     * Set from the launch intent in initData; both requests read the intent extra directly rather
     * than this field.
     */
    public static String enterpriseKindId = "";

    /**
     * Launches this screen with the kind id that both requests send as enterpriseKindId.
     */
    public static void startactivity(Activity activity, String enterpriseKindId) {
        Intent intent = new Intent(activity, EnterpriseActivity.class);
        intent.putExtra("enterpriseKindId", enterpriseKindId);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.enterprise_activity;
    }

    @Override
    public void initView() {
        initOnRefresh();
        // Inflated here with no parent because initData adds it as the list header, so initView
        // has to run before initData.
        headview = LayoutInflater.from(this).inflate(R.layout.enterpris_headview, null);
        head_gv = (QGridView) headview.findViewById(R.id.head_gv);
        head_gv.setFocusable(false);
        // The grid adapter is bound to headdataBeanList itself, so getData refreshes the grid by
        // editing that list in place and calling notifyDataSetChanged.
        commonAdapter = new CommonAdapter<EnterpriseListModel.DataBean>(this, headdataBeanList, R.layout.enterpris_head_item) {

            @Override
            public void convert(ViewHolder holder, EnterpriseListModel.DataBean dataBean, int position) {
                GlideUtil.load(mContext, dataBean.logo_url, (ImageView) holder.getView(R.id.nice_iv));
                holder.setText(R.id.des_tv,dataBean.company_name);
                // Tapping a grid cell opens the details screen for that item's enterprise_id.
                holder.getView(R.id.root_ll).setOnClickListener(v -> {
                    EnterpriseDetailsActivity.startactivity((Activity) mContext,dataBean.enterprise_id);
                });
            }
        };
        head_gv.setAdapter(commonAdapter);
    }

    @Override
    public void setListener() {
        findViewById(R.id.cancel_tv).setOnClickListener(v -> finish());
        addresstv = (TextView) findViewById(R.id.address_tv);
        // The label starts from MainActivity.city, the same city initData sends with the first
        // requests.
        addresstv.setText(MainActivity.city);
        addresstv.setOnClickListener(v -> {
            Intent intent = new Intent(EnterpriseActivity.this, ChooseCityActivity.class);
            intent.putExtra("fromtype",2);
            // Only a RESULT_OK reply changes the city; cancelling the picker leaves city, page and
            // both lists as they were.
            new AvoidOnResult(EnterpriseActivity.this).startForResult(intent, (resultCode, data) -> {
                if (resultCode == Activity.RESULT_OK) {
                    page = 1;
                    city = data.getStringExtra("city");
                    addresstv.setText(city);
                    getData();
                }
            });
        });
        findViewById(R.id.search_tv).setOnClickListener(v -> {
            SearchActivity.startActivity(EnterpriseActivity.this, 199);
        });
        // Refresh restarts at page 1 so getOrderData replaces the list instead of appending to it.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            page = 1;
            getData();
        });
    }

    @Override
    public void initData() {
        // The list adapter wraps dataBeanList, which getOrderData edits in place.
        enterpriseHeadAdapter = new EnterpriseHeadAdapter(dataBeanList);
        enterpriseHeadAdapter.addHeaderView(headview);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(enterpriseHeadAdapter);
        enterpriseKindId = getIntent().getStringExtra("enterpriseKindId");
        city = MainActivity.city;
        getData();
    }

    private void getData() {
        HttpParams params = new HttpParams();
        params.put("enterpriseKindId", getIntent().getStringExtra("enterpriseKindId"));
        params.put("companyCity", city);
        OkgoNet.getInstance().post("http://www.shop-api.example/app/enterprise/grid-infra-enterprise.htm", params, new HoCallback<EnterpriseListModel>() {
            @Override
            public void handleSuccess(String url, HoBaseResponse<EnterpriseListModel> data) {
                // data.data.data is the item list inside the response body; when checkList rejects
                // it, the grid is emptied rather than left showing the previous city's results.
                List<EnterpriseListModel.DataBean> temp = data.data.data;
                // The refresh spinner is stopped here and in onErrorResponse, not in getOrderData.
                swipeRefreshLayout.setRefreshing(false);
                if (ObjectUtils.checkList(temp)) {
                    headdataBeanList.clear();
                    headdataBeanList.addAll(temp);
                    commonAdapter.notifyDataSetChanged();
                } else {
                    headdataBeanList.clear();
                    commonAdapter.notifyDataSetChanged();
                }
                // The list request starts only after this response arrives, so the header and the
                // list load one after the other.
                getOrderData();
            }

            @Override
            public void onErrorResponse() {
                swipeRefreshLayout.setRefreshing(false);
                // A failed header request still loads the list and leaves the grid with whatever
                // it last showed.
                getOrderData();
            }
        });
    }

    private void getOrderData() {
        HttpParams params = new HttpParams();
        params.put("enterpriseKindId", getIntent().getStringExtra("enterpriseKindId"));
        params.put("companyCity",city);
        params.put("page",page);
        OkgoNet.getInstance().post("http://www.shop-api.example/app/enterprise/grid-other-infra-enterprise.htm", params, new HoCallback<EnterpriseListModel>() {
            @Override
            public void handleSuccess(String url, HoBaseResponse<EnterpriseListModel> data) {
                List<EnterpriseListModel.DataBean> indentDatabeans = data.data.data;
                if (ObjectUtils.checkList(indentDatabeans)) {
                    // Page 1 replaces the list, for example after a refresh or a city change; any
                    // later page is appended to what is already shown.
                    if (page == 1) {
                        dataBeanList.clear();
                        dataBeanList.addAll(indentDatabeans);
                    } else {
                        dataBeanList.addAll(indentDatabeans);
                    }
                    enterpriseHeadAdapter.loadMoreComplete();
                } else {
                    // An empty first page clears the adapter's data so no items from an earlier
                    // city remain; on later pages the items already shown are kept.
                    if (page == 1) {
                        enterpriseHeadAdapter.getData().clear();
                    }
                    enterpriseHeadAdapter.loadMoreEnd();
                }
                // Both branches end with a full redraw of the list.
                enterpriseHeadAdapter.notifyDataSetChanged();
            }

            @Override
            public void onErrorResponse() {
            }
        });
    }
}
