/*
 * Process-wide singleton set in onCreate. It initialises Hawk storage and keeps a list of opened
 * activities so they can all be finished together. It also loads list-row images either from a web
 * address or from inline base64 data.
 */
package com.example.iTaiChiAndroid;

import android.app.Activity;
import android.app.Application;
import android.provider.Settings;
import android.util.Base64;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import roboguice.RoboGuice;

public class MyApplication extends Application {
    static {
        // MainActivity 的 @InjectView 走反射，不用注解数据库
        RoboGuice.setUseAnnotationDatabases(false);
    }

    private static MyApplication instance;
    private List<Activity> activityList = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Hawk needs this init before any of its get or put calls are made anywhere in the app.
        Hawk.init(this).build();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * 记录打开的页面，finishActivitys() 时一起关闭
     */
    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void finishActivitys() {
        // Finishes activities in the order they were added, then empties the list so the next
        // round starts fresh.
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
    }

    /**
     * 加载网络图片；不是网址的是头像的 base64 文本（FileUtil.getBitmap64String），解码后显示
     */
    public void display(ImageView imageView, String url) {
        // A null url skips decoding and takes the plain load path below; any text without the http
        // prefix is decoded as base64 image bytes.
        if (url != null && !url.startsWith("http")) {
            Glide.with(this).load(Base64.decode(url, Base64.DEFAULT)).into(imageView);
            return;
        }
        Glide.with(this).load(url).into(imageView);
    }

    /**
     * 云推送 deviceToken
     */
    public String getCloundDeviceId() {
        // no push service here: ANDROID_ID stands in for the push token
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
