/*
 * Feedback screen: the submit button reads the text box, shows a toast when it is empty, and
 * otherwise posts the text to the feedback endpoint. On a successful reply it shows a confirmation
 * toast and closes itself. The back button also just finishes the activity.
 */
package com.example.iTaiChiAndroid.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.iTaiChiAndroid.BaseActivity;
import com.example.iTaiChiAndroid.R;
import com.example.iTaiChiAndroid.base.http.HttpConstant;
import com.example.iTaiChiAndroid.base.http.HttpRequestInterface;
import com.example.iTaiChiAndroid.base.http.HttpRequestParams;
import com.example.iTaiChiAndroid.base.http.HttpRequestUtil;
import com.example.iTaiChiAndroid.base.util.LogUtil;
import com.example.iTaiChiAndroid.base.util.PromptUtil;
import com.example.iTaiChiAndroid.base.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  意见反馈的界面
 */
public class FeedBackActivity extends BaseActivity {
    private EditText feedBackEdit;
    private Button submitBtn;

    @Override
    protected void initView() {
        feedBackEdit=(EditText)findViewById(R.id.feedBackEdit);
        submitBtn=(Button)findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content=feedBackEdit.getText().toString();
                // StringUtil.isEmpty decides whether to block the request, so an empty box sends
                // nothing and the screen stays open.
                if(StringUtil.isEmpty(content)){
                    PromptUtil.showToastMessage(FeedBackActivity.this.getString(R.string.feedback_not_null),appContext,false);
                }else {
                    submitFeedBackBack(content);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChildContentView(R.layout.activity_feed_back,true,getString(R.string.help_or_feedback));
        setBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void submitFeedBackBack(String content){
        // The request is built from the raw box text. The error, JSONObject and String callbacks
        // only log or do nothing, so the screen stays open and the text is kept for another try.
        new HttpRequestUtil(appContext,true).post(HttpConstant.PARAMS_FEEDBACK, HttpRequestParams.getFeedBackParams(content), true, true, new HttpRequestInterface() {
            @Override
            public void onError(final String errorString) {

            }

            @Override
            public void onSuccess(JSONObject result) {
                LogUtil.d(TAG, "onSuccess " + result.toString());
            }

            @Override
            public void onSuccess(String resultStr) {

            }

            @Override
            public void onSuccess(JSONArray resultJsonArray) {
                // This is the only place that confirms submission and closes the screen, so it
                // only happens when the reply arrives through the JSONArray callback.
                PromptUtil.showToastMessage(getString(R.string.submit_success), appContext, false);
                FeedBackActivity.this.finish();
            }
        });
    }
}
