/*
 * Banner image loader. It takes the picture URL from either known banner bean, or else uses the
 * object's toString, and loads the result through GlideUtil.load.
 */
package com.galleno.zjmall.utils;

import android.content.Context;
import android.widget.ImageView;

import com.galleno.zjmall.model.EnterpriseModel;
import com.galleno.zjmall.model.KindBannerBean;
import com.youth.banner.loader.ImageLoader;

/**
 * Draws a banner page: a picture URL, a KindBannerBean or an enterprise BannerBean.
 */
public class HomeImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        String url;
        if (path instanceof KindBannerBean) {
            url = ((KindBannerBean) path).appPicturePath;
        } else if (path instanceof EnterpriseModel.BannerBean) {
            url = ((EnterpriseModel.BannerBean) path).appPath;
        } else {
            // A null path stays null rather than becoming the string "null".
            url = path == null ? null : path.toString();
        }
        GlideUtil.load(context, url, imageView);
    }
}
