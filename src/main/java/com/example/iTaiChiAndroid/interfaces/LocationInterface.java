/*
 * Receives the BDLocation result from the Baidu location SDK for a location request.
 */
package com.example.iTaiChiAndroid.interfaces;

import com.baidu.location.BDLocation;

/**
 * 定位结果回调
 */
public interface LocationInterface {
    void getLocationMsg(BDLocation location);
}
