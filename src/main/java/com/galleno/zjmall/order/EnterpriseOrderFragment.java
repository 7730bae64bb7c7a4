/*
 * Lists enterprise orders for one state passed in through newInstance's arguments. initView
 * attaches an EnterpriseOrderAdapter over the enterpriseorders list. loadData reads the state and
 * calls getData, which posts it and, on a non-empty result, replaces the list contents in place.
 * Pull-to-refresh only stops the spinner and does not reload.
 */
package com.galleno.zjmall.order;

import android.os.Bundle;
import android.view.View;

import com.galleno.zjmall.R;
import com.galleno.zjmall.adaper.EnterpriseOrderAdapter;
import com.galleno.zjmall.base.BaseFragment;
import com.galleno.zjmall.http.HoBaseResponse;
import com.galleno.zjmall.http.HoCallback;
import com.galleno.zjmall.http.MyHttpParams;
import com.galleno.zjmall.http.OkgoNet;
import com.galleno.zjmall.model.EnterpriseOrderListModel;
import com.galleno.zjmall.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseOrderFragment extends BaseFragment{
    /**
     * Stores type under "type", which loadData reads back. A fragment built without this factory
     * has no arguments, so that read fails.
     */
    public static EnterpriseOrderFragment newInstance(int type){
        EnterpriseOrderFragment enterpriseOrderFragment = new EnterpriseOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        enterpriseOrderFragment.setArguments(bundle);
        return enterpriseOrderFragment;
    }

    @Override
    public void initView(final View view) {
        super.initView(view);
        initOnRefresh();
        // Refresh fetches nothing; clearing the refreshing state just stops the indicator.
        swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));

        // The adapter holds enterpriseorders by reference, so the later clear and addAll show up
        // once notifyDataSetChanged runs.
        enterpriseOrderAdapter = new EnterpriseOrderAdapter(enterpriseorders);
        recyclerView.setAdapter(enterpriseOrderAdapter);

    }

    @Override
    protected int provideContentViewId() {

        return R.layout.mycollection_fragment;
    }

    @Override
    protected void loadData() {
        // Copies the tab's state (1 or 2 from EnterpriseOrderActivity) into the field that getData
        // sends.
        userEnterpriseState = getArguments().getInt("type");
        getData();
    }
    /**
     * Holds 0 until loadData copies the argument in.
     */
    private int userEnterpriseState = 0;
    List<EnterpriseOrderListModel.ListBean> enterpriseorders = new ArrayList<>();
    EnterpriseOrderAdapter enterpriseOrderAdapter;
    private void getData(){
        MyHttpParams myHttpParams = new MyHttpParams();
        myHttpParams.put("userEnterpriseState",userEnterpriseState);
        OkgoNet.getInstance().post("https://www.mall.example/app/order/enterprise/grid-enterprise-order-data.htm", myHttpParams, new HoCallback<EnterpriseOrderListModel>() {
            @Override
            public void handleSuccess(String msg, HoBaseResponse<EnterpriseOrderListModel> hoBaseResponse) {
                EnterpriseOrderListModel enterpriseOrderListModel = hoBaseResponse.data;
                List<EnterpriseOrderListModel.ListBean> list = enterpriseOrderListModel.data.list;
                // Only a list accepted by checkList replaces the rows; otherwise the earlier rows
                // stay on screen.
                if (ObjectUtils.checkList(list)) {
                    enterpriseorders.clear();
                    enterpriseorders.addAll(list);
                    enterpriseOrderAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onErrorResponse() {

            }
        });
    }
}
