/*
 * Full-screen first-run guide that shows three bundled images in a ViewPager. The entry button
 * appears only while the last page is selected. Tapping it opens MainActivity, calls
 * Common.setStartStatus and finishes the guide.
 */
package com.galleno.zjmall.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galleno.zjmall.MainActivity;
import com.galleno.zjmall.R;
import com.galleno.zjmall.base.AbsActivity;
import com.galleno.zjmall.base.ZjmallApplication;
import com.galleno.zjmall.http.Common;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AbsActivity {
    ViewPager viewpage;
    TextView user_btn;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, GuideActivity.class));
    }

    @Override
    public void setNoTitle() {
        super.setNoTitle();
        // FLAG_FULLSCREEN hides the status bar while the guide is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void initView() {
        viewpage = findViewById(R.id.viewpage);
        user_btn = findViewById(R.id.user_btn);
        // finish() removes the guide from the back stack, so Back from the main screen does not
        // return to it.
        user_btn.setOnClickListener(view -> {
            MainActivity.startActivity(GuideActivity.this);
            Common.setStartStatus();
            finish();
        });
    }

    @Override
    public void initData() {
        List<Integer> views = new ArrayList<>();
        views.add(R.mipmap.gui1_icon);
        views.add(R.mipmap.gui2_icon);
        views.add(R.mipmap.gui3_icon);
        // Each page is a new ImageView added to the container; instantiateItem returns that view
        // itself, so isViewFromObject can compare by identity and destroyItem can remove it
        // directly.
        viewpage.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @SuppressLint("CheckResult")
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(GuideActivity.this);
                Glide.with(GuideActivity.this).load(views.get(position)).apply(ZjmallApplication.getContext().getRequestOptions()).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        viewpage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Index 2 is the last of the three images; the constant must follow any change to
                // the size of views.
                if (position == 2)
                    user_btn.setVisibility(View.VISIBLE);
                else
                    user_btn.setVisibility(View.GONE);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    public void setListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.guide_activity;
    }
}
