/*
 * Download callbacks in lifecycle order: start, progress as total and current counts, then the
 * file or an error message.
 */
package com.example.iTaiChiAndroid.interfaces;

import java.io.File;

/**
 * 文件下载回调
 */
public interface FileDownInterface {
    void start();

    void onLoading(long total, long current, boolean isUploading);

    void onSuccess(File file);

    void onFailure(String msg);
}
