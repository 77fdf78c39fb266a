package com.example.iTaiChiAndroid.module.register;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.iTaiChiAndroid.R;
import com.example.iTaiChiAndroid.base.util.PromptUtil;
import com.example.iTaiChiAndroid.data.remote.HttpMethod;
import com.example.iTaiChiAndroid.data.remote.RegisterService;
import com.example.iTaiChiAndroid.module.MyBaseActivity;
import com.example.iTaiChiAndroid.uitls.ErreoReminde;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 注册页的协议："type" 1 信息提供服务，2 个人隐私保护；其它值只打开空页面
 */
public class ServiceWebViewActivity extends MyBaseActivity {
    TextView toolbarTitle;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_web_view_activity);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        webView = (WebView) findViewById(R.id.service_web_view);
        HttpMethod.getInstance(this).haveNoToken();
        RegisterService registerService = HttpMethod.getInstance(this).getRetrofit().create(RegisterService.class);
        int type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            registerService.appServiceProvision().enqueue(callback);
        } else if (type == 2) {
            registerService.appPrivacyPolicy().enqueue(callback);
        }
    }

    // data 是 {"title","content"}，content 为 html
    Callback<ResponseBody> callback = new Callback<ResponseBody>() {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            // 非 200 没有 body
            if (response.body() == null) {
                onFailure(call, null);
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(response.body().string());
                if (jsonObject.optInt("result") == 1) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    toolbarTitle.setText(data.optString("title"));
                    webView.loadDataWithBaseURL(null, data.optString("content"), "text/html", "utf-8", null);
                } else {
                    new ErreoReminde(jsonObject.optInt("error_no"), ServiceWebViewActivity.this);
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            PromptUtil.showToastErrorMessage(getString(R.string.please_check_you_internet), ServiceWebViewActivity.this);
        }
    };
}
