/*
 * Wraps the Baidu LocationClient in a singleton that forwards each received location to one
 * listener supplied by the caller. Each start stops the previous client first, so at most one
 * client and one listener are active. stopLocationClient ends delivery and drops the client.
 */
package com.example.iTaiChiAndroid.base.util;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.example.iTaiChiAndroid.MyApplication;
import com.example.iTaiChiAndroid.interfaces.LocationInterface;

/**
 * 定位：每次 start 回调一次定位结果（主线程）
 */
public class LocationUtil {
    private static LocationUtil instance;
    private LocationClient locationClient;

    public static synchronized LocationUtil getInstance() {
        if (instance == null) {
            instance = new LocationUtil();
        }
        return instance;
    }

    public void startLocationClient(final LocationInterface locationInterface) {
        // Stopping first keeps an earlier caller's listener from receiving fixes after a new
        // caller has started.
        stopLocationClient();
        // The application context is used so the client does not keep a reference to an activity.
        locationClient = new LocationClient(MyApplication.getInstance());
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                locationInterface.getLocationMsg(location);
            }
        });
        locationClient.start();
    }

    public void stopLocationClient() {
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }
    }
}
