/*
 * Share callbacks: the chosen platform type as an int, then success or failure.
 */
package com.example.iTaiChiAndroid.interfaces;

/**
 * 分享回调
 */
public interface SharePlatformInterface {
    void shareType(int type);

    void onSuccess();

    void onFail();
}
