/*
 * Makes a tap on a photo in the nine-image grid open the full-screen review viewer at the tapped
 * index, with the whole image list.
 */
package com.galleno.zjmall.adaper;

import android.app.Activity;
import android.content.Context;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.galleno.zjmall.base.ReviewImagesActivity;

import java.util.List;

public class MyNineGridViewClickAdapter extends NineGridViewClickAdapter {
    public MyNineGridViewClickAdapter( Context context, List<ImageInfo> imageInfo) {
        super(context, imageInfo);
    }

    @Override
    protected void onImageItemClick( Context context,  NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
        // The context passed here must be an Activity, or the cast throws ClassCastException.
        ReviewImagesActivity.startactivity((Activity) context,index,imageInfo);
    }
}
