/*
 * Download callbacks for background music: start, progress, success with the file and track name,
 * and failure. isDowned reports a track already stored locally, with its list position and path.
 */
package com.example.iTaiChiAndroid.interfaces;

import java.io.File;

/**
 * 背景音乐下载回调；isDowned 表示文件已在本地
 */
public interface MusicFileDownInterface {
    void start();

    void onLoading(long total, long current, boolean isUploading);

    void onSuccess(File file, String musicName);

    void onFailure(String msg);

    void isDowned(int position, String path, String musicName);
}
