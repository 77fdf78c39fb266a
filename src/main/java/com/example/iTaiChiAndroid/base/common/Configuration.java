/*
 * Builds the app's local storage folders. Each getter creates its subfolder if needed and returns
 * an absolute path ending in a separator, so callers append a file name directly.
 */
package com.example.iTaiChiAndroid.base.common;

import com.example.iTaiChiAndroid.MyApplication;

import java.io.File;

/**
 * 本地文件目录，路径以分隔符结尾
 */
public class Configuration {

    /**
     * 安装包、课程视频下载目录
     */
    public static String getInstallDirectoryPath() {
        return getDirectoryPath("download");
    }

    /**
     * 背景音乐目录
     */
    public static String getMusicDirectoryPath() {
        return getDirectoryPath("music");
    }

    /**
     * 用户头像目录
     */
    public static String getUserImageDirectoryPath() {
        return getDirectoryPath("userImage");
    }

    // 外部存储不可用时用应用内部目录；目录不存在就创建
    private static String getDirectoryPath(String name) {
        MyApplication app = MyApplication.getInstance();
        File root = app.getExternalFilesDir(null);
        File dir = new File(root != null ? root : app.getFilesDir(), name);
        // Runs on every lookup; a folder that already exists is left as it is.
        dir.mkdirs();
        // For example, the name music gives the files directory path followed by /music/.
        return dir.getAbsolutePath() + File.separator;
    }
}
