/*
 * Single callback that is invoked when a network request has finished.
 */
package com.example.iTaiChiAndroid.interfaces;

/**
 * 网络请求结束回调
 */
public interface HttpInterface {
    void onCompete();
}
