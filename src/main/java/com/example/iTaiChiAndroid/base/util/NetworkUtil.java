/*
 * Treats any connected network, Wi-Fi or otherwise, as available, and leaves the detection to
 * IntenetUtil.
 */
package com.example.iTaiChiAndroid.base.util;

import android.content.Context;

/**
 * 网络是否可用
 */
public class NetworkUtil {
    public static boolean isNetworkAvailable(Context context) {
        return IntenetUtil.getNetworkState(context) != IntenetUtil.NETWORK_NONE;
    }
}
