package com.galleno.zjmall.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galleno.zjmall.R;
import com.galleno.zjmall.base.ZjmallApplication;
import com.galleno.zjmall.http.API;

/**
 * Image loading. Paths the server sends without a host are loaded from API.Host.
 */
public class GlideUtil {
    static String url(String url) {
        if (url != null && !url.isEmpty() && !url.startsWith("http")) {
            return API.Host + url;
        }
        return url;
    }

    public static void load(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url(url)).apply(ZjmallApplication.getContext().getRequestOptions()).into(imageView);
    }

    /**
     * Avatars: the default head while loading and on failure, and no cross-fade (CircleImageView).
     */
    public static void load2(Context context, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.defuhead).error(R.mipmap.defuhead).dontAnimate();
        Glide.with(context).load(url(url)).apply(options).into(imageView);
    }
}
