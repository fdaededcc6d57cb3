/*
 * Builds the User-Agent text as slash-separated fields: fixed tokens, the Android SDK level, the
 * app's package version code and the device model, each followed by '/'.
 */
package com.evdarel.mobile.service.module.utilities.http;

import android.os.Build;

import com.evdarel.mobile.bjea.IBJEAMonitorAppContext;

public final class AppHttpUtility {
    public static String getUserAgent(IBJEAMonitorAppContext context) {
        StringBuffer sb = new StringBuffer();

        // With SDK 19, version code 5 and model X, this gives
        // "vendor.example/phone/android/19/BJEAMonitorApp/5/apk/X/1/".
        sb.append("vendor.example").append('/').append("phone").append('/')
        .append("android").append('/').append(Build.VERSION.SDK_INT + "").append('/')
        .append("BJEAMonitorApp").append('/').append(context.getPackageVersionCode() + "").append('/')
        .append("apk").append('/').append(Build.MODEL).append('/').append("1").append('/');

        return sb.toString();
    }
}
