/*
 * Read-only version-update data: the new version as a string, an int flag where 1 forces the
 * update, and the download URL.
 */
package com.example.iTaiChiAndroid.entity;

/**
 * 版本更新信息
 */
public class UpdataInfo {
    // 新版本的 versionCode
    private String newAppVersion;
    // 1 强制更新
    private int isForced;
    private String downloadURL;

    public String getNewAppVersion() {
        return newAppVersion;
    }

    public int getIsForced() {
        return isForced;
    }

    public String getDownloadURL() {
        return downloadURL;
    }
}
