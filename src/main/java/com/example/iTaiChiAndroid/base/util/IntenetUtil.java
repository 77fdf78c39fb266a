/*
 * Sorts the active connection into none, Wi-Fi or other using ConnectivityManager; NetworkUtil
 * bases its availability check on this result.
 */
package com.example.iTaiChiAndroid.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 当前网络类型
 */
public class IntenetUtil {
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    /**
     * 0 没有网络，1 WiFi，2 其它（移动网络等）
     */
    public static int getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that exists but is still connecting counts as no network.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Any type other than Wi-Fi, for example Ethernet or Bluetooth, is reported as
        // NETWORK_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }
}
