/*
 * Reads the versionName of the app's own package from PackageManager and returns an empty string
 * when it is null or empty. If the lookup throws, the exception is logged and a fixed fallback
 * message is returned instead.
 */
package com.britenor.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

/**
 * ============================================================================
 * <p/>
 * 功 能：版本信息
 * <p/>
 * <p/>
 * ============================================================================
 */
public class VersionInfo {

    /**
     * 获取当前程序的版本名
     */
    public static String getVersionName(Context context) {
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            String versionName = pi.versionName;
            // A null versionName becomes "", so the result is never null.
            return TextUtils.isEmpty(versionName) ? "" : versionName;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return "找不到版本号";
    }
}
