/*
 * Sends the first start to GuideActivity and every later start to MainActivity, then finishes in
 * both cases so the splash screen does not stay in the back stack.
 */
package com.galleno.zjmall.splash;

import com.galleno.zjmall.MainActivity;
import com.galleno.zjmall.R;
import com.galleno.zjmall.base.AbsActivity;
import com.galleno.zjmall.http.Common;

public class SplashActivity extends AbsActivity {
    @Override
    public void initView() {
        boolean isFirstStart = Common.isFirstStart();
        if (isFirstStart)
            GuideActivity.startActivity(this);
        else
            MainActivity.startActivity(this);
        finish();
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.splash_activity;
    }
}
