/*
 * Shows one server-provided HTML document chosen by the "type" extra. The switch picks the request
 * constant and the local title, the page frame is built with that title, and the reply's content
 * field is loaded into a WebView.
 */
package com.example.iTaiChiAndroid.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.example.iTaiChiAndroid.BaseActivity;
import com.example.iTaiChiAndroid.R;
import com.example.iTaiChiAndroid.base.http.HttpConstant;
import com.example.iTaiChiAndroid.base.http.HttpRequestInterface;
import com.example.iTaiChiAndroid.base.http.HttpRequestUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网页内容: "type" 1 用户协议, 2 隐私协议, 4 欢迎使用太极; the server answers {"title","content"(html)}.
 */
public class WebActivity extends BaseActivity {

    WebView webView;

    @Override
    protected void initView() {
        webView = (WebView) findViewById(R.id.webView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int requestType;
        String title;
        // A missing or unrecognised type, as well as 1, falls through to the service terms.
        switch (getIntent().getIntExtra("type", 1)) {
            case 2:
                requestType = HttpConstant.PARAMS_PRIVACY_TERMS;
                title = getString(R.string.web_privacy_title);
                break;
            case 4:
                requestType = HttpConstant.PARAMS_WELCOME_ITAICHI;
                title = getString(R.string.web_welcome_title);
                break;
            default:
                requestType = HttpConstant.PARAMS_SERVICE_TERMS;
                title = getString(R.string.web_service_title);
                break;
        }
        // Comes after the switch because the title is passed in, and before the request so that
        // webView is already assigned.
        setChildContentView(R.layout.activity_web, true, title);
        setBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        new HttpRequestUtil(appContext, false).post(requestType, "", true, false, new HttpRequestInterface() {
            @Override
            public void onSuccess(JSONObject result) {
                // Only content is used; the reply's title is ignored and the title bar keeps the
                // local string.
                webView.loadDataWithBaseURL(null, result.optString("content"), "text/html", "utf-8", null);
            }

            @Override
            public void onSuccess(JSONArray resultJsonArray) {
            }

            @Override
            public void onSuccess(String resultStr) {
            }

            // On error the WebView stays blank.
            @Override
            public void onError(String errorString) {
            }
        });
    }
}
