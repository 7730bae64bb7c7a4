// Stand-in for NineGridView's NineGridViewClickAdapter (com.lzy.ninegrid.preview): the grid adapter
// whose subclasses decide what a tap on a picture opens (onImageItemClick gets its index).
package com.lzy.ninegrid.preview;

import android.content.Context;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridViewAdapter;

import java.util.List;

public class NineGridViewClickAdapter extends NineGridViewAdapter {

    public NineGridViewClickAdapter(Context context, List<ImageInfo> imageInfo) {
        super(context, imageInfo);
    }
}
