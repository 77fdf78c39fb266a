/*
 * Shows one registration agreement page. The "type" intent extra picks which RegisterService call
 * to enqueue, and a single EnvelopeCallback, built first so that both branches can reuse it, puts
 * the returned title in the toolbar and the HTML content in the WebView.
 */
package com.example.iTaiChiAndroid.module.register;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.iTaiChiAndroid.R;
import com.example.iTaiChiAndroid.data.remote.HttpMethod;
import com.example.iTaiChiAndroid.data.remote.RegisterService;
import com.example.iTaiChiAndroid.module.MyBaseActivity;
import com.example.iTaiChiAndroid.uitls.EnvelopeCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页的协议："type" 1 信息提供服务，2 个人隐私保护；其它值只打开空页面
 */
public class ServiceWebViewActivity extends MyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_web_view_activity);
        final TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        final WebView webView = (WebView) findViewById(R.id.service_web_view);
        // data 是 {"title","content"}，content 为 html
        EnvelopeCallback callback = new EnvelopeCallback(this) {
            @Override
            protected void onSuccess(JSONObject envelope) throws JSONException {
                // getJSONObject throws if "data" is missing; EnvelopeCallback catches that and
                // only prints it, so the page stays empty.
                JSONObject data = envelope.getJSONObject("data");
                toolbarTitle.setText(data.optString("title"));
                // A null base URL loads the HTML string directly. optString gives an empty string
                // for a missing key, so a missing title or content leaves the toolbar or page
                // blank instead of throwing.
                webView.loadDataWithBaseURL(null, data.optString("content"), "text/html", "utf-8", null);
            }
        };
        // haveNoToken is called before the service is created, so these requests are built on the
        // no-token setting.
        HttpMethod.getInstance(this).haveNoToken();
        RegisterService registerService = HttpMethod.getInstance(this).getRetrofit().create(RegisterService.class);
        // A missing extra reads as 0, which matches neither branch.
        int type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            registerService.appServiceProvision().enqueue(callback);
        } else if (type == 2) {
            registerService.appPrivacyPolicy().enqueue(callback);
        }
    }
}
