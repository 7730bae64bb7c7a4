// Stand-in for Matisse's Item (com.zhihu.matisse.internal.entity): one media file offered by the
// picker (its type, uri, path and size in bytes).
package com.zhihu.matisse.internal.entity;

import android.net.Uri;

import com.zhihu.matisse.MimeType;

import java.io.File;

public class Item {
    public final String mimeType;
    public final Uri uri;
    public final String path;
    public final long size;

    public Item(File file, MimeType type) {
        this.mimeType = type.toString();
        this.uri = Uri.fromFile(file);
        this.path = file.getAbsolutePath();
        this.size = file.length();
    }

    public Uri getContentUri() {
        return uri;
    }

    public boolean isImage() {
        return mimeType.startsWith("image/");
    }
}
