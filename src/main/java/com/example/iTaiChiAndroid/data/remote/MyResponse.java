/*
 * Generic wrapper for a server reply. A result of 1 means success, error_no carries the failure
 * code, and the payload is reached through getData().getJavaBean().
 */
package com.example.iTaiChiAndroid.data.remote;

/**
 * 服务器返回 {"result","error_no","error_msg","info","data":{"javaBean":T}}
 */
public class MyResponse<T> {
    // 1 成功
    private int result;
    private int error_no;
    private Data<T> data;

    public int getResult() {
        return result;
    }

    public int getError_no() {
        return error_no;
    }

    public Data<T> getData() {
        return data;
    }

    public static class Data<T> {
        private T javaBean;

        public T getJavaBean() {
            return javaBean;
        }
    }
}
