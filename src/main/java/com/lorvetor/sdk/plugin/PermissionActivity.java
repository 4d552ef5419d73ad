/*
 * Checks a fixed list of storage and phone-state permissions on start, asks the system for the
 * ones not yet granted and, after a denial, asks again while the system can still prompt. When all
 * are granted, or a denial can no longer be re-asked, it broadcasts an action built from the
 * package name and finishes. onCreate starts request, and the system's answer arrives in
 * onRequestPermissionsResult, which may loop back into request.
 */
package com.lorvetor.sdk.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class PermissionActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    public static String[] PERMISSIONS = new String[]{
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE"
    };
    /**
     * Tags each request so the result callback can tell its own answer apart.
     */
    private static int REQUEST_CODE = 1;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        request();
    }

    /**
     * Re-reads the current state on every call, so a retry after a denial asks only for what is
     * still missing.
     */
    private void request() {
        List<String> permissions = getNotGrantedPermissions(this,PERMISSIONS);
        if (permissions.size() > 0) {
            log("没有权限");
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), REQUEST_CODE);
        } else {
            log("有权限");
            onAllPermissionsGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        log("授权结果");
        // A result with another request code skips the check and goes straight to the broadcast.
        if (requestCode == REQUEST_CODE) {
            // An empty grantResults is delivered when the request is interrupted, e.g. while an
            // earlier one is still pending: its answer comes later.
            if (grantResults.length == 0) {
                return;
            }
            // Each denied entry shows the toast; the first one the system can still prompt for
            // ends the pass with a new request instead of the broadcast.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this,"应用缺少读取手机SD卡或读取手机状态的权限，运行可能会导致异常，请允许权限申请或到系统设置授予应用权限",Toast.LENGTH_LONG).show();
                    // A non-granted result asks again for whatever is still missing, while the
                    // system can still ask the player; one denied for good goes on to the broadcast.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        request();
                        log("未获得权限");
                        return;
                    }
                }
            }
        }
        log("已获得权限");
        onAllPermissionsGranted();
    }

    /**
     * Returns the given permissions not yet granted, in input order; an empty list means all are
     * held.
     */
    public static List<String> getNotGrantedPermissions(Context context, String... permissions) {
        List<String> notGranted = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                notGranted.add(permission);
            }
        }
        return notGranted;
    }

    private void onAllPermissionsGranted() {
        log("发送广播");
        // Uses the static getPackageName below, so a failed lookup leaves just the suffix; for a
        // package a.b the action is a.b_getPermissionGranted.
        String action =getPackageName(this) + "_getPermissionGranted";
        Intent intent = new Intent(action);
        sendBroadcast(intent);
        finish();
    }

    public static String getPackageName(Context context) {
        PackageInfo pi = getPackageInfo(context);
        return pi != null ? pi.packageName : "";
    }

    /**
     * Looks up this app's own package info; a NameNotFoundException is swallowed and null
     * returned.
     */
    public static PackageInfo getPackageInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return pi;
    }
    /**
     * All messages go out at error level under one tag.
     */
    private void log(String log){
        Log.e("xwsdk","SDKPlugin+"+log);
    }
}
