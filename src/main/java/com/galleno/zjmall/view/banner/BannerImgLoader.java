package com.galleno.zjmall.view.banner;

import android.content.Context;

import com.galleno.zjmall.utils.HomeImageLoader;

/**
 * The banner image loader under the name the goods page uses: draws pages like {@link HomeImageLoader}.
 */
public class BannerImgLoader extends HomeImageLoader {

    public BannerImgLoader(Context context) {
        super();
    }
}
