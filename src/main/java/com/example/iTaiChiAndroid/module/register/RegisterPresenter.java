/*
 * Validates register-form input and submits the registration, reporting every outcome through
 * RegisterContract.View. The volidate methods and confirmPassword each check one field and tell
 * the view which state to show. goReister sends the user as JSON through RegisterService on an io
 * thread and handles the reply on the main thread. On success, the returned user is stored with
 * Hawk, and its token and uid are set on the HttpMethod singleton before the view moves to the
 * completion page.
 */
package com.example.iTaiChiAndroid.module.register;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import com.example.iTaiChiAndroid.R;
import com.example.iTaiChiAndroid.base.util.PromptUtil;
import com.example.iTaiChiAndroid.data.remote.HttpMethod;
import com.example.iTaiChiAndroid.data.remote.MyResponse;
import com.example.iTaiChiAndroid.data.remote.RegisterService;
import com.example.iTaiChiAndroid.entity.User;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterPresenter implements RegisterContract.Presenter {

    /**
     * These are local codes passed to showRemider in place of the server's error number when the
     * form's email field (and also the nickname) is empty.
     */
    public static int ERROR_NO_EAMIL = 10000;
    public static int ERROR_NO_NICKNAME = 10001;
    RegisterContract.View mView;
    Context mContext;
    Activity activity;
    /**
     * A new dialog is created on each goReister call; all three subscriber callbacks dismiss it
     * when it is non-null.
     */
    Dialog progressDialog = null;
    User mUser;
    RegisterService registerService;
    public RegisterPresenter(RegisterContract.View view, Context context, Activity activity) {
        this.mView = view;
        this.mContext = context;
        this.activity = activity;
    }

    @Override
    public void volidateEmail(String email) {
        if (emailValidation(email)) {
            mView.showEmailValidation(true);
        } else {
            mView.showEmailValidation(false);
        }
    }

    @Override
    public void volidateUserName(String username) {
        // usernameValidation returns true for bad input, so the flag is passed inverted. For
        // example, "ab" gives false, which shows showUsernameValidation(true).
        if (usernameValidation(username)) {
            mView.showUsernameValidation(false);
        } else {
            mView.showUsernameValidation(true);
        }
    }

    @Override
    public void volidatPassword(String password) {
        // The view is told only about passwords of 6 to 20 characters; for any other length
        // nothing is called, and the current UI stays as it is.
        if (passwordValidation(password)){
            mView.showPasswordUI() ;
        }
    }

    @Override
    public void confirmPassword(String confirmPassword) {
        // The comparison is against the password field's current text and is exact and
        // case-sensitive, so "Abc123" against "abc123" shows false.
        String password = mView.getPasswordContext();
        if (password.equals(confirmPassword)){
            mView.showConfirmPasswordUI( true);
        }else {
            mView.showConfirmPasswordUI( false);
        }
    }

    @Override
    public void goReister(Context context,String email, String username, String password) {
        // The dialog is shown before the request starts and is dismissed by whichever callback
        // runs.
        progressDialog = PromptUtil.showProgressMessage(mContext.getString(R.string.data_loading), mContext,null);
        progressDialog.show();
        // HttpMethod is configured through haveNoToken before the service is created from its
        // Retrofit instance, so the register call is built with that setup.
        HttpMethod.getInstance(context).haveNoToken();
        registerService =
                HttpMethod.getInstance(context).getRetrofit().create(RegisterService.class);

        User user = new User();
        user.setNickName(username);
        user.setEmail(email);
        user.setPassword(password);
        Gson gson = new Gson();
        String registorStr = gson.toJson(user);
        StringBuffer sb = new StringBuffer();
        // The body wraps the user JSON under the key "user", giving {    "user":<user JSON>}.
        sb.append("{").append("    \"" + "user" + "\":").append(registorStr).append("}");
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), sb.toString());

        // The network call runs on an io thread, and the callbacks run on the main thread so they
        // can touch the dialog and the view.
        registerService.goToRegistor(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MyResponse<User>>() {
                    @Override
                    public void onCompleted() {
                        // On a normal finish this runs after onNext; it also hides the view's own
                        // loading indicator.
                        if (progressDialog!=null){
                            progressDialog.dismiss();
                        }
                        mView.visibaleLoading(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("tao11","onError");
                        if (progressDialog!=null){
                            progressDialog.dismiss();
                        }
                        mView.visibaleLoading(false);
                        // Any failure in the request or in parsing the response is reported to the
                        // user as a network problem.
                        PromptUtil.showToastErrorMessage(mContext.getString(R.string.please_check_you_internet), mContext);
                    }

                    @Override
                    public void onNext(MyResponse<User> response) {
                        if (progressDialog!=null){
                            progressDialog.dismiss();
                        }
                        //返回成功
                        if (response.getResult() == 1) {
                            // Only result 1 counts as success; the unwrapped User supplies the
                            // token and uid that are saved below.
                            mUser = response.getData().getJavaBean();

                            //将用户信息和token保存到本地
                            Hawk.put("userInfo", mUser);
                            HttpMethod.getInstance(mContext).setToken(mUser.getToken());
                            HttpMethod.getInstance(mContext).setuId(mUser.getUId());
                            Log.e("tao11", mUser.toString()+"+++++++++++");
                            mView.gotoCompletetPage();
                        }else{
                            // If both email and nickname are empty, two reminders are shown:
                            // ERROR_NO_EAMIL, then ERROR_NO_NICKNAME. If only the email is empty,
                            // just ERROR_NO_EAMIL is shown. If the email is non-empty, the
                            // server's error_no is shown, even when the nickname is empty.
                            if (mView.getEmailContext().equals("")){
                                mView.showRemider(ERROR_NO_EAMIL);
                                if (mView.getNickNameContext().equals("")) {
                                    mView.showRemider(ERROR_NO_NICKNAME);
                                }
                            }else {
                                mView.showRemider(response.getError_no());
                            }
                        }
                    }
                });

    }

    @Override
    public void saveData() {

    }

    /**
     * Email验证
     * @param email String
     * @return boolean
     */
    public boolean emailValidation(String email) {
        String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        return  email.matches(regex);
    }

    /**
     * 大于1且小于31位的字符，排除特殊字符
     * @param username String
     * @return 长度不符或含有特殊字符时为true
     */
    public boolean usernameValidation(String username) {
        boolean flag = true;
        // Only lengths 2 to 30 reach the regex. "a" skips it and stays true, meaning invalid;
        // "ab!" contains '!', so find returns true and it is also invalid.
        if (username.length()<31 && username.length()>1) {
            String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
            Pattern pattern = Pattern.compile(regEx);
            Matcher matcher = pattern.matcher(username);
            flag = matcher.find();
        }
        return  flag;
    }

    /**
     * 6到20位的字符
     * @param password String
     * @return boolean
     */
    public boolean passwordValidation(String password) {
        // Both bounds are inclusive: lengths 6 and 20 pass, while 5 and 21 fail.
        return (password.length()<6 || password.length()>20) ? false : true;
    }
}
