/*
 * Runs the registration screen: the email, nickname, password and confirmation fields are watched
 * through RxTextView, and each change with non-blank text is routed by a selector constant to the
 * matching RegisterContract.Presenter validation. Results arrive through the RegisterContract.View
 * callbacks, which toggle paired right/error or open/close icons and record the outcome in boolean
 * flags. When the register button is pressed, registerCanClick walks those flags and the field
 * contents in a fixed order and either shows a reminder code or, once every check passes, asks the
 * presenter to register. gotoCompletetPage is the success callback that moves on to
 * CompleteInfoActivity. onCreate must bind views and create the CompositeSubscription before
 * initView subscribes, and onDestroy unsubscribes it.
 */
package com.example.iTaiChiAndroid.module.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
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
import com.example.iTaiChiAndroid.base.util.IntenetUtil;
import com.example.iTaiChiAndroid.base.util.StringUtil;
import com.example.iTaiChiAndroid.module.GuideAvtivity;
import com.example.iTaiChiAndroid.module.MyBaseActivity;
import com.example.iTaiChiAndroid.module.completeinfo.CompleteInfoActivity;
import com.example.iTaiChiAndroid.uitls.ErreoReminde;
import com.example.iTaiChiAndroid.uitls.RemindDilog;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.orhanobut.hawk.Hawk;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class RegisterActivity extends MyBaseActivity implements RegisterContract.View {

//    密码不匹配
    public  static  int CONFIR_PASSWORD = 1;
//    确认密码不能为空
    public  static int CONFIR_PASSWORD_NOT_NULL = 2 ;
//    邮箱地址格式不正确
    public  static  int ERROR_NO_EAMIL = 10000;
//    用户名格式不正确
    public  static int ERROR_NO_NICKNAME = 10001;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.user_email)
    EditText userEmailEt;

    @BindView(R.id.user_nickname)
    EditText userNameEt;

    @BindView(R.id.user_password)
    EditText userPasswordEt;

    @BindView(R.id.password_status_open)
    ImageView passwordOpenImageView;


    @BindView(R.id.password_status_close)
    ImageView passwordCloseImageView;

    @BindView(R.id.user_confirm_password)
    EditText userConfirmPasswordEt;

    @BindView(R.id.confirm_password_status_open)
    ImageView confirmPasswordOpenImageView;

    @BindView(R.id.confirm_password_status_close)
    ImageView confirmPasswordCloseImageView;

    @BindView(R.id.email_status_right)
    ImageView emailRightImageView;

    @BindView(R.id.email_status_error)
    ImageView emailErrorImageView;

    @BindView(R.id.username_status_right)
    ImageView usernameRightImageView;

    @BindView(R.id.username_status_error)
    ImageView usernameErrorImageView;

    @BindView(R.id.username_relative)
    RelativeLayout usernameRelative;

    @BindView(R.id.email_relative)
    RelativeLayout emailRelative;

    @BindView(R.id.user_password_relative)
    RelativeLayout userPasswordRelative;

    @BindView(R.id.confirm_password_relative)
    RelativeLayout confirmPasswordRelative;

    @BindView(R.id.go_regiter_btn)
    Button goRegiterBtn;

    @BindView(R.id.loading_img)
    ImageView loadingImg;

    @BindView(R.id.service_provision)
    TextView serviceProvision;

    @BindView(R.id.privacy_policy)
    TextView privacyPolicy;

    RegisterContract.Presenter presenter;

    /**
     * Selectors passed to subView, presenterDoValidate and goneView to say which field a text
     * change belongs to; their values only need to be distinct.
     */
    static final int TO_VALIDATE_EMAIL = 0;

    static final int TO_VALIDATE_USER_NAME = 1;

    static final int TO_VALIDATE_PASSWORD = 2;

    static final int TO_VALIDATE_CONFIRM_PASSWORD = 3;

    /**
     * True while the password is shown as plain text; showPasswordUI reads it to pick which eye
     * icon is visible.
     */
    private boolean passwordDisplay = false;

    /**
     * Last confirmation result from showConfirmPasswordUI; registerCanClick refuses to register
     * while it is false.
     */
    private  boolean passworConfirmdDisplay = false;

    /**
     * Last email result from showEmailValidation; it starts false, so registration is refused
     * until a valid email has been reported.
     */
    private  boolean emailConfirmdDisplay = false;

    /**
     * Last nickname result from showUsernameValidation, checked by registerCanClick in the same
     * way as the email flag.
     */
    private boolean nicknameConfirmdDisplay = false;

    /**
     * Replaced with a new ErreoReminde on every showRemider call.
     */
    ErreoReminde erreoReminde;

//    RxJava
    CompositeSubscription compositeSubscription;
    /**
     * Order matters: ButterKnife.bind must run before initView touches the views, and
     * compositeSubscription must exist before subView adds subscriptions to it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);
        ButterKnife.bind(this);
        compositeSubscription = new CompositeSubscription();
        initView();
        initPresenter();
        checkInternet();
    }

    /**
     * Runs the base goBack, then opens GuideAvtivity, so leaving through the toolbar reaches the
     * same screen as the back key.
     */
    @Override
    public void goBack(View view) {
            super.goBack(view);
            startActivity(new Intent(RegisterActivity.this,GuideAvtivity.class));
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is handled; repeats from a held key fall through to the
        // default handling. Returning true consumes the key so the default back behaviour does not
        // also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            startActivity(new Intent(RegisterActivity.this,GuideAvtivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    public void initView(){
        toolbarTitle.setText(getResources().getString(R.string.register));
        // Each field gets its own subscription, tagged with the selector that routes its text to
        // the matching validation.
        subView(userEmailEt,TO_VALIDATE_EMAIL);
        subView(userNameEt,TO_VALIDATE_USER_NAME);
        subView(userPasswordEt,TO_VALIDATE_PASSWORD);
        subView(userConfirmPasswordEt,TO_VALIDATE_CONFIRM_PASSWORD);
    }
    public void initPresenter(){
        presenter = new RegisterPresenter(this,this,this);
    }

//    验证邮箱格式是否正确
    @Override
    public void showEmailValidation(boolean isRight) {
        // Shows exactly one of the two email icons, then stores the result for registerCanClick.
        if(isRight){
            changeVisibale(emailRightImageView,emailErrorImageView);
        }else{
            changeVisibale(emailErrorImageView,emailRightImageView);
        }
        emailConfirmdDisplay = isRight;
    }
//验证用户名格式是否正确
    @Override
    public void showUsernameValidation(boolean isRight) {
        if(isRight){
            changeVisibale(usernameRightImageView,usernameErrorImageView);
        }else{
            changeVisibale(usernameErrorImageView,usernameRightImageView);
        }
        nicknameConfirmdDisplay = isRight;
    }

//  点击更改密码隐藏状态
    @Override
    public void showPasswordUI() {
        // True means plain text is shown, so the open icon appears; false shows the closed icon.
        if(passwordDisplay ){
            changeVisibale(passwordOpenImageView,passwordCloseImageView);
        }else{
            changeVisibale(passwordCloseImageView,passwordOpenImageView);
        }
    }
//确认密码 状态

    @Override
    public void showConfirmPasswordUI(boolean isRight) {
        // A match shows the open icon of the confirmation pair and a mismatch the closed one; the
        // result is also stored for registerCanClick.
        if(isRight){
            changeVisibale(confirmPasswordOpenImageView,confirmPasswordCloseImageView);
        }else{
            changeVisibale(confirmPasswordCloseImageView,confirmPasswordOpenImageView);
        }
        passworConfirmdDisplay = isRight;
    }
//    获得密码的值
    @Override
    public String getPasswordContext() {
        return  userPasswordEt.getText().toString();
    }


    @Override
    public String getEmailContext() {
        return userEmailEt.getText().toString();
    }


    @Override
    public String getNickNameContext() {
        return userNameEt.getText().toString();
    }

//    注册
    @Override
    public  void registerCanClick(){
        // Checks run in a fixed order and only the first failing one shows a reminder: empty
        // email, invalid email, empty nickname, invalid nickname, empty password, empty
        // confirmation, mismatch, then length. Emptiness and length are judged on trimmed text.
        if(StringUtil.isEmpty(userEmailEt.getText().toString().trim())){
            showRemider(3);
        }else if(!emailConfirmdDisplay){
            showRemider( ERROR_NO_EAMIL);
        }else if(StringUtil.isEmpty(userNameEt.getText().toString().trim())){
            showRemider(4);
        }else if(!nicknameConfirmdDisplay){
            showRemider(ERROR_NO_NICKNAME);
        }else if(StringUtil.isEmpty(userPasswordEt.getText().toString().trim())){
            showRemider(CONFIR_PASSWORD_NOT_NULL);
        }else if(StringUtil.isEmpty(userConfirmPasswordEt.getText().toString().trim())){
            showRemider(CONFIR_PASSWORD_NOT_NULL);
        }else if(!passworConfirmdDisplay){
            showRemider(CONFIR_PASSWORD);
        }else if(passwordValidation(userPasswordEt.getText().toString().trim()) && passwordValidation(userConfirmPasswordEt.getText().toString().trim())){
            Hawk.delete("path");
            Hawk.delete("clipPath");
            Hawk.delete("remove");
            // The untrimmed field text is passed on, so leading or trailing spaces that the checks
            // ignored still reach the presenter.
            presenter.goReister(getApplicationContext(),userEmailEt.getText().toString(),userNameEt.getText().toString(),userPasswordEt.getText().toString());
        }else{
            showRemider(5);
        }

    }
//    验证密码 是否 6~20 位
    private boolean passwordValidation(String password) {
            // Bounds are inclusive: 6 and 20 characters pass, 5 and 21 fail.
            return password.length() >=6 && password.length() <=20;
    }

//    注册成功，跳转到完善信息页
    @Override
    public void gotoCompletetPage(){
        Intent gotoNext = new Intent(RegisterActivity.this, CompleteInfoActivity.class);
        startActivity(gotoNext);
        // Runs after startActivity and just before finish, so the loading image is left visible
        // while this screen closes.
        visibaleLoading(true);
        finish();
    }

    @Override
    public void visibaleLoading(Boolean isVisiable) {
        if(isVisiable){
            loadingImg.setVisibility(View.VISIBLE);
        }else{
            loadingImg.setVisibility(View.GONE);
        }
    }
    /**
     * Only the two password eye icons, the register button and the two policy links have cases in
     * the switch; the other listed ids match no case and the click has no effect.
     */
    @OnClick({
            R.id.password_status_open,
            R.id.password_status_close,
            R.id.email_status_error,
            R.id.email_status_right,
            R.id.confirm_password_relative,
            R.id.username_status_error,
            R.id.username_status_right,
            R.id.go_regiter_btn,
            R.id.service_provision,
            R.id.privacy_policy
    })
    public void onClick(View v){
        switch (v.getId()){
            case R.id.password_status_open:
                // Tapping the open icon masks the password again: the flag is cleared, the masking
                // transformation is applied and showPasswordUI flips the icon to closed.
                passwordDisplay = false;
                userPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                showPasswordUI();
                // Puts the cursor after the last character so typing continues at the end after
                // the display mode changes.
                userPasswordEt.setSelection(userPasswordEt.getText().length());
                break;
            case R.id.password_status_close:
                // Tapping the closed icon reveals the password by setting the flag and removing
                // the masking transformation.
                passwordDisplay = true;
                userPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                showPasswordUI();
                userPasswordEt.setSelection(userPasswordEt.getText().length());
                break;
            case R.id.go_regiter_btn:
                registerCanClick();
                break;
            case R.id.service_provision:
                showeService(1);
                break;
            case R.id.privacy_policy:
                showeService(2);
                break;
        }
    }

    /**
     * Passes type 1 for the service terms link and 2 for the privacy policy link to
     * ServiceWebViewActivity; any other argument starts it without the extra.
     */
    private void showeService(int i) {
            Intent intent = new Intent(this,ServiceWebViewActivity.class);
            if(i == 1){
                intent.putExtra("type",1);
            }else if(i == 2){
                intent.putExtra("type",2);
            }
            startActivity(intent);
    }

    public void subView(EditText view, final int validateStaute){
            // textChanges emits the current text on subscription and then on every edit; each
            // CharSequence is copied into a String before handling.
            compositeSubscription.add( RxTextView.textChanges(view)
                    .map(new Func1<CharSequence, String>() {
                        @Override
                        public String call(CharSequence v) {
                            return new StringBuilder(v).toString();
                        }
                    })
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String v) {
                           // Whitespace-only input counts as empty: for example "  " trims to
                           // length 0, so the icons for that field are hidden instead of
                           // validating.
                           v = v.trim();
                            if(v.length() !=0 ){
                                presenterDoValidate(v,validateStaute);
                            }else{
                                goneView(validateStaute);
                            }
                        }
                    }));
    }
////////////////公用方法
    public void changeVisibale(ImageView visibleImage,ImageView goneImage){
        visibleImage .setVisibility(View.VISIBLE);
        goneImage .setVisibility(View.GONE);
    }

    public void presenterDoValidate(String v,int validateStatus){
        switch (validateStatus){
            case TO_VALIDATE_EMAIL:
                presenter.volidateEmail(v);
                break;
            case TO_VALIDATE_USER_NAME:
                presenter.volidateUserName(v);
                break;
            case TO_VALIDATE_PASSWORD:
                // A password edit redraws the eye icon, drops an earlier confirmation match,
                // revalidates the password and, if the confirmation field is not empty, rechecks
                // it, so the match flag reflects the new password rather than the old one.
                showPasswordUI();
                if(passworConfirmdDisplay){
                    showConfirmPasswordUI(false);
                }
                presenter.volidatPassword(v);
                if(!userConfirmPasswordEt.getText().toString().equals("")){
                    presenter.confirmPassword(userConfirmPasswordEt.getText().toString());
                }
                break;
            case TO_VALIDATE_CONFIRM_PASSWORD:
                presenter.confirmPassword(v);
                break;
        }
    }
    /**
     * Hides both icons of a field's pair; the stored validation flags keep their values.
     */
    public  void goneView(int changeValidate){
        switch (changeValidate){
            case TO_VALIDATE_EMAIL:
                emailErrorImageView.setVisibility(View.GONE);
                emailRightImageView.setVisibility(View.GONE);
                break;
            case TO_VALIDATE_USER_NAME:
                usernameErrorImageView.setVisibility(View.GONE);
                usernameRightImageView.setVisibility(View.GONE);
                break;
            case TO_VALIDATE_PASSWORD:
                passwordCloseImageView.setVisibility(View.GONE);
                passwordOpenImageView.setVisibility(View.GONE);
                break;
            case TO_VALIDATE_CONFIRM_PASSWORD:
                confirmPasswordCloseImageView.setVisibility(View.GONE);
                confirmPasswordOpenImageView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends all four text subscriptions so no further validation runs once the activity is
        // destroyed.
        compositeSubscription.unsubscribe();
    }

    RemindDilog remindDilog;
    //    检查网络连接
    private void checkInternet() {
        // The network state is read once, when onCreate runs.
        int netType =  IntenetUtil.getNetworkState(this);
        // Only NETWORK_NONE shows the reminder dialog. Registration is not blocked here.
        if (netType == IntenetUtil.NETWORK_NONE) {
//            初始化 dialog 并显示
            remindDilog = new RemindDilog(RegisterActivity.this, 1);
            remindDilog.setString(getString(R.string.check_wifi));
            remindDilog.showDialog();
        }
    }

    @Override
    public void showRemider( int reminderErreoCode) {
        // A new ErreoReminde is built for each code and stored in erreoReminde, replacing the
        // previous one.
        erreoReminde = new ErreoReminde(reminderErreoCode,this);
    }

}
