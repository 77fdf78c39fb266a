/*
 * Stores the logged-in user and the first-open flag in Hawk under fixed keys. Login and activation
 * status are worked out again from the stored user on each call. Every getter reads Hawk afresh,
 * so changes made elsewhere show up at once.
 */
package com.example.iTaiChiAndroid.base.util;

import com.example.iTaiChiAndroid.entity.User;
import com.orhanobut.hawk.Hawk;

/**
 * 本地保存的登录信息和设置（Hawk）
 */
public class SharePreferenceUtil {
    private static final String USER_INFO = "userInfo";
    private static final String IS_FIRST_OPEN = "isFirstOpen";
    private static SharePreferenceUtil instance;

    public static synchronized SharePreferenceUtil getInstance() {
        if (instance == null) {
            instance = new SharePreferenceUtil();
        }
        return instance;
    }

    /**
     * 登录的用户；未登录时为空的 User，不会返回 null
     */
    public User getUserInfo() {
        User user = Hawk.get(USER_INFO);
        // A missing user becomes an empty User, so callers can call getters such as getToken()
        // without a null check.
        return user == null ? new User() : user;
    }

    /**
     * 有 token 即已登录
     */
    public boolean userIsLogin() {
        // Login status rests only on a non-empty token, so a stored user whose token is null or ""
        // counts as logged out.
        return !StringUtil.isEmpty(getUserInfo().getToken());
    }

    /**
     * 账号是否已激活
     */
    public boolean userIsActive() {
        // Only the value 1 counts as active; any other value means inactive.
        return getUserInfo().getIsActive() == 1;
    }

    /**
     * 是否第一次打开，默认 true
     */
    public boolean getIsFirstOpen() {
        return Hawk.get(IS_FIRST_OPEN, true);
    }

    public void setIsFirstOpen(boolean isFirstOpen) {
        Hawk.put(IS_FIRST_OPEN, isFirstOpen);
    }

    /**
     * 退出登录：删除保存的用户（含 token）
     */
    public void clearData() {
        // Only USER_INFO is removed, so the first-open flag survives a logout.
        Hawk.delete(USER_INFO);
    }
}
