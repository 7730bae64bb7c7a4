package com.galleno.zjmall.base;

import android.app.Application;

import com.bumptech.glide.request.RequestOptions;
import com.galleno.zjmall.R;
import com.orhanobut.hawk.Hawk;

/**
 * The app's start: sets up what every screen expects before the first one runs.
 */
public class ZjmallApplication extends Application {
    private static ZjmallApplication context;
    private RequestOptions requestOptions;

    public static ZjmallApplication getContext() {
        return context;
    }

    /**
     * One set of Glide options for the app's images: a grey placeholder while loading and on error.
     */
    public RequestOptions getRequestOptions() {
        return requestOptions;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        requestOptions = new RequestOptions()
                .placeholder(R.color.image_placeholder)
                .error(R.color.image_placeholder);
        Hawk.init(this).build();
    }
}
