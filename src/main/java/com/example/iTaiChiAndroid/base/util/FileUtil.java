/*
 * Small file helpers: an existence check, deletion, bitmap decoding, and JPEG plus base64 encoding
 * of a bitmap for upload.
 */
package com.example.iTaiChiAndroid.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {
    public static boolean fileExists(String path) {
        // A null path gives false instead of the NullPointerException that new File(null) would
        // throw.
        return path != null && new File(path).exists();
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 读取本地图片，读不出时为 null
     */
    public static Bitmap getBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 图片转 JPEG 后的 base64 文本（头像上传用）
     */
    public static String getBitmap64String(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 gives the largest JPEG, and the whole encoded image is held in memory before
        // base64.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        // NO_WRAP leaves out line breaks, so the result is one continuous string.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
