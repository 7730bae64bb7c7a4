/*
 * Shows the user's saved delivery addresses in a vertical RecyclerView and keeps them in step with
 * the server. initData loads the list, and getAddressList refills baseEntities, the list handed to
 * AddressAdapter, before notifying the adapter. Tapping address_ll opens AddAddressActivity and
 * reloads only when that screen returns RESULT_OK. defaultaddress and deladdress take an address
 * id, show a progress dialog while the request runs, and reload the list after success.
 */
package com.galleno.zjmall.me;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.galleno.zjmall.R;
import com.galleno.zjmall.adaper.AddressAdapter;
import com.galleno.zjmall.base.AbsActivity;
import com.galleno.zjmall.http.HoBaseResponse;
import com.galleno.zjmall.http.HoCallback;
import com.galleno.zjmall.http.OkgoNet;
import com.galleno.zjmall.model.AddressModel;
import com.galleno.zjmall.utils.LayoutManagerUtils;
import com.galleno.zjmall.utils.ObjectUtils;
import com.galleno.zjmall.utils.ToastUtils;
import com.galleno.zjmall.utils.avoidonresult.AvoidOnResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址管理
 */
public class AddressManageAry extends AbsActivity {
    public static final int CODE = 1;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, AddressManageAry.class));
    }

    /**
     * The list instance given to the adapter; getAddressList changes it in place with clear and
     * addAll instead of replacing it.
     */
    private List<AddressModel.AddressInfo> baseEntities = new ArrayList<>();

    private RecyclerView recyclerView;
    private AddressAdapter addressAdapter;
    private LinearLayout address_ll;
    public String from;

    @Override
    public int getLayoutId() {
        return R.layout.addressmanage_activity;
    }


    @Override
    public void initView() {
        setText((TextView) findViewById(R.id.title_tv), "地址管理");
        findViewById(R.id.left_arr_rl).setOnClickListener(v -> finish());
        from = getIntent().getStringExtra("from");
        address_ll = findViewById(R.id.address_ll);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(LayoutManagerUtils.getlayoutManager_V(this));
        addressAdapter = new AddressAdapter(baseEntities, this);
        recyclerView.setAdapter(addressAdapter);


        address_ll.setOnClickListener(v -> {
            // A cancelled or failed add leaves the shown list untouched; only RESULT_OK triggers a
            // reload.
            new AvoidOnResult(this).startForResult(AddAddressActivity.class, (resultCode, data) -> {
                if (resultCode == Activity.RESULT_OK) {
                    getAddressList();
                }
            });
        });
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {
        getAddressList();
    }


    /**
     * 获取收货地址管理
     */
    public void getAddressList() {
        HttpParams params = new HttpParams();
        OkgoNet.getInstance().post("http://www.mall.example/app/address/grid-address-data.htm", params, new HoCallback<AddressModel>() {
            @Override
            public void handleSuccess(String s, HoBaseResponse<AddressModel> data) {

                // The response wrapper's data is the AddressModel, and that model's data is the
                // address list.
                List<AddressModel.AddressInfo> infos = data.data.data;
                // Clearing comes before the check, so an empty or missing list from the server
                // empties the screen rather than keeping stale rows.
                baseEntities.clear();
                if (ObjectUtils.checkList(infos)) {
                    baseEntities.addAll(infos);
                    addressAdapter.notifyDataSetChanged();
                } else {
                    baseEntities.clear();
                    addressAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onErrorResponse() {

            }
        });
    }

    /**
     * Marks the given address as default on the server. On success it dismisses the dialog and
     * reloads so the new default appears; on error it only dismisses.
     */
    public void defaultaddress(int id) {
        HttpParams params = new HttpParams();
        params.put("infraReceAddressId", id);
        OkgoNet.getInstance().post("http://www.mall.example/app/address/edit-default-address.htm", params, new HoCallback<Object>() {
            @Override
            public void handleSuccess(String s, HoBaseResponse<Object> data) {
                dismiss();
                getAddressList();
            }

            @Override
            public void onErrorResponse() {
                dismiss();
            }

            @Override
            public void onStart() {
                super.onStart();
                show();
            }
        });
    }

    /**
     * Deletes the given address on the server, then reloads the list and shows a toast. On error
     * the dialog is dismissed and the list stays as it was.
     */
    public void deladdress(int id) {
        HttpParams params = new HttpParams();
        params.put("infraReceAddressId", id);
        OkgoNet.getInstance().post("http://www.mall.example/app/address/delete-address-data.htm", params, new HoCallback<Object>() {
            @Override
            public void handleSuccess(String s, HoBaseResponse<Object> data) {
                dismiss();
                getAddressList();
                ToastUtils.showToast("删除成功");
            }

            @Override
            public void onErrorResponse() {
                dismiss();
            }

            @Override
            public void onStart() {
                super.onStart();
                show();
            }
        });
    }

}
