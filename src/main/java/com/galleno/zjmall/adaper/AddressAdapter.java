/*
 * Binds each saved shipping address to a row and routes row actions back to the hosting
 * AddressManageAry, whose from field picks the mode. In "comfirm" mode the default checkbox is
 * hidden, and tapping a row returns that address to the caller. Otherwise the checkbox sets the
 * default address. Edit opens AddAddressActivity and reloads the list when it returns RESULT_OK,
 * and delete passes the address id to the activity.
 */
package com.galleno.zjmall.adaper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galleno.zjmall.R;
import com.galleno.zjmall.me.AddAddressActivity;
import com.galleno.zjmall.me.AddressManageAry;
import com.galleno.zjmall.model.AddressModel;
import com.galleno.zjmall.order.ConfirmOrderActivity;
import com.galleno.zjmall.utils.avoidonresult.AvoidOnResult;

import java.util.List;

public class AddressAdapter extends BaseQuickAdapter<AddressModel.AddressInfo, BaseViewHolder> {

     AddressManageAry addressManageAry;
    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, AddressModel.AddressInfo item) {
        ((TextView) helper.getView(R.id.consignee_tv)).setText("收货人: "+item.logisticsName);
        ((TextView) helper.getView(R.id.phone_tv)).setText(item.mobilePhone);
        ((TextView) helper.getView(R.id.address_tv)).setText("地址: "+item.detailedProvince+item.detailedCity+item.detailedDistrict+item.detailedAddress);
        CheckBox checkBox =  helper.getView(R.id.select_cb);
        if ("comfirm".equals(addressManageAry.from)) {
            checkBox.setVisibility(View.GONE);
        }else {
            checkBox.setVisibility(View.VISIBLE);
        }
        checkBox.setChecked(item.defaultAddress);

        // The box has already toggled when this runs. Ticking a non-default address asks the
        // activity to make it default. Any other tap puts the box back to item.defaultAddress; for
        // example, unticking the current default leaves it ticked.
        checkBox.setOnClickListener(v -> {
            if (checkBox.isChecked()&&!item.defaultAddress){
                addressManageAry.defaultaddress(item.infraReceAddressId);
            }else {
                checkBox.setChecked(item.defaultAddress);
            }

        });
        // Outside "comfirm" mode a row tap does nothing.
        helper.getView(R.id.root_ll).setOnClickListener(v -> {
            if ("comfirm".equals(addressManageAry.from)) {
                Intent intent =  new Intent(addressManageAry, ConfirmOrderActivity.class);
                intent.putExtra("address",item);
                addressManageAry.setResult(Activity.RESULT_OK,intent);
                addressManageAry.finish();
            }
        });
        helper.getView(R.id.editaddress_tv).setOnClickListener(v -> {
            Intent intent =  new Intent(addressManageAry, AddAddressActivity.class);
            intent.putExtra("dataBean",item);
            new AvoidOnResult(addressManageAry).startForResult(intent, (resultCode, data) -> {
                // -1 is Activity.RESULT_OK. Any other result leaves the list as it is.
                if (resultCode== -1){
                    addressManageAry.getAddressList();
                }
            });
        });
        helper.getView(R.id.delete_tv).setOnClickListener(v -> addressManageAry.deladdress(item.infraReceAddressId));
    }
    /**
     * activity is cast to AddressManageAry, so passing any other activity type throws
     * ClassCastException here.
     */
    public AddressAdapter(@Nullable List<AddressModel.AddressInfo> data, AppCompatActivity activity) {
        super(R.layout.addressmanage_iten, data);
        addressManageAry = (AddressManageAry) activity;
    }
}
