/*
 * Shows one information item in a WebView. The title from the intent appears first; the server's
 * title and HTML body replace it once loadDetail answers. A collect toggle sits in the toolbar,
 * and informationId from the intent feeds every request. Detail and collect go through
 * DiscoverService with EnvelopeCallback and read data.javaBean. The collect-state check goes
 * through HttpRequestUtil and reads isCollect from its JSON result. onResume refreshes the label
 * each time, so it reflects a login done from this page.
 */
package com.example.iTaiChiAndroid.module.discoverinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.iTaiChiAndroid.R;
import com.example.iTaiChiAndroid.base.http.HttpConstant;
import com.example.iTaiChiAndroid.base.http.HttpRequestInterface;
import com.example.iTaiChiAndroid.base.http.HttpRequestParams;
import com.example.iTaiChiAndroid.base.http.HttpRequestUtil;
import com.example.iTaiChiAndroid.base.util.PromptUtil;
import com.example.iTaiChiAndroid.base.util.SharePreferenceUtil;
import com.example.iTaiChiAndroid.base.util.StringUtil;
import com.example.iTaiChiAndroid.data.remote.DiscoverService;
import com.example.iTaiChiAndroid.data.remote.HttpMethod;
import com.example.iTaiChiAndroid.entity.User;
import com.example.iTaiChiAndroid.interfaces.DialogClickInterface;
import com.example.iTaiChiAndroid.module.MyBaseActivity;
import com.example.iTaiChiAndroid.module.login.LoginActivity;
import com.example.iTaiChiAndroid.uitls.EnvelopeCallback;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯详情（IntentUtil.jumpDiscoverWebActivity 打开）：标题栏显示标题，WebView 显示 html 内容；标题栏右侧显示收藏状态并收藏
 */
public class DiscoverWebActivity extends MyBaseActivity {
    TextView toolbarTitle;
    TextView collectText;
    WebView webView;
    String informationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover_web);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        collectText = (TextView) findViewById(R.id.collectText);
        webView = (WebView) findViewById(R.id.webView);
        informationId = getIntent().getStringExtra("informationId");
        // The intent's title shows at once, before the detail request has answered.
        toolbarTitle.setText(getIntent().getStringExtra("title"));
        collectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collect();
            }
        });
        // The detail loads once per creation, while the collect state reloads in every onResume.
        loadDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从登录页回来后登录状态可能变了，每次回到本页重新查询收藏状态
        if (SharePreferenceUtil.getInstance().userIsLogin()) {
            checkCollect();
        } else {
            // A logged-out user sees the not-collected label, and no request is sent.
            showCollect("0");
        }
    }

    /**
     * 带当前用户 token 的 DiscoverService（未登录时 token 为 ""）
     */
    private DiscoverService discoverService() {
        // Every call sets the shared HttpMethod singleton's uId, token and token mode before
        // creating the service, so it does not depend on the mode another page left it in.
        User user = SharePreferenceUtil.getInstance().getUserInfo();
        HttpMethod.getInstance(this).setuId(user.getUId());
        // When StringUtil.isEmpty reports the token empty, "" is sent instead.
        HttpMethod.getInstance(this).setToken(StringUtil.isEmpty(user.getToken()) ? "" : user.getToken());
        HttpMethod.getInstance(this).haveToken();
        return HttpMethod.getInstance(this).getRetrofit().create(DiscoverService.class);
    }

    /**
     * 详情和收藏的请求体都是 {"informationId"}
     */
    private RequestBody idBody() {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                HttpRequestParams.getIsCollectParams(informationId));
    }

    private void loadDetail() {
        discoverService().loadaHtmlDetailData(idBody()).enqueue(new EnvelopeCallback(this) {
            @Override
            protected void onSuccess(JSONObject envelope) throws JSONException {
                JSONObject info = javaBean(envelope);
                // optString gives "" for a missing key, so a partial reply blanks the title
                // instead of throwing.
                toolbarTitle.setText(info.optString("informationTitle"));
                // With a null base URL the content loads as about:blank, so relative links and
                // images in the HTML have no base to resolve against.
                webView.loadDataWithBaseURL(null, info.optString("informationContent"), "text/html", "utf-8", null);
            }
        });
    }

    /**
     * 详情和收藏的回应都是 data.javaBean 里的资讯
     */
    private static JSONObject javaBean(JSONObject envelope) throws JSONException {
        // getJSONObject throws JSONException when data or javaBean is missing, and onSuccess
        // passes it on to EnvelopeCallback.
        return envelope.getJSONObject("data").getJSONObject("javaBean");
    }

    /**
     * 是否已收藏（请求 109）
     */
    private void checkCollect() {
        // Only the JSONObject result is handled; array, string and error results leave the label
        // unchanged.
        new HttpRequestUtil(this, true).post(HttpConstant.PARAMS_IS_COLLECT, HttpRequestParams.getIsCollectParams(informationId), false, false,
                new HttpRequestInterface() {
                    @Override
                    public void onSuccess(JSONObject out) {
                        // A missing isCollect key yields "", which showCollect shows as not
                        // collected.
                        showCollect(out.optString("isCollect"));
                    }

                    @Override
                    public void onSuccess(JSONArray out) {
                    }

                    @Override
                    public void onSuccess(String out) {
                    }

                    @Override
                    public void onError(String errMsg) {
                    }
                });
    }

    /**
     * 收藏；未登录先提示登录
     */
    private void collect() {
        // When logged out, nothing is sent. The dialog only offers the login page, and onResume
        // rechecks the state on return.
        if (!SharePreferenceUtil.getInstance().userIsLogin()) {
            PromptUtil.showMessageHint(this, getString(R.string.please_login), getString(R.string.cancel),
                    getString(R.string.ok), new DialogClickInterface() {
                        @Override
                        public void ensure() {
                            startActivity(new Intent(DiscoverWebActivity.this, LoginActivity.class));
                        }

                        @Override
                        public void cancel() {
                        }
                    });
            return;
        }
        discoverService().collectInformation(idBody()).enqueue(new EnvelopeCallback(this) {
            @Override
            protected void onSuccess(JSONObject envelope) throws JSONException {
                // The label follows the collect state in the server's reply; it is never flipped
                // locally.
                showCollect(javaBean(envelope).optString("isCollect"));
            }
        });
    }

    /**
     * "1" 已收藏
     */
    private void showCollect(String isCollect) {
        // Anything but exactly "1", including null, shows the not-collected text.
        collectText.setText("1".equals(isCollect) ? R.string.information_collected : R.string.information_collect);
    }
}
