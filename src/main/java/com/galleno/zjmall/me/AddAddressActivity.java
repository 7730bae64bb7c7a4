/*
 * Creates or edits a delivery address. initData reads an optional "dataBean" Parcelable. Its
 * presence decides whether the form is pre-filled and whether the save button posts to the insert
 * or the edit URL. The region comes from a three-level picker backed by AddressDelegate's static
 * lists and is stored in mProvince, mCity and mArea. statusnet blocks repeated saves while a
 * request is in flight, and both callbacks reset it. A successful save sets RESULT_OK and
 * finishes.
 */
package com.galleno.zjmall.me;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.lzy.okgo.model.HttpParams;
import com.galleno.zjmall.R;
import com.galleno.zjmall.base.AbsActivity;
import com.galleno.zjmall.http.HoBaseResponse;
import com.galleno.zjmall.http.HoCallback;
import com.galleno.zjmall.http.OkgoNet;
import com.galleno.zjmall.model.AddressModel;
import com.galleno.zjmall.utils.KeyboardUtils;
import com.galleno.zjmall.utils.PhoneUtils;
import com.galleno.zjmall.utils.ToastUtils;
import com.galleno.zjmall.view.switchbutton.FSwitchButton;

/**
 * 编辑地址
 */
public class AddAddressActivity extends AbsActivity implements View.OnClickListener {


    /**
     * Region names sent on save; an empty province blocks saving, while city and area may be empty
     * when the picked region has no deeper level.
     */
    private String mProvince = "";
    private String mCity = "";
    private String mArea = "";
    /**
     * Last picked picker indexes, passed to setSelectOptions so reopening starts at the previous
     * choice; they start at 0 and are not derived from dataBean.
     */
    private int options1;
    private int options2;
    private int options3;
    private TextView pca_tv, right_text_tv;
    private EditText person_et, phone_et, address_et;
    private FSwitchButton fSwitchButton;
    /**
     * Sent as 1 or 0; seeded in initData and then kept in step with the switch.
     */
    private int defaultAddress;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, AddAddressActivity.class));
    }

    @Override
    public void initView() {
        address_et = findViewById(R.id.address_et);
        phone_et = findViewById(R.id.phone_et);
        person_et = findViewById(R.id.person_et);
        pca_tv = findViewById(R.id.pca_tv);
        right_text_tv = findViewById(R.id.right_text_tv);
        fSwitchButton = findViewById(R.id.search_edit_frame);
        pca_tv.setOnClickListener(this);
        right_text_tv.setOnClickListener(this);
        setText(findViewById(R.id.title_tv), "编辑地址");
        findViewById(R.id.left_arr_rl).setOnClickListener(v -> finish());
    }

    @Override
    public void setListener() {

        fSwitchButton.setOnCheckedChangeCallback((isChecked, buttonView) -> {
            if (isChecked) {
                defaultAddress = 1;
            } else {
                defaultAddress = 0;
            }
        });

    }

    /**
     * Null means a new address is being created; non-null selects the edit URL and supplies
     * infraReceAddressId.
     */
    private AddressModel.AddressInfo dataBean;

    @Override
    public void initData() {
        dataBean = (AddressModel.AddressInfo) getIntent().getParcelableExtra("dataBean");
        if (dataBean != null) {
            mProvince=dataBean.detailedProvince;
            mCity = dataBean.detailedCity;
            mArea = dataBean.detailedDistrict;
            pca_tv.setText("所在地区: " + dataBean.detailedProvince + dataBean.detailedCity + dataBean.detailedDistrict);
            person_et.setText(dataBean.logisticsName);
            phone_et.setText(dataBean.mobilePhone);
            address_et.setText(dataBean.detailedAddress);
        }
        //默认地址
        defaultAddress = dataBean == null || dataBean.defaultAddress ? 1 : 0;
        fSwitchButton.setmIsChecked(defaultAddress == 1);
        // The state is set directly on the switch, then invalidate forces a redraw so the drawn
        // switch matches it.
        fSwitchButton.invalidate();
    }

    @Override
    public void onClick(View v) {
        int ids = v.getId();
        switch (ids) {
            case R.id.pca_tv:
                KeyboardUtils.hideSoftInput(this);
                showPickView();
                break;
            case R.id.right_text_tv:
                // While a save is running, taps on the save text are ignored; validation failures
                // return before statusnet is set, so they never block later taps.
                if (!statusnet) {
                    if (dataBean == null) {
                        postaddress();

                    } else {
                        postupdateaddres();
                    }

                }
                break;
        }
    }

    boolean statusnet = false;

    /**
     * 保存地址
     */

    private void postaddress() {
        // Input is trimmed, so a field holding only spaces counts as empty and fails its check.
        String addressstr = getText(address_et).trim();
        String phonestr = getText(phone_et).trim();
        String personstr = getText(person_et).trim();

        if (personstr.isEmpty()) {
            ToastUtils.showToast("请输入收货人姓名");
            return;
        }
        boolean ifphone = PhoneUtils.isMobileNO(phonestr);
        if (!ifphone) {
            ToastUtils.showToast("输入正确的手机号");
            return;
        }
        // Only the province is required; city and area are not checked.
        if (mProvince.isEmpty()) {
            ToastUtils.showToast("请选择省市区");
            return;
        }
        if (addressstr.isEmpty()) {
            ToastUtils.showToast("请输入详细地址");
            return;
        }
        // Set only after every check passes and just before posting; restStatus clears it in both
        // callbacks.
        statusnet = true;
        String url = "http://www.mall.example/app/address/insert-address-data.htm";
        HttpParams params = new HttpParams();
        params.put("logisticsName", personstr);
        params.put("detailedProvince", mProvince);
        params.put("detailedCity",mCity);
        params.put("detailedDistrict", mArea);
        params.put("detailedAddress", addressstr);
        params.put("mobilePhone", phonestr);
        params.put("defaultAddress", defaultAddress);
        OkgoNet.getInstance().post(url, params, new HoCallback<Object>() {
            @Override
            public void onStart() {
                super.onStart();
                show();
            }

            @Override
            public void handleSuccess(String msg, HoBaseResponse<Object> baseResponse) {
                dismiss();
                restStatus();
                ToastUtils.showToast("保存成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onErrorResponse() {
                // On failure only the progress is dismissed and the flag cleared; no message is
                // shown here.
                dismiss();
                restStatus();
            }
        });

    }

    private void restStatus() {
        statusnet = false;
    }

    /**
     * 修改地址
     */
    private void postupdateaddres() {
        String addressstr = getText(address_et).trim();
        String phonestr = getText(phone_et).trim();
        String personstr = getText(person_et).trim();

        if (personstr.isEmpty()) {
            ToastUtils.showToast("请输入收货人姓名");
            return;
        }
        boolean ifphone = PhoneUtils.isMobileNO(phonestr);
        if (!ifphone) {
            ToastUtils.showToast("输入正确的手机号");
            return;
        }
        if (mProvince.isEmpty()) {
            ToastUtils.showToast("请选择省市区");
            return;
        }
        if (addressstr.isEmpty()) {
            ToastUtils.showToast("请输入详细地址");
            return;
        }
        statusnet = true;
        String url = "http://www.mall.example/app/address/edit-address-data.htm";
        HttpParams params = new HttpParams();
        params.put("logisticsName", personstr);
        params.put("detailedProvince", mProvince);
        params.put("detailedCity", mCity);
        params.put("detailedDistrict", mArea);
        params.put("detailedAddress", addressstr);
        params.put("mobilePhone", phonestr);
        params.put("defaultAddress", defaultAddress);
        // dataBean is non-null here because onClick calls this method only in that case.
        params.put("infraReceAddressId", dataBean.infraReceAddressId);
        OkgoNet.getInstance().post(url, params, new HoCallback<Object>() {
            @Override
            public void onStart() {
                super.onStart();
                show();
            }
            @Override
            public void handleSuccess(String msg, HoBaseResponse<Object> baseResponse) {
                dismiss();
                restStatus();
                ToastUtils.showToast("修改成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onErrorResponse() {
                restStatus();
                dismiss();
            }
        });

    }

    /**
     * 展示地区选择器
     */
    private void showPickView() {
        // The callback receives the selected index of each of the three columns.
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, (options1, options2, options3, v) -> {

            this.options1 = options1;
            this.options2 = options2;
            this.options3 = options3;
            //返回的分别是三个级别的选中位置
            if (AddressDelegate.options1Items.get(options1).childs != null && AddressDelegate.options1Items.get(options1).childs.size() > 0) {
                if (AddressDelegate.options1Items.get(options1).childs.get(options2).childs != null && AddressDelegate.options1Items.get(options1).childs.get(options2).childs.size() > 0) {
                    mProvince = AddressDelegate.options1Items.get(options1).areaName;
                    mCity = AddressDelegate.options1Items.get(options1).childs.get(options2).areaName;
                    mArea = AddressDelegate.options1Items.get(options1).childs.get(options2).childs.get(options3).areaName;

                    pca_tv.setText(mProvince + mCity + mArea);
                } else {
                    mProvince = AddressDelegate.options1Items.get(options1).areaName;
                    mCity = AddressDelegate.options1Items.get(options1).childs.get(options2).areaName;
                    mArea = "";
                    pca_tv.setText( mProvince  + mCity );
                }
            } else {
                mProvince = AddressDelegate.options1Items.get(options1).areaName;
                mCity="";
                mArea="";
                pca_tv.setText(mProvince);
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .setSelectOptions(options1, options2, options3)
                .setOutSideCancelable(false)
                .setCyclic(true, false, false)
                .build();
        // The second and third lists feed the picker's columns, while the callback above reads
        // names from the child tree of options1Items.
        pvOptions.setPicker(AddressDelegate.options1Items, AddressDelegate.options2Items, AddressDelegate.options3Items);
        pvOptions.show();

    }

    @Override
    public int getLayoutId() {
        return R.layout.addaddress_activity;
    }

}
