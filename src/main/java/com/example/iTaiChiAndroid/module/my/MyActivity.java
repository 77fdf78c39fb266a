/*
 * My tab. onCreate only finds views, sets up the favorites adapter and wires the clicks; all user
 * data loads in onResume. When logged out, only the login entry shows. When logged in, the page
 * shows the avatar and nickname from the stored User. It then sets up one MyService with that
 * user's uId and token and fires three independent requests: level and minutes, badges, and page 1
 * of favorites. Each reply updates only its own views, so one failure leaves the others as they
 * are. The account, password, about and feedback entries each open their own page.
 */
package com.example.iTaiChiAndroid.module.my;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.iTaiChiAndroid.MyApplication;
import com.example.iTaiChiAndroid.R;
import com.example.iTaiChiAndroid.activity.AboutActivity;
import com.example.iTaiChiAndroid.activity.FeedBackActivity;
import com.example.iTaiChiAndroid.activity.ModifyPwdActivity;
import com.example.iTaiChiAndroid.base.util.SharePreferenceUtil;
import com.example.iTaiChiAndroid.base.util.StringUtil;
import com.example.iTaiChiAndroid.data.remote.BadgeResponse;
import com.example.iTaiChiAndroid.data.remote.HttpMethod;
import com.example.iTaiChiAndroid.data.remote.MyResponseFamous;
import com.example.iTaiChiAndroid.data.remote.MyService;
import com.example.iTaiChiAndroid.entity.DiscoverInfo;
import com.example.iTaiChiAndroid.entity.MyBadge;
import com.example.iTaiChiAndroid.entity.User;
import com.example.iTaiChiAndroid.module.MyBaseActivity;
import com.example.iTaiChiAndroid.module.discoverinfo.FamousAdapter;
import com.example.iTaiChiAndroid.module.login.LoginActivity;
import com.example.iTaiChiAndroid.uitls.EnvelopeCallback;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 我的（第四个 tab）：未登录时只有登录入口；登录后显示头像、昵称、等级、徽章和收藏（点一行进详情），
 * 以及账号、修改密码入口。关于、帮助与反馈总是显示。
 */
public class MyActivity extends MyBaseActivity implements View.OnClickListener {
    TextView loginText;
    LinearLayout userLinear;
    ImageView myAvatarImg;
    TextView myNicknameText, myLevelText, myMinutesText, noFavoriteText;
    LinearLayout badgeLinear;
    ListView favoriteListView;
    FamousAdapter favoriteAdapter;
    /**
     * Shared with favoriteAdapter, and refilled in place by loadFavorites.
     */
    ArrayList<DiscoverInfo> favorites = new ArrayList<DiscoverInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_activity);
        loginText = (TextView) findViewById(R.id.loginText);
        userLinear = (LinearLayout) findViewById(R.id.userLinear);
        myAvatarImg = (ImageView) findViewById(R.id.myAvatarImg);
        myNicknameText = (TextView) findViewById(R.id.myNicknameText);
        myLevelText = (TextView) findViewById(R.id.myLevelText);
        myMinutesText = (TextView) findViewById(R.id.myMinutesText);
        noFavoriteText = (TextView) findViewById(R.id.noFavoriteText);
        badgeLinear = (LinearLayout) findViewById(R.id.badgeLinear);
        favoriteListView = (ListView) findViewById(R.id.favoriteListView);
        favoriteAdapter = new FamousAdapter(this, favorites);
        favoriteListView.setAdapter(favoriteAdapter);
        loginText.setOnClickListener(this);
        findViewById(R.id.accountText).setOnClickListener(this);
        findViewById(R.id.modifyPwdText).setOnClickListener(this);
        findViewById(R.id.aboutText).setOnClickListener(this);
        findViewById(R.id.feedBackText).setOnClickListener(this);
    }

    /**
     * 每次回到本 tab 按当前登录状态刷新（登录、退出、收藏变化后都能看到）
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The early return skips every request, and userLinear is hidden with whatever it last
        // showed.
        if (!SharePreferenceUtil.getInstance().userIsLogin()) {
            loginText.setVisibility(View.VISIBLE);
            userLinear.setVisibility(View.GONE);
            return;
        }
        loginText.setVisibility(View.GONE);
        userLinear.setVisibility(View.VISIBLE);
        User user = SharePreferenceUtil.getInstance().getUserInfo();
        // Avatar and nickname come from the stored User with no request, so they appear before any
        // reply.
        MyApplication.getInstance().display(myAvatarImg, user.getHeadImgURL());
        myNicknameText.setText(user.getNickName());
        // One service is built and shared by all three loads, so HttpMethod is set up once per
        // resume.
        MyService myService = myService(user);
        // The three calls are asynchronous, and their replies can arrive in any order.
        loadLevel(myService);
        loadBadges(myService);
        loadFavorites(myService);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loginText:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.accountText:
                startActivity(new Intent(this, MyEmailSettingActivity.class));
                break;
            case R.id.modifyPwdText:
                startActivity(new Intent(this, ModifyPwdActivity.class));
                break;
            case R.id.aboutText:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.feedBackText:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
        }
    }

    /**
     * 带登录用户 token 的 MyService
     */
    private MyService myService(User user) {
        // Unlike DiscoverWebActivity, the token is passed exactly as stored, with no "" fallback.
        HttpMethod.getInstance(this).setuId(user.getUId());
        HttpMethod.getInstance(this).setToken(user.getToken());
        HttpMethod.getInstance(this).haveToken();
        return HttpMethod.getInstance(this).getRetrofit().create(MyService.class);
    }

    /**
     * 等级 data.javaBean {"level","levelName","totalMinutes"}；服务器报错时提示（如 token 失效）
     */
    private void loadLevel(MyService myService) {
        myService.loadMyLevel().enqueue(new EnvelopeCallback(this) {
            @Override
            protected void onSuccess(JSONObject envelope) throws JSONException {
                // getJSONObject throws when data or javaBean is missing, while each optString
                // falls back to "".
                JSONObject level = envelope.getJSONObject("data").getJSONObject("javaBean");
                // The two values fill my_level's format arguments in order: level first, then
                // levelName.
                myLevelText.setText(String.format(getString(R.string.my_level), level.optString("level"), level.optString("levelName")));
                myMinutesText.setText(String.format(getString(R.string.my_total_minutes), level.optString("totalMinutes")));
            }
        });
    }

    private void loadBadges(MyService myService) {
        myService.getBadgeInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BadgeResponse<MyBadge>>() {
                    @Override
                    public void call(BadgeResponse<MyBadge> response) {
                        // Any result other than 1 is ignored, so badges from an earlier resume
                        // stay on screen.
                        if (response.getResult() != 1) {
                            return;
                        }
                        // Clearing first stops repeated resumes from stacking rows: 3 badges after
                        // two resumes still gives 3 rows.
                        badgeLinear.removeAllViews();
                        for (MyBadge badge : response.getData().getJavaBean()) {
                            // The parent supplies layout params but attachToRoot is false, so
                            // addView below does the single attach.
                            View item = LayoutInflater.from(MyActivity.this).inflate(R.layout.my_badge_item, badgeLinear, false);
                            MyApplication.getInstance().display((ImageView) item.findViewById(R.id.badgeImg), badge.getBadgeImgURL());
                            ((TextView) item.findViewById(R.id.badgeNameText)).setText(badge.getBadgeName());
                            badgeLinear.addView(item);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // Failures are only logged, and the badge row keeps its previous content.
                        Log.e("MyActivity", "loadBadges " + e);
                    }
                });
    }

    /**
     * 收藏列表第一页
     */
    private void loadFavorites(MyService myService) {
        // Same page-1 body as the Discover list; later pages are never requested here.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{\"pageNum\":\"1\"}");
        myService.pullfavoritesList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MyResponseFamous<ArrayList<DiscoverInfo>>>() {
                    @Override
                    public void call(MyResponseFamous<ArrayList<DiscoverInfo>> response) {
                        if (response.getResult() != 1) {
                            return;
                        }
                        // Clear and then addAll keep favoriteAdapter's list reference valid.
                        favorites.clear();
                        favorites.addAll(response.getData().getJavaBean());
                        favoriteAdapter.dataChaned(favorites);
                        // ScrollView 里的 ListView 按行高撑开
                        StringUtil.setListViewHeightBasedOnChildren(favoriteListView);
                        // A reply with 0 items shows the no-favorites hint; any item hides it.
                        noFavoriteText.setVisibility(favorites.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // Failures are only logged, and both the list and the hint keep their
                        // previous state.
                        Log.e("MyActivity", "loadFavorites " + e);
                    }
                });
    }
}
