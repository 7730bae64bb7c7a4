/*
 * Checks runtime permissions for one activity. isLackPermissions records the missing permissions,
 * and requestPermissions asks for exactly that recorded set. The activity's result handler then
 * passes the grant results to hasAllPermissionsGranted, and showDialog sends the user to the app's
 * settings page. isLackPermissions must run first, since requestPermissions uses whatever it last
 * stored.
 */
package com.galleno.zjmall.utils.permissionschecker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission check. Requests go out with request code 0, which the callers check in
 * onRequestPermissionsResult.
 */
public class PermissionChecker {
    public static final int REQUEST_CODE = 0;
    private final Activity activity;
    /**
     * Empty until isLackPermissions runs.
     */
    private String[] lackPermissions = new String[0];

    public PermissionChecker(Activity activity) {
        this.activity = activity;
    }

    /**
     * Remembers the permissions not yet granted; true when there is at least one.
     */
    public boolean isLackPermissions(String[] permissions) {
        List<String> lack = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                lack.add(permission);
            }
        }
        // Replaced on each call, not merged: checking a smaller array later narrows what
        // requestPermissions asks for.
        lackPermissions = lack.toArray(new String[0]);
        return lackPermissions.length > 0;
    }

    public void requestPermissions() {
        ActivityCompat.requestPermissions(activity, lackPermissions, REQUEST_CODE);
    }

    public boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            // Only an explicit denial fails. An empty results array counts as all granted.
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    public void showDialog() {
        new AlertDialog.Builder(activity)
                .setTitle("帮助")
                .setMessage("当前应用缺少必要权限。请点击\"设置\"-\"权限\"-打开所需权限。")
                .setNegativeButton("退出", null)
                .setPositiveButton("设置", (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The package: URI opens this app's own details page in system settings.
                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                    activity.startActivity(intent);
                })
                .setCancelable(false)
                .show();
    }
}
