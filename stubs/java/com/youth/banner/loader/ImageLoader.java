// Stand-in for Banner 1.x's ImageLoader (com.youth.banner.loader): the app's subclass draws one
// banner item (whatever object it was given in setImages) into the page's ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
