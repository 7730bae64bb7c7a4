/*
 * The camera and external-storage permissions, in one array for a single check.
 */
package com.galleno.zjmall.utils.permissionschecker;

import android.Manifest;

public class PERMISSIONS {
    public static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
