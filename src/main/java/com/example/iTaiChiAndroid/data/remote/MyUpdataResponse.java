/*
 * Reply to the version-update check. A result of 1 means success, and data holds the UpdataInfo
 * directly, with no javaBean wrapper.
 */
package com.example.iTaiChiAndroid.data.remote;

import com.example.iTaiChiAndroid.entity.UpdataInfo;

/**
 * 版本更新返回，data 直接是 UpdataInfo
 */
public class MyUpdataResponse {
    // 1 成功
    private int result;
    private UpdataInfo data;

    public int getResult() {
        return result;
    }

    public UpdataInfo getData() {
        return data;
    }
}
