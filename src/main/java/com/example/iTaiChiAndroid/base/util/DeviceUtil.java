/*
 * Reads this app's version name and version code from PackageManager. A failed lookup becomes ""
 * or 0, so callers never handle the exception.
 */
package com.example.iTaiChiAndroid.base.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 设备与应用信息
 */
public class DeviceUtil {
    /**
     * 应用版本名 versionName，取不到时为 ""
     */
    public static String getAppVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 应用版本号 versionCode，取不到时为 0
     */
    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags value 0 asks for only the basic package info, which already holds both version
            // fields; the app's own package name is always looked up.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
