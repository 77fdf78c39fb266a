/*
 * Callback that HttpRequestUtil.post reports to: one onSuccess per result shape (array, object,
 * raw text), plus onError.
 */
package com.example.iTaiChiAndroid.base.http;

import org.json.JSONArray;
import org.json.JSONObject;

public interface HttpRequestInterface {

    public void onSuccess(JSONArray out);

    public void onSuccess(JSONObject out);

    public void onSuccess(String out);

    public void onError(String errMsg);

}
