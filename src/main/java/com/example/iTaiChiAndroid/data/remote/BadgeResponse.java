package com.example.iTaiChiAndroid.data.remote;

import java.util.List;

/**
 * 徽章列表，data.javaBean 是 T 的数组
 */
public class BadgeResponse<T> extends MyResponse<List<T>> {
}
