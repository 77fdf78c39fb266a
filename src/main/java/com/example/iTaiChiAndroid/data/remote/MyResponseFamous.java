package com.example.iTaiChiAndroid.data.remote;

/**
 * 列表接口的返回，T 为 ArrayList<DiscoverInfo>，格式同 MyResponse
 */
public class MyResponseFamous<T> extends MyResponse<T> {
}
