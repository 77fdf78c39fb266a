/*
 * Lets a newly registered user pick a gender and moves on to SettingBaseInfoActivity, closing this
 * page. Both buttons share onClick: the man button stores 1, and any other click stores 2. The
 * choice is written into the User kept in Hawk under "userInfo".
 */
package com.example.iTaiChiAndroid.module.completeinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.iTaiChiAndroid.R;
import com.example.iTaiChiAndroid.entity.User;
import com.example.iTaiChiAndroid.module.MyBaseActivity;
import com.example.iTaiChiAndroid.module.baseinfo.SettingBaseInfoActivity;
import com.orhanobut.hawk.Hawk;

/**
 * 注册成功后完善信息：选性别(1 男 2 女)，存进 Hawk 的 userInfo，再去设置基础信息页；保存时一起提交
 */
public class CompleteInfoActivity extends MyBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complete_info_activity);
        ((TextView) findViewById(R.id.toolbar_title)).setText(getString(R.string.complete_info));
        findViewById(R.id.choose_man).setOnClickListener(this);
        findViewById(R.id.choose_woman).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        User user = Hawk.get("userInfo");
        user.setSex(v.getId() == R.id.choose_man ? 1 : 2);
        // The user is written back before leaving, so the choice is kept in Hawk until the later
        // page submits it.
        Hawk.put("userInfo", user);
        startActivity(new Intent(this, SettingBaseInfoActivity.class));
        finish();
    }
}
