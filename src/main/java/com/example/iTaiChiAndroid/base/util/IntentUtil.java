/*
 * Starts the discover detail screen and passes the item's source list, id, list position, title
 * and image URL as extras. The receiving activity must read the extras under these same key
 * strings.
 */
package com.example.iTaiChiAndroid.base.util;

import android.app.Activity;
import android.content.Intent;

import com.example.iTaiChiAndroid.module.discoverinfo.DiscoverWebActivity;

/**
 * 页面跳转
 */
public class IntentUtil {
    /**
     * 打开资讯详情页
     * @param from 来源列表，如 "woderLists"
     * @param position 在列表中的位置
     */
    public static void jumpDiscoverWebActivity(Activity activity, String from, String informationId,
                                               int position, String title, String imgUrl) {
        // Starting from the given activity means the screen joins that activity's task, so no
        // new-task flag is needed.
        Intent intent = new Intent(activity, DiscoverWebActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("informationId", informationId);
        intent.putExtra("position", position);
        intent.putExtra("title", title);
        intent.putExtra("imgUrl", imgUrl);
        activity.startActivity(intent);
    }
}
