// Stand-in for TUIKit (com.tencent.qcloud.uikit), the IM chat UI kit, which no registry serves.
package com.tencent.qcloud.uikit.common.widget.photoview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Shows the picture at extra "image_data" (a path or URL) on the whole screen; a tap closes it. */
public class PhotoViewActivity extends Activity {
    private ImageView photoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photoView = new ImageView(this);
        photoView.setBackgroundColor(Color.BLACK);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(photoView);
        String path = getIntent().getStringExtra("image_data");
        if (path != null) Glide.with(this).load(path).into(photoView);
        photoView.setOnClickListener(v -> finish());
    }
}
