/*
 * Shows a list of images full screen in a swipeable pager, opened at a chosen page. The caller
 * hands over the images through a static field set by startactivity, and the start page through
 * the "index" intent extra. initView reads that index and the views. initData copies each image's
 * big URL into imgsList and builds the pager, so initView must run before initData. Each page is a
 * LargeImageView filled by Glide, a counter shows "current/total", and tapping the root or an
 * image closes the screen.
 */
package com.galleno.zjmall.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lzy.ninegrid.ImageInfo;
import com.shizhefei.view.largeimage.LargeImageView;
import com.galleno.zjmall.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图
 */
public class ReviewImagesActivity extends AbsActivity {

    /**
     * Holds the big-image URLs in pager order. initData only appends to it and nothing clears it,
     * so after one call it has one URL per entry of imageInfo.
     */
    List<String> imgsList = new ArrayList<>();
    private ViewPager view_pager;
    private int position=0;

    TextView count_tv;

    /**
     * Static so the list passed to startactivity survives the launch and can be read in initData.
     * It stays set after this screen closes until the next startactivity call replaces it.
     */
    static List<ImageInfo> imageInfo;
    int index;
    public static void startactivity(Activity context, int index, List<ImageInfo> imageInfo){
        ReviewImagesActivity.imageInfo = imageInfo;
        Intent in = new Intent(context,ReviewImagesActivity.class);
        // Only the start page travels in the intent; the images travel through the static field.
        in.putExtra("index", index);
        context.startActivity(in);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setNoTitle() {
        super.setNoTitle();
        // 隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void initView() {
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        findViewById(R.id.root_rl).setOnClickListener(view -> {
           finish();
        });

        count_tv = (TextView) findViewById(R.id.count_tv);

         // Falls back to the first page when the extra is missing.
         index = getIntent().getIntExtra("index",0);
    }

    @Override
    public void initData() {
        // With no list, the pager never gets an adapter and the counter keeps its layout text.
        if(imageInfo!=null){
            for (int i=0;i<imageInfo.size();i++){
                imgsList.add(imageInfo.get(i).getBigImageUrl());
            }
            initImages();
        }
    }

    private void initImages() {
        // Set here as well as in onPageSelected, because setCurrentItem reports no selection when
        // the page is already current, as with index 0. For example, index 2 with 5 images reads
        // "3/5".
        count_tv.setText((index+1)+"/"+imgsList.size());
        view_pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imgsList.size();
            }
            @SuppressLint("CheckResult")
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
            LargeImageView view = new LargeImageView(ReviewImagesActivity.this);
            view.setOnClickListener(view1 -> {
                finish();
            });
            RequestOptions options=new RequestOptions();
            options.fitCenter().error(R.color.white);
            // Glide loads into a SimpleTarget rather than into a view, and the ready drawable is
            // handed to LargeImageView.setImage.
            Glide.with(ReviewImagesActivity.this).load(imgsList.get(position)).apply(options).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                    view.setImage(drawable);
                }
            });

                // The view itself is returned as the page key. isViewFromObject compares keys by
                // identity, and destroyItem removes the same view.
                container.addView(view);
                return view;
            }



            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });

        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                count_tv.setText((position+1)+"/"+imgsList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // false jumps straight to the start page without a scroll animation.
        view_pager.setCurrentItem(index,false);
    }


    @Override
    public int getLayoutId() {
        return R.layout.picture_pager_view;
    }

    @Override
    public void setListener() {

    }
}
