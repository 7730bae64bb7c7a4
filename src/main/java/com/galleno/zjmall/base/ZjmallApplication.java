package com.galleno.zjmall.base;

import android.app.Application;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalnevo.biz.message.MessageModuleInitializer;
import com.galleno.zjmall.R;
import com.galleno.zjmall.utils.LocationUtils;
import com.lzy.ninegrid.NineGridView;
import com.lzy.okgo.OkGo;
import com.orhanobut.hawk.Hawk;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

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
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
        OkGo.getInstance().init(this).setOkHttpClient(client);
        LocationUtils.locationUtils = new LocationUtils(this);
        // The message module reads the stored user (Hawk) and logs in to the IM service.
        MessageModuleInitializer.Companion.getInstance().init(this);
        NineGridView.setImageLoader(new NineGridView.ImageLoader() {
            @Override
            public void onDisplayImage(Context context, ImageView imageView, String url) {
                Glide.with(context).load(url).apply(requestOptions).into(imageView);
            }
        });
    }
}
