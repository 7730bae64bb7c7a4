/*
 * Hosts the app's five main tabs in a view pager driven by a bottom bar, and keeps static values
 * that other code reads: city, province, hot labels, service phone and contract text. initData
 * starts three POST requests that fill those statics on success, registers for EventBus and builds
 * the tabs. It also sets up the location callback and checks permissions. A location result, or a
 * denied permission, posts an EventBusModel with flag 23. Incoming flags 20, 21 and 24 open login
 * or switch tabs. Leaving through back needs two presses within two seconds.
 */
package com.galleno.zjmall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.baidu.location.Address;
import com.lzy.okgo.model.HttpParams;
import com.galleno.zjmall.adaper.MyAdapter;
import com.galleno.zjmall.base.AbsActivity;
import com.galleno.zjmall.cart.NewCartFragment;
import com.galleno.zjmall.entity.EventBusModel;
import com.galleno.zjmall.find.FindFragment;
import com.galleno.zjmall.http.Common;
import com.galleno.zjmall.http.HoBaseResponse;
import com.galleno.zjmall.http.HoCallback;
import com.galleno.zjmall.http.OkgoNet;
import com.galleno.zjmall.login.LoginActivity;
import com.galleno.zjmall.me.AddressDelegate;
import com.galleno.zjmall.me.MeFragment;
import com.galleno.zjmall.model.HotCityModel;
import com.galleno.zjmall.model.ProblemModel;
import com.galleno.zjmall.msg.MsgFragment;
import com.galleno.zjmall.shop.ShapListFragment;
import com.galleno.zjmall.utils.LocationUtils;
import com.galleno.zjmall.utils.ObjectUtils;
import com.galleno.zjmall.utils.ToastUtils;
import com.galleno.zjmall.utils.permissionschecker.PermissionChecker;
import com.galleno.zjmall.view.NoScrollViewPager;
import com.galleno.zjmall.view.bottomBar.BottomBarLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AbsActivity {
    /**
     * Shared by the whole app and empty until the location callback or a permission denial writes
     * it.
     */
    public static String city = "";//当前城市
    public static String province = "";//当前省
    /**
     * getLable clears and refills this same list object only when the server returns a non-empty
     * list, so readers holding the reference see the update.
     */
    public static List<HotCityModel.HotCityInfo> hotCityInfos = new ArrayList<>();
    /**
     * Set by getservicephone from the first returned entry; it stays empty if the request fails or
     * the list is empty.
     */
    public static String phone = "";//客服电话
    public static String qiyename = "";
    /**
     * Set together with qiyename by getqiye.
     */
    public static String qiyexieyi = "";//签约合同协议


    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }

    /**
     * A positive skipType makes initData open the fourth tab (NewCartFragment) after the default
     * first tab.
     */
    public static void startActivity(Activity activity, int skipType) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("skipType", skipType);
        activity.startActivity(intent);
    }

    NoScrollViewPager viewPager;
    List<Fragment> mFragmentList = new ArrayList<>();

    public BottomBarLayout barLayout;

    @Override
    public void initView() {
        viewPager = (NoScrollViewPager) findViewById(R.id.vp_content);
        barLayout = (BottomBarLayout) findViewById(R.id.bbl);
    }

    @Override
    public void initData() {
        new AddressDelegate();
        getLable();
        getservicephone();
        getqiye();
        // Paired with unregisterEventBus in onDestroy; from here on onEvnent receives posted
        // events.
        registerEventBus(this);
        // The order of these adds fixes the tab indices used elsewhere: 0 is the shop list, 3 the
        // cart and 4 the profile.
        mFragmentList.add(ShapListFragment.newInstance());
        mFragmentList.add(FindFragment.newInstance());
        mFragmentList.add(MsgFragment.newInstance());
        mFragmentList.add(NewCartFragment.newInstance());
        mFragmentList.add(MeFragment.newInstance());
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager(), mFragmentList));
        // The offscreen limit equals the tab count (5), so the pager keeps every created tab
        // fragment alive instead of destroying it on switch.
        viewPager.setOffscreenPageLimit(mFragmentList.size());
        barLayout.setViewPager(viewPager);
        // Paints the selected item red and the others white; the loop bound of 5 matches the
        // number of tabs added above.
        barLayout.setOnItemSelectedListener((item, previousPosition, currentPosition) -> {
            for (int i = 0; i < 5; i++) {
                if (i == currentPosition) {
                    barLayout.getBottomItem(i).setBackgroundColor(Color.RED);
                } else {
                    barLayout.getBottomItem(i).setBackgroundColor(Color.WHITE);
                }
            }
            // The cart and profile tabs need a user; with no user info the login screen is opened,
            // and the tab selection itself is not undone.
            if (currentPosition == 4 || currentPosition == 3) {
                if (ObjectUtils.getUserInfo() == null) {
                    LoginActivity.startActivity(this);
                }
            }
        });
        // 切换微商街 发现 消息 购物车 我的
        barLayout.getBottomItem(0).performClick();

        // Must exist before checkLocationPermission and onRequestPermissionsResult, which both use
        // it.
        permissionChecker = new PermissionChecker(this);
        // The callback is set before checkLocationPermission can start locating, so no result
        // arrives before there is a handler.
        LocationUtils.locationUtils.setLocationCallback(new LocationUtils.LocationCallback() {
            @Override
            public void callback(Address addressList) {
                // A non-blank city stores both city and province; otherwise city gets the failure
                // label and province keeps its old value. Either way flag 23 is posted so
                // listeners read city again.
                if (ObjectUtils.checkStr(addressList.city)) {
                    city = addressList.city;
                    province = addressList.province;
                } else {
                    city = "定位失败";
                }
                EventBus.getDefault().post(new EventBusModel(23));
            }

            @Override
            public void onError() {
            }
        });
        checkLocationPermission();
        // A missing extra reads as -1; only values above 0 switch tabs, e.g.
        // startActivity(activity, 1) clicks item 3 after item 0 was already selected.
        boolean isstart = getIntent().getIntExtra("skipType", -1) > 0;
        if (isstart) {
            barLayout.getBottomItem(3).performClick();
        }

    }

    private PermissionChecker permissionChecker; // 权限检测器
    /**
     * Only value 1 is ever set here, and it selects the location branch in
     * onRequestPermissionsResult.
     */
    private int permissionsType = 1;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // For request code 0, granting all permissions starts location; any denial sets city to
        // the failure label and posts flag 23, just as the location callback does.
        if (requestCode == 0) {
            if (permissionChecker.hasAllPermissionsGranted(grantResults)) {
                if (permissionsType == 1) {
                    LocationUtils.locationUtils.onStart();
                }
            } else {// 权限拒绝
                if (permissionsType == 1) {
                    city = "定位失败";
                    EventBus.getDefault().post(new EventBusModel(23));
                }
            }
        }

    }

    public void checkLocationPermission() {
        permissionsType = 1;
        // If any location permission is missing, the system dialog is shown and locating starts
        // later in onRequestPermissionsResult; otherwise it starts at once.
        if (permissionChecker.isLackPermissions(Common.Locationpermission)) {
            permissionChecker.requestPermissions();
        } else {
            LocationUtils.locationUtils.onStart();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvnent(EventBusModel event) {
        if (event.flag == 20) {
            HoCallback.userstatus = true;
            Intent intent = new Intent(this,LoginActivity.class);
            startActivity(intent);
        } else if (event.flag == 21) {
            barLayout.getBottomItem(3).performClick();
        } else if (event.flag == 24) {
            barLayout.getBottomItem(0).performClick();
        }

    }

    /**
     * Asks for type 3 labels and, on a non-empty result, replaces the contents of hotCityInfos.
     */
    private void getLable() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("type", 3);
        OkgoNet.getInstance()
                .post("http://www.mall.example/app/commodity/grid-label-data.htm", httpParams, new HoCallback<HotCityModel>() {
                    @Override
                    public void handleSuccess(String response, HoBaseResponse<HotCityModel> baseResponse) {
                        List<HotCityModel.HotCityInfo> list = baseResponse.data.data;
                        if (ObjectUtils.checkList(list)) {
                            hotCityInfos.clear();
                            hotCityInfos.addAll(list);
                        }
                    }

                    @Override
                    public void onErrorResponse() {
                    }
                });
    }

    //客服电话
    private void getservicephone() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("basicsStatus", 4);
        OkgoNet.getInstance()
                .post("http://www.mall.example/app/content/find-infra-basics-set.htm", httpParams, new HoCallback<ProblemModel>() {
                    @Override
                    public void handleSuccess(String response, HoBaseResponse<ProblemModel> baseResponse) {
                        List<ProblemModel.DataBean> list = baseResponse.data.data;
                        if (ObjectUtils.checkList(list)) {
                            phone = list.get(0).getBasicsContent();
                        }
                    }

                    @Override
                    public void onErrorResponse() {
                    }
                });
    }

    //签约合同协议
    private void getqiye() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("basicsStatus", 3);
        // Same endpoint as getservicephone; only basicsStatus differs, 3 here for the contract and
        // 4 there for the phone.
        OkgoNet.getInstance()
                .post("http://www.mall.example/app/content/find-infra-basics-set.htm", httpParams, new HoCallback<ProblemModel>() {
                    @Override
                    public void handleSuccess(String response, HoBaseResponse<ProblemModel> baseResponse) {
                        List<ProblemModel.DataBean> list = baseResponse.data.data;
                        if (ObjectUtils.checkList(list)) {
                            qiyexieyi = list.get(0).getBasicsContent();
                            qiyename= list.get(0).getBasicsTitle();
                        }
                    }

                    @Override
                    public void onErrorResponse() {

                    }
                });
    }

    /**
     * Back presses count as one exit gesture only when the gap between them is below this many
     * milliseconds.
     */
    private long waitTime = 2000;// 两次点击结束间隔时间
    private long touchTime = 0;

    @Override
    public void onBackPressed() {
        // Example: a press at 10000 ms with touchTime 0 gives a gap of 10000, which is at least
        // 2000, so it shows the toast and sets touchTime to 10000. A press at 11500 then gives a
        // gap of 1500 and exits, while one at 12500 would show the toast again.
        long currentTime = System.currentTimeMillis();
        // 判断点击间隔是否小于规定时间
        if ((currentTime - touchTime) >= waitTime) {
            // 不小于,进行提示
            ToastUtils.showToast("再点一下退出APP");
            touchTime = currentTime;
        } else {// 点击时间间隔小于规定时间才会执行
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    @Override
    public int getLayoutId() {
        // Must contain vp_content and bbl, which initView looks up.
        return R.layout.activity_main;
    }

    @Override
    public void setListener() {

    }
}
