/*
 * Shows a failure dialog as soon as it is constructed: getMessage maps an error number to a string
 * resource, and a type-0 RemindDilog displays it. Callers pass either their own codes, as
 * MyEmailSettingActivity does with 3 for an empty email, or the server's error_no, as
 * EnvelopeCallback does.
 */
package com.example.iTaiChiAndroid.uitls;

import android.app.Activity;

import com.example.iTaiChiAndroid.R;

/**
 * 按错误号显示失败提示（服务器 error_no 和本地校验码）
 */
public class ErreoReminde {

    public ErreoReminde(int errorNo, Activity activity) {
        // Type 0 selects the failure title in RemindDilog.
        RemindDilog remindDilog = new RemindDilog(activity, 0);
        remindDilog.setString(activity.getString(getMessage(errorNo)));
        remindDilog.showDialog();
    }

    /**
     * Numbers not listed fall to the default; for example, 20002 gets the same unknown-error text
     * as a 0 coming from a missing error_no.
     */
    private static int getMessage(int errorNo) {
        switch (errorNo) {
            case 1: // 两次密码不一致
                return R.string.util_error_password_differ;
            case 2: // 密码为空
                return R.string.util_error_password_empty;
            // 3 is the code MyEmailSettingActivity raises for an empty email field.
            case 3:
                return R.string.util_error_email_empty;
            case 4:
                return R.string.util_error_nickname_empty;
            case 5:
                return R.string.util_error_password_length;
            case 10000:
                return R.string.util_error_email_format;
            case 10001:
                return R.string.util_error_nickname_format;
            case 10002:
                return R.string.util_error_email_registered;
            case 10003:
                return R.string.util_error_login;
            case 10004:
                return R.string.util_error_email_not_found;
            case 10005:
                return R.string.util_error_old_password;
            case 10006:
                return R.string.util_error_not_active;
            case 20001:
                return R.string.util_error_not_login;
            case 30001:
                return R.string.util_error_not_found;
            case 40001:
                return R.string.util_error_bad_request;
            default: // 0 及其它未知错误
                return R.string.util_error_unknown;
        }
    }
}
