/*
 * Password change screen: submitData checks the old password, the new password and its
 * confirmation in a fixed order, and shows a toast for the first one that fails. Once all checks
 * pass, it posts the old and new passwords. Text-change subscriptions on the two new-password
 * fields are collected in compositeSubscription and report which field changed through setUI.
 */
package com.example.iTaiChiAndroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.iTaiChiAndroid.BaseActivity;
import com.example.iTaiChiAndroid.MyApplication;
import com.example.iTaiChiAndroid.R;
import com.example.iTaiChiAndroid.base.http.HttpConstant;
import com.example.iTaiChiAndroid.base.http.HttpRequestInterface;
import com.example.iTaiChiAndroid.base.http.HttpRequestParams;
import com.example.iTaiChiAndroid.base.http.HttpRequestUtil;
import com.example.iTaiChiAndroid.base.util.LogUtil;
import com.example.iTaiChiAndroid.base.util.PromptUtil;
import com.example.iTaiChiAndroid.base.util.SharePreferenceUtil;
import com.example.iTaiChiAndroid.base.util.StringUtil;
import com.example.iTaiChiAndroid.entity.User;
import com.example.iTaiChiAndroid.module.GuideAvtivity;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.orhanobut.hawk.Hawk;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 *  修改密码的界面
 */
public class ModifyPwdActivity extends BaseActivity {

    //旧密码
    EditText oldPwdEdit;

    /**
     * These two fields hold the new password and its confirmation. Both are watched by subView and
     * both are checked in submitData.
     */
    EditText user_password;
    EditText user_confirm_password;

    ImageView passwordOpenImageView;
    ImageView confirmPasswordOpenImageView;

    ImageView confirmPasswordCloseImageView;
    ImageView passwordCloseImageView;
    //提交按钮
    Button submitBtn;
    //输入框校验类型
    static final int TO_VALIDATE_PASSWORD = 2;
    static final int TO_VALIDATE_CONFIRM_PASSWORD = 3;
    //输入监听的订阅
    CompositeSubscription compositeSubscription;

    @Override
    protected void initView() {
        // The subscription holder must exist before the subView calls below add to it.
        compositeSubscription=new CompositeSubscription();
        oldPwdEdit=(EditText)findViewById(R.id.oldPwdEdit);
        user_password=(EditText)findViewById(R.id.user_password);
        user_confirm_password=(EditText)findViewById(R.id.user_confirm_password);
        passwordOpenImageView=(ImageView)findViewById(R.id.password_status_open);
        confirmPasswordOpenImageView=(ImageView)findViewById(R.id.confirm_password_status_open);
        confirmPasswordCloseImageView=(ImageView)findViewById(R.id.confirm_password_status_close);
        submitBtn=(Button)findViewById(R.id.submitBtn);

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitData();
            }
        });

        subView(user_password,TO_VALIDATE_PASSWORD);
        subView(user_confirm_password,TO_VALIDATE_CONFIRM_PASSWORD);
    }

    private void submitData(){
        String oldPwd=oldPwdEdit.getText().toString();
        String newPwd=user_password.getText().toString();
        String confirmNewPwd=user_confirm_password.getText().toString();
        // The checks run top to bottom and stop at the first failure, so the user sees one message
        // at a time. Length is only checked once a field is non-empty, and the match between new
        // and confirm is checked last.
        if(StringUtil.isEmpty(oldPwd)){ // 旧密码
            PromptUtil.showToastMessage(getString(R.string.please_set_old_pwd),appContext,false);
        }else if(!passwordValidation(oldPwd)){
            PromptUtil.showToastMessage(getString(R.string.old_pwd_too_shot_or_long),appContext,false);
        }else if(StringUtil.isEmpty(newPwd)){ // 新密码
            PromptUtil.showToastMessage(getString(R.string.please_set_new_pwd),appContext,false);
        }else if(!passwordValidation(newPwd)){
            PromptUtil.showToastMessage(getString(R.string.new_pwd_too_shot_or_long),appContext,false);
        }else if(StringUtil.isEmpty(confirmNewPwd)){ // 确认新密码
            PromptUtil.showToastMessage(getString(R.string.please_confrim_set_new_pwd),appContext,false);
        }else if(!passwordValidation(confirmNewPwd)){
            PromptUtil.showToastMessage(getString(R.string.confrim_new_pwd_too_shot_or_long),appContext,false);
        }else if(!newPwd.equals(confirmNewPwd)) {
            PromptUtil.showToastMessage(getString(R.string.new_pwd_not_same),appContext,false);
        }else {
            // Only the old and new passwords are sent. The confirmation is used only for the local
            // equality check.
            new HttpRequestUtil(appContext,true).post(HttpConstant.PARAMS_MODIFY_PWD, HttpRequestParams.getModifyPwdParams(oldPwd,newPwd), true, true, new HttpRequestInterface() {
                @Override
                public void onError(String errorString) {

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
                    PromptUtil.showToastMessage(getString(R.string.modify_pwd_success), appContext, false);
                    // Success is handled only in the JSONArray callback. It clears the stored
                    // session, finishes the open activities, then opens the guide screen and
                    // closes this one.
                    removeDate();
                    MyApplication.getInstance().finishActivitys();
                    Intent intent = new Intent(appContext, GuideAvtivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }
    }

    /**
     * The email is read from the stored userInfo and written back under "email" before userInfo is
     * deleted. Reversing the order would lose the email. The other stored keys and the
     * SharePreferenceUtil data are then cleared.
     */
    public void removeDate() {
        Hawk.put("email", ((User) Hawk.get("userInfo")).getEmail());
        Hawk.delete("userInfo");
        Hawk.delete("path");
        Hawk.delete("clipPath");
        Hawk.delete("remove");
        SharePreferenceUtil.getInstance().clearData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChildContentView(R.layout.activity_modify_pwd,true,getString(R.string.modify_pwd));
        setBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Length bounds are inclusive: 6 to 20 characters pass, so a length of 5 or 21 fails and a
     * length of 6 or 20 passes.
     */
    public boolean passwordValidation(String password) {
        if(password.length()>=6&&password.length()<=20){
            return true;
        }else {
            return false;
        }
    }

    public void subView(EditText view, final int validateStaute) {
        // Each text change of the field is turned into a String. Only non-empty text reaches
        // setUI, together with the constant given for that field.
        compositeSubscription.add(RxTextView.textChanges(view)
                .map(new Func1<CharSequence, String>() {
                    @Override
                    public String call(CharSequence charSequence) {
                        return new StringBuilder(charSequence).toString();
                    }
                })
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        if (s.length() != 0) {
                            setUI(validateStaute);
                        }
                    }
                }));
    }

    /**
     * setUI receives TO_VALIDATE_PASSWORD or TO_VALIDATE_CONFIRM_PASSWORD, depending on which
     * field subView attached it to.
     */
    private void setUI(int validateStaute) {
        switch (validateStaute) {

        }
    }
}
