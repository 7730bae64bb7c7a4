/*
 * Shows one enterprise's details: a header with logo, name, address and phone, and two tabs that
 * host the basic-information and more-details fragments. initData reads the id from the launching
 * intent and posts a single request. The response is kept in the public detailsbean field, which
 * both fragments read through their host activity. The tabs and the pager are built only inside
 * the success callback after detailsbean is set, so the fragments are created only once the data
 * they display exists.
 */
package com.galleno.zjmall.enterprise;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.galleno.zjmall.R;
import com.galleno.zjmall.base.AbsActivity;
import com.galleno.zjmall.base.BaseFragmentStateAdapter;
import com.galleno.zjmall.http.HoBaseResponse;
import com.galleno.zjmall.http.HoCallback;
import com.galleno.zjmall.http.OkgoNet;
import com.galleno.zjmall.model.EnterpriseDetailsModel;
import com.galleno.zjmall.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseDetailsActivity extends AbsActivity {
    public TabLayout mtabs;
    public ViewPager mViewPager;
    AppBarLayout mAppbar;
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Tab titles, in the same order as the fragments added to fragmentList.
     */
    private String[] titles = {"基础信息", "更多详情"};
    int enterpriseId;
    TextView name_tv;
    TextView address_tv;
    TextView phone_tv;
    ImageView logo_iamge;
    public EnterpriseDetailsModel.DataBean detailsbean;

    /**
     * The id is sent as an int extra and read back in initData with a default of 0.
     */
    public static void startactivity(Activity activity, int enterpriseId) {
        Intent intent = new Intent(activity, EnterpriseDetailsActivity.class);
        intent.putExtra("enterprise_id", enterpriseId);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.enterprisedetails_activity;
    }

    @Override
    public void initView() {
        setText((TextView) findViewById(R.id.title_tv),"企业详情");
        findViewById(R.id.left_arr_rl).setOnClickListener(v -> finish());
        mtabs = (TabLayout) findViewById(R.id.tabs);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mAppbar = (AppBarLayout) findViewById(R.id.mAppbar);
        name_tv = (TextView) findViewById(R.id.name_tv);
        address_tv = (TextView) findViewById(R.id.address_tv);
        phone_tv = (TextView) findViewById(R.id.phone_tv);
        logo_iamge = (ImageView) findViewById(R.id.logo_iamge);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {
        // If the extra is missing, 0 is sent as enterpriseId.
        enterpriseId = getIntent().getIntExtra("enterprise_id", 0);
        getData();
    }

    private void getData() {
        HttpParams params = new HttpParams();
        params.put("enterpriseId",enterpriseId);
        OkgoNet.getInstance().post("http://www.shop-api.example/app/enterprise/find-infra-enterprise.htm", params, new HoCallback<EnterpriseDetailsModel>() {
            @Override
            public void handleSuccess(String url, HoBaseResponse<EnterpriseDetailsModel> data) {
                detailsbean = data.data.data;
                // A null bean, like a failed request, leaves the pager without an adapter, so no
                // tabs appear and the header keeps its layout text.
                if(detailsbean!=null){
                    fragmentList.add(EnterpriseBase_Fragmemt.newInstance());
                    fragmentList.add(EnterpriseMore_Fragmemt.newInstance());
                    BaseFragmentStateAdapter adapter_main = new BaseFragmentStateAdapter(getSupportFragmentManager(), fragmentList, titles);
                    mViewPager.setAdapter(adapter_main);
                    mtabs.setupWithViewPager(mViewPager);
                    // With two titles the limit is 1, so both pages stay created and neither
                    // fragment is rebuilt when switching tabs.
                    mViewPager.setOffscreenPageLimit(titles.length - 1);
                    mViewPager.setCurrentItem(0);

                    GlideUtil.load(EnterpriseDetailsActivity.this,detailsbean.logoUrl,logo_iamge);
                    name_tv.setText(detailsbean.companyName);
                    address_tv.setText(detailsbean.companyAddress);
                    phone_tv.setText(detailsbean.companyPhone);
                }
            }

            @Override
            public void onErrorResponse() {
            }
        });
    }
}
