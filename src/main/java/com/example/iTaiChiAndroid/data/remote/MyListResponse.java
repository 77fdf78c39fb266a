package com.example.iTaiChiAndroid.data.remote;

import java.util.List;

/**
 * data.javaBean 是 T 的数组
 */
public class MyListResponse<T> extends MyResponse<List<T>> {
}
