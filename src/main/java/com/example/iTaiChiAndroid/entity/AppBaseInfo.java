package com.example.iTaiChiAndroid.entity;

/**
 * appBaseInfo 请求头；HttpMethod.setAppBaseInfo 另拼 JSON，这里不存字段
 */
public class AppBaseInfo {
}
