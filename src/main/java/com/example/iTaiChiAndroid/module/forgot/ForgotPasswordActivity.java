/*
 * Password-recovery screen where the user enters an email address, sees a live valid or invalid
 * icon, and taps a button to request a recovery email. Each text change goes through an RxTextView
 * subscription: non-empty text is passed to the presenter's volidateEmail, and empty text hides
 * both icons. showEmailValidation, the View callback, toggles the right and error icons. The
 * button checks the address locally with a regex, sends it wrapped as {"user": {...}} through
 * Retrofit, and then shows either a success dialog or an ErreoReminde built from the server's
 * error code. The other RegisterContract.View methods do nothing or return null here.
 */
package com.example.iTaiChiAndroid.module.forgot;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.iTaiChiAndroid.R;
import com.example.iTaiChiAndroid.data.remote.HttpMethod;
import com.example.iTaiChiAndroid.data.remote.RegisterService;
import com.example.iTaiChiAndroid.entity.User;
import com.example.iTaiChiAndroid.module.MyBaseActivity;
import com.example.iTaiChiAndroid.module.register.RegisterContract;
import com.example.iTaiChiAndroid.module.register.RegisterPresenter;
import com.example.iTaiChiAndroid.uitls.ErreoReminde;
import com.example.iTaiChiAndroid.uitls.RemindDilog;
import com.google.gson.Gson;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class ForgotPasswordActivity extends MyBaseActivity implements RegisterContract.View{
    /**
     * These values match the switch cases in presenterDoValidate and goneView; only
     * TO_VALIDATE_EMAIL has a case there.
     */
    static final int TO_VALIDATE_EMAIL = 0;
    static final int TO_VALIDATE_PASSWORD = 1;
    @BindView(R.id.toolbar_title) TextView toolbarTitle;
    @BindView(R.id.user_email) EditText userEmail;
    @BindView(R.id.find_password)
    Button finfPasswordBtn;
    @BindView(R.id.toolbar) RelativeLayout toolbar;
    @BindView(R.id.email_status_error)
    ImageView emailStatusErrorImageView;
    @BindView(R.id.email_status_right) ImageView emailStatusRightImageView;
    @BindView(R.id.email_relative) RelativeLayout emailRelative;


    /**
     * Recreated from the shared HttpMethod Retrofit instance on every valid click.
     */
    RegisterService registerService;
    /**
     * Holds the text-change subscription; it has to be created before subView adds to it.
     */
    CompositeSubscription compositeSubscription;
    RemindDilog success;
    ErreoReminde erreoReminde;
    RegisterContract.Presenter registerPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password_activity);
        ButterKnife.bind(this);
       toolbarTitle.setText("找回密码");

        registerPresenter = new RegisterPresenter(this, this, this);
        // This line must come before subView, which adds to compositeSubscription.
        compositeSubscription = new CompositeSubscription();
        subView(userEmail, TO_VALIDATE_EMAIL);


    }

    public boolean emailValidation(String inputStr) {
        String regExEmail = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        return inputStr.matches(regExEmail);
    }

    @OnClick(R.id.find_password)
    public void onClick() {
        // An address that fails the regex makes the click do nothing, with no message shown.
        if (emailValidation(userEmail.getText().toString())) {

            HttpMethod.getInstance(this).haveNoToken();
            registerService = HttpMethod.getInstance(this).getRetrofit().create(RegisterService.class);
            User user = new User();

            if(emailValidation(userEmail.getText().toString())) {
                user.setEmail(userEmail.getText().toString());


                Gson gson = new Gson();
                String userJsonString = gson.toJson(user);
                String jsonString = "{    \"user\":" + userJsonString + "}";
                Log.v("tao11", jsonString);
                RequestBody requestBody = RequestBody
                        .create(MediaType
                                .parse("application/json; charset=utf-8"), jsonString);
                final Call<ResponseBody> call = registerService.findPasswordBack(requestBody);
                // enqueue runs the call in the background; on Android, Retrofit delivers the
                // callback on the main thread, which lets the dialogs be created here.
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // An error status has no body; it is reported like an unreadable one.
                            if (!response.isSuccessful()) {
                                throw new IOException("HTTP " + response.code());
                            }
                            // string() reads the whole body and closes it, so the body can be read
                            // only once.
                            String responseString = response.body().string();
                            JSONObject jsonObject = new JSONObject(responseString);
                            // optInt returns 0 when "result" is missing or not a number, so such a
                            // reply takes the error branch; "error_no" likewise falls back to 0.
                            if(jsonObject.optInt("result")==1) {
                                success = new RemindDilog(ForgotPasswordActivity.this, 2);
                                success.setString(getApplication().getResources().getString(R.string.send_email_success));
                                success.showDialog();
                            }else {
                                erreoReminde = new ErreoReminde(jsonObject.optInt("error_no"), ForgotPasswordActivity.this);
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                            // Code 0 covers an error status or a body that can't be read.
                            erreoReminde = new ErreoReminde(0, ForgotPasswordActivity.this);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that isn't valid JSON is reported with the same code 0.
                            erreoReminde = new ErreoReminde(0, ForgotPasswordActivity.this);
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                    }
                });
            }

        }
    }

    @Override
    public void finish() {
        super.finish();
        // Drops the references to the last dialog objects once the screen is closing.
        success = null;
        erreoReminde = null;
    }

    public void subView(final EditText editText, final int validateStaute) {
        // RxTextView.textChanges emits the current text as soon as it is subscribed, so in
        // onCreate the empty field goes straight to goneView and both icons start hidden.
        compositeSubscription.add(RxTextView.textChanges(editText).map(new Func1<CharSequence, String>() {
            @Override
            public String call(CharSequence charSequence) {
                // Copies the CharSequence into an immutable String, since the EditText's editable
                // content keeps changing.
                return new StringBuilder(charSequence).toString();
            }
        }).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // Any non-empty text is validated on each keystroke, and clearing the field hides
                // both status icons again.
                if (s.length() != 0) {

                    presenterDoValidate(s, validateStaute);
                } else {
                    goneView(validateStaute);
                }
            }
        }));
    }

    /**
     * Only TO_VALIDATE_EMAIL is handled; any other value does nothing.
     */
    public void presenterDoValidate(String s,int witch) {
        switch (witch) {
            case TO_VALIDATE_EMAIL:
                registerPresenter.volidateEmail(s);
                break;
        }
    }



    public void goneView(int which) {
        switch (which) {
            case TO_VALIDATE_EMAIL:
                emailStatusErrorImageView.setVisibility(View.GONE);
                emailStatusRightImageView.setVisibility(View.GONE);
                break;

        }
    }

    @Override
    public void visibaleLoading(Boolean isvisibale) {

    }

    @Override
    public void registerCanClick() {

    }


    /**
     * Shows the first icon and hides the second, so only one of right or error is visible at a
     * time.
     */
    public void changeVisibale(ImageView whichVisibale, ImageView whichGone) {

        whichVisibale.setVisibility(View.VISIBLE);
        whichGone.setVisibility(View.GONE);

    }

    @Override
    public void showEmailValidation(boolean success) {

        if (success) {
            changeVisibale(emailStatusRightImageView, emailStatusErrorImageView);

        } else {
            changeVisibale(emailStatusErrorImageView, emailStatusRightImageView);

        }
    }

    @Override
    public String getPasswordContext() {
        return null;
    }

    @Override
    public String getEmailContext() {
        return null;
    }

    @Override
    public String getNickNameContext() {
        return null;
    }

    @Override
    public void showUsernameValidation(boolean success) {

    }

    @Override
    public void showPasswordUI() {

    }

    @Override
    public void showConfirmPasswordUI(boolean success) {

    }

    @Override
    public void gotoCompletetPage() {

    }




    @Override
    public void showRemider(int error_code) {

    }
}
