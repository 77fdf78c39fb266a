/*
 * Shows the welcome screen: two image carousels and three buttons that lead to the main, register
 * or login screen. After ButterKnife binds the views, initBanner gives each carousel an adapter
 * that shows a drawable resource id, then its list of images. Each button starts its target screen
 * and then finishes this Activity, so Back does not come back to the guide.
 */
package com.example.iTaiChiAndroid.module;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.example.iTaiChiAndroid.MainActivity;
import com.example.iTaiChiAndroid.R;
import com.example.iTaiChiAndroid.module.login.LoginActivity;
import com.example.iTaiChiAndroid.module.register.RegisterActivity;

import java.util.Arrays;

/**
 * 引导界面，包含登录、跳过、注册按钮
 */

public class GuideAvtivity extends MyBaseActivity {
    @BindView(R.id.banner)
    BGABanner banner;
    @BindView(R.id.guid_register_btn)
    Button guidRegisterBtn;
    @BindView(R.id.guid_login_btn)
    Button guidLoginBtn;
    @BindView(R.id.guid_skip_btn)
    Button guidSkipBtn;
    @BindView(R.id.banner_other)
    BGABanner bannerOther;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guid_activity);
        // Must come after setContentView, because the views are looked up in the inflated layout;
        // before it the bound fields are null.
        ButterKnife.bind(this);
        initBanner();
    }

    /**
     * Both adapters take the Integer model as a drawable id; the two lists have two items each, so
     * both carousels have the same page count.
     */
    private void initBanner() {
        banner.setAdapter(new BGABanner.Adapter<ImageView, Integer>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, Integer model, int position) {
                itemView.setImageResource(model);
            }
        });
        bannerOther.setAdapter(new BGABanner.Adapter<ImageView, Integer>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, Integer model, int position) {
                itemView.setImageResource(model);
            }
        });
        bannerOther.setData(Arrays.asList(R.drawable.trans_bk, R.drawable.trans_bk), null);
        banner.setData(Arrays.asList(R.drawable.welcome_pic_1, R.drawable.welcome_pic_2), null);
    }

    /**
     * One handler serves all three ids through the binding's click listeners; finish() after
     * startActivity removes the guide from the back stack.
     */
    @OnClick({R.id.guid_skip_btn, R.id.guid_register_btn, R.id.guid_login_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.guid_skip_btn:
                Intent gotoSkip = new Intent(GuideAvtivity.this, MainActivity.class);
                startActivity(gotoSkip);
                finish();
                break;
            case R.id.guid_register_btn:
                Intent gotoRgister = new Intent(GuideAvtivity.this, RegisterActivity.class);
                startActivity(gotoRgister);
                finish();
                break;
            case R.id.guid_login_btn:
                Intent gotoLogin = new Intent(GuideAvtivity.this, LoginActivity.class);
                // Only the login path passes this boolean extra; the skip and register paths start
                // their screens with no extras.
                gotoLogin.putExtra("isSkipGuideActivity", true);
                startActivity(gotoLogin);
                finish();
                break;
        }
    }
}
