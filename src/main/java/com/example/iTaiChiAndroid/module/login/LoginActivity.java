/*
 * Email and password login. Both fields are checked locally, then {"user":{"email","password"}} is
 * posted without a token. On result 1, the returned User goes into Hawk under "userInfo", and its
 * token and uId go to HttpMethod. isSkipGuideActivity, read from the intent, decides the
 * destination: MainActivity after a login, and GuideAvtivity again on back or goBack. Register
 * closes this page, while forgot-password leaves it underneath. A progress dialog covers the
 * request and is dismissed on both the reply path and the error path.
 */
package com.example.iTaiChiAndroid.module.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.iTaiChiAndroid.MainActivity;
import com.example.iTaiChiAndroid.R;
import com.example.iTaiChiAndroid.base.util.PromptUtil;
import com.example.iTaiChiAndroid.base.util.StringUtil;
import com.example.iTaiChiAndroid.data.remote.HttpMethod;
import com.example.iTaiChiAndroid.data.remote.MyResponse;
import com.example.iTaiChiAndroid.data.remote.RegisterService;
import com.example.iTaiChiAndroid.entity.User;
import com.example.iTaiChiAndroid.module.GuideAvtivity;
import com.example.iTaiChiAndroid.module.MyBaseActivity;
import com.example.iTaiChiAndroid.module.forgot.ForgotPasswordActivity;
import com.example.iTaiChiAndroid.module.register.RegisterActivity;
import com.example.iTaiChiAndroid.uitls.ErreoReminde;
import com.orhanobut.hawk.Hawk;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 邮箱登录。从引导页来的(isSkipGuideActivity)登录后进主页，其它页面来的登录后回到原页面
 */
public class LoginActivity extends MyBaseActivity implements View.OnClickListener {
    EditText userEmail;
    EditText userPassword;
    /**
     * Set once from the intent extra, false when absent; it is read on login success and on
     * leaving.
     */
    boolean isSkipGuideActivity;
    Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        isSkipGuideActivity = getIntent().getBooleanExtra("isSkipGuideActivity", false);
        ((TextView) findViewById(R.id.toolbar_title)).setText(getString(R.string.label_login));
        userEmail = (EditText) findViewById(R.id.user_email);
        userPassword = (EditText) findViewById(R.id.user_password);
        // 修改密码后退出时 ModifyPwdActivity 留下的邮箱
        userEmail.setText(Hawk.<String>get("email"));
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.forgot_password_text).setOnClickListener(this);
        findViewById(R.id.goto_register_text).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                login();
                break;
            case R.id.forgot_password_text:
                startActivity(new Intent(this, ForgotPasswordActivity.class));
                break;
            case R.id.goto_register_text:
                // 注册页返回时回到引导页
                startActivity(new Intent(this, RegisterActivity.class));
                finish();
                break;
        }
    }

    // 引导页已关闭，从那里来的返回时重新打开它，和注册页一样
    @Override
    public void goBack(View view) {
        // finish runs first and the guide starts afterwards, so the guide takes the place of the
        // closing page.
        super.goBack(view);
        backToGuide();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        backToGuide();
    }

    /**
     * Opening a page without the guide flag just closes back to the opener.
     */
    private void backToGuide() {
        if (isSkipGuideActivity) {
            startActivity(new Intent(this, GuideAvtivity.class));
        }
    }

    private void login() {
        // Only the email is trimmed; spaces in the password are sent as typed.
        String email = userEmail.getText().toString().trim();
        String password = userPassword.getText().toString();
        // 空的不发送，提示码同注册页：3 邮箱为空，2 密码为空
        if (StringUtil.isEmpty(email)) {
            new ErreoReminde(3, this);
            return;
        }
        if (StringUtil.isEmpty(password)) {
            new ErreoReminde(2, this);
            return;
        }
        JSONObject body = new JSONObject();
        try {
            // put cannot fail for string values under fixed keys, so the catch only logs.
            body.put("user", new JSONObject().put("email", email).put("password", password));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A new dialog is made for each attempt and kept in the field, so both callbacks can
        // dismiss it.
        progressDialog = PromptUtil.showProgressMessage(getString(R.string.data_loading), this, null);
        progressDialog.show();
        // Token-less mode, because no token exists before login.
        HttpMethod.getInstance(this).haveNoToken();
        HttpMethod.getInstance(this).getRetrofit().create(RegisterService.class)
                .login(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MyResponse<User>>() {
                    @Override
                    public void call(MyResponse<User> response) {
                        progressDialog.dismiss();
                        // The server's error_no picks the message ErreoReminde shows, and the page
                        // stays open for another try.
                        if (response.getResult() != 1) {
                            // 10003 邮箱或密码错误
                            new ErreoReminde(response.getError_no(), LoginActivity.this);
                            return;
                        }
                        User user = response.getData().getJavaBean();
                        // This saved User is the copy other pages read back, change and put again.
                        Hawk.put("userInfo", user);
                        HttpMethod.getInstance(LoginActivity.this).setToken(user.getToken());
                        HttpMethod.getInstance(LoginActivity.this).setuId(user.getUId());
                        if (isSkipGuideActivity) {
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        }
                        // Without the guide flag, finishing returns to the opener.
                        // DiscoverWebActivity and MyActivity recheck the login in onResume.
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        progressDialog.dismiss();
                        // Every throwable, whether network or parsing, shows the same
                        // check-your-connection toast.
                        PromptUtil.showToastErrorMessage(getString(R.string.please_check_you_internet), LoginActivity.this);
                    }
                });
    }
}
