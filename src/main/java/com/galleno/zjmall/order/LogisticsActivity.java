/*
 * Shows shipment tracking for one order. The launcher passes the order code and carrier name as
 * intent extras, initData reads them and posts the order code, and the success callback fills in
 * the carrier name, the tracking number and a list of tracking entries. Pull-to-refresh repeats
 * the same request. Both the success path and the error path stop the refresh spinner.
 */
package com.galleno.zjmall.order;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.galleno.zjmall.R;
import com.galleno.zjmall.base.AbsActivity;
import com.galleno.zjmall.http.HoBaseResponse;
import com.galleno.zjmall.http.HoCallback;
import com.galleno.zjmall.http.OkgoNet;
import com.galleno.zjmall.model.LogisticsModel;
import com.galleno.zjmall.order.adapter.LogisticsAdapter;
import com.galleno.zjmall.utils.ObjectUtils;

import java.util.List;

public class LogisticsActivity extends AbsActivity {
    String orderCode;
    String deliveryCompany = "";

    /**
     * The extra keys must match the ones read in initData. The carrier name is only displayed and
     * is never sent to the server.
     */
    public static void startactivity(Activity activity, String orderCode, String deliveryCompany) {
        Intent intent = new Intent(activity, LogisticsActivity.class);
        intent.putExtra("orderCode", orderCode);
        intent.putExtra("deliveryCompany", deliveryCompany);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        initOnRefresh();
        setText((TextView) findViewById(R.id.title_tv), "物流详情");
    }

    @Override
    public void setListener() {
        findViewById(R.id.left_arr_rl).setOnClickListener(v -> finish());
        // A refresh re-posts the same orderCode that initData stored.
        swipeRefreshLayout.setOnRefreshListener(() -> getData());
    }

    @Override
    public void initData() {
        // The extras are read before getData because the request sends orderCode.
        orderCode = getIntent().getStringExtra("orderCode");
        // getStringExtra returns null when the extra is absent, which replaces the "" default.
        deliveryCompany = getIntent().getStringExtra("deliveryCompany");
        getData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.logistics_activity;
    }

    public void getData() {
        HttpParams params = new HttpParams();
        params.put("orderCode", orderCode);
        OkgoNet.getInstance().post("https://www.mall.example/common/address/order-deliver-msg.htm", params, new HoCallback<LogisticsModel>() {
            @Override
            public void handleSuccess(String tip, HoBaseResponse<LogisticsModel> response) {
                LogisticsModel resbean = response.data;
                // Only the response's data field reaches showdata.
                showdata(resbean);
            }

            @Override
            public void onErrorResponse() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void showdata(LogisticsModel model) {
        swipeRefreshLayout.setRefreshing(false);
        // The inner bean carries the tracking number (nu) and the nested list of tracking entries.
        LogisticsModel.LogisticsBean data=model.data;
        setText((TextView) findViewById(R.id.wuliuname_tv), deliveryCompany);
        setText((TextView) findViewById(R.id.danhao_tv), data.nu);
        List<LogisticsModel.LogisticsInfo> list=data.data;
        // A new adapter is set only for a non-empty list. When the list is empty, whatever adapter
        // an earlier load set stays on screen.
        if(ObjectUtils.checkList(list)) {
            LogisticsAdapter logisticsAdapter=new LogisticsAdapter(list);
            recyclerView.setAdapter(logisticsAdapter);
        }
    }

}
