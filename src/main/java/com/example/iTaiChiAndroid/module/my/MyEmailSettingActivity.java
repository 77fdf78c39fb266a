/*
 * Shows the signed-in user's account page and lets them act on it. onResume reads the stored User
 * through SharePreferenceUtil and fills the avatar, sex icons, inactive badge and text fields, so
 * the page is redrawn every time it comes back to the front. Tapping the avatar or the edit link
 * opens MyInfoSettingActivity. The email row opens a DialogPlus whose send button posts the
 * address through MyService.emailAuthentication; on success, an EnvelopeCallback updates the
 * cached user, redraws the page and dismisses the dialog. Logout clears stored data and the shared
 * HttpMethod token before going to GuideAvtivity.
 */
package com.example.iTaiChiAndroid.module.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.iTaiChiAndroid.MyApplication;
import com.example.iTaiChiAndroid.R;
import com.example.iTaiChiAndroid.base.util.PromptUtil;
import com.example.iTaiChiAndroid.base.util.SharePreferenceUtil;
import com.example.iTaiChiAndroid.base.util.StringUtil;
import com.example.iTaiChiAndroid.data.remote.HttpMethod;
import com.example.iTaiChiAndroid.data.remote.MyService;
import com.example.iTaiChiAndroid.entity.User;
import com.example.iTaiChiAndroid.module.GuideAvtivity;
import com.example.iTaiChiAndroid.module.MyBaseActivity;
import com.example.iTaiChiAndroid.uitls.EnvelopeCallback;
import com.example.iTaiChiAndroid.uitls.ErreoReminde;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.orhanobut.hawk.Hawk;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号页：显示 Hawk 里的用户，发激活邮件，进入资料编辑，退出登录
 */
public class MyEmailSettingActivity extends MyBaseActivity {
    @BindView(R.id.complete_user_avatar)
    ImageView completeUserAvatar;
    @BindView(R.id.bound_email)
    LinearLayout boundEmail;
    @BindView(R.id.user_man)
    ImageView userMan;
    @BindView(R.id.user_woman)
    ImageView userWoman;
    @BindView(R.id.user_is_not_activity)
    ImageView userIsNotActivity;
    @BindView(R.id.user_email_text)
    TextView userEmailText;
    @BindView(R.id.user_nickname)
    TextView userNickname;
    @BindView(R.id.user_resume)
    TextView userResume;
    @BindView(R.id.user_city)
    TextView userCity;
    @BindView(R.id.me_setting_edit)
    TextView meSettingIcon;
    @BindView(R.id.login_out)
    TextView loginOut;
    /**
     * Kept as a field so the close button and the network success callback, both of which run
     * after showEmailDialog has returned, can dismiss the same dialog. Each tap on the email row
     * replaces it with a newly built one.
     */
    DialogPlus emailDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_email_setting_activity);
        // Binding has to come after setContentView, because the annotated fields are looked up in
        // the inflated layout.
        ButterKnife.bind(this);
        ((TextView) findViewById(R.id.toolbar_title)).setText(getString(R.string.my_account));
    }

    // 从资料编辑页回来时刷新
    @Override
    protected void onResume() {
        super.onResume();
        showUser();
    }

    private void showUser() {
        User user = SharePreferenceUtil.getInstance().getUserInfo();
        MyApplication.getInstance().display(completeUserAvatar, user.getHeadImgURL());
        // Sex 1 shows only the male icon and 2 shows only the female icon; any other value, such
        // as 0, hides both.
        userMan.setVisibility(user.getSex() == 1 ? View.VISIBLE : View.GONE);
        userWoman.setVisibility(user.getSex() == 2 ? View.VISIBLE : View.GONE);
        userIsNotActivity.setVisibility(SharePreferenceUtil.getInstance().userIsActive() ? View.GONE : View.VISIBLE);
        userEmailText.setText(user.getEmail());
        userNickname.setText(user.getNickName());
        userResume.setText(user.getUserDescription());
        userCity.setText(user.getCity());
    }

    /**
     * Only the four ids listed here reach this handler; the avatar and the edit link share one
     * branch.
     */
    @OnClick({R.id.complete_user_avatar, R.id.bound_email, R.id.me_setting_edit, R.id.login_out})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.complete_user_avatar:
            case R.id.me_setting_edit:
                startActivity(new Intent(this, MyInfoSettingActivity.class));
                break;
            case R.id.bound_email:
                showEmailDialog();
                break;
            case R.id.login_out:
                loginOut();
                break;
        }
    }

    // 退出登录：清掉登录信息，关闭打开的页面，回到引导页
    private void loginOut() {
        // Stored user data is cleared first, then the shared HttpMethod gets an empty token so
        // later requests carry none, then tracked activities are closed before the guide page
        // starts; finish() closes this page as well.
        SharePreferenceUtil.getInstance().clearData();
        HttpMethod.getInstance(this).setToken("");
        MyApplication.getInstance().finishActivitys();
        startActivity(new Intent(this, GuideAvtivity.class));
        finish();
    }

    // 填邮箱，发激活邮件
    private void showEmailDialog() {
        emailDialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.edit_body_dialog))
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setCancelable(true)
                .create();
        View view = emailDialog.getHolderView();
        ((TextView) view.findViewById(R.id.dialog_title)).setText(getString(R.string.activate_email));
        final EditText emailEdit = (EditText) view.findViewById(R.id.bound_email_edit);
        // The field is prefilled with the stored address, so sending without editing resends to
        // the current email.
        emailEdit.setText(SharePreferenceUtil.getInstance().getUserInfo().getEmail());
        Button sendBtn = (Button) view.findViewById(R.id.goto_bound_email);
        sendBtn.setText(getString(R.string.send_activate_email));
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = emailEdit.getText().toString().trim();
                // An empty or whitespace-only entry shows error 3, the empty-email message in
                // ErreoReminde, and sends nothing.
                if (StringUtil.isEmpty(email)) {
                    new ErreoReminde(3, MyEmailSettingActivity.this);
                } else {
                    sendActivateEmail(email);
                }
            }
        });
        view.findViewById(R.id.dilaog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emailDialog.dismiss();
            }
        });
        emailDialog.show();
    }

    // 换了邮箱时服务器改成新邮箱并置为未激活
    private void sendActivateEmail(final String email) {
        JSONObject body = new JSONObject();
        try {
            body.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The stored token is put on the shared HttpMethod and haveToken is called before the
        // Retrofit service is created, so this request is built on the token setting.
        HttpMethod.getInstance(this).setToken(SharePreferenceUtil.getInstance().getUserInfo().getToken());
        HttpMethod.getInstance(this).haveToken();
        HttpMethod.getInstance(this).getRetrofit().create(MyService.class)
                .emailAuthentication(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                .enqueue(new EnvelopeCallback(this) {
                    @Override
                    protected void onSuccess(JSONObject envelope) {
                        User user = SharePreferenceUtil.getInstance().getUserInfo();
                        // The cached user changes only when the sent address differs. For example,
                        // stored a@x and sent b@x sets the email to b@x and isActive to 0, and
                        // showUser then shows the inactive badge. Resending the same address
                        // leaves the user untouched.
                        if (!email.equals(user.getEmail())) {
                            user.setEmail(email);
                            user.setIsActive(0);
                            Hawk.put("userInfo", user);
                            showUser();
                        }
                        // Dismissed on both paths, so a successful send always closes the dialog
                        // before the toast.
                        emailDialog.dismiss();
                        PromptUtil.showToastMessage(getString(R.string.send_activate_email_success), MyEmailSettingActivity.this, false);
                    }
                });
    }
}
