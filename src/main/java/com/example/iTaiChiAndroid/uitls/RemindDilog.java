/*
 * Wraps an AlertDialog whose title is chosen by type and whose message is set beforehand through
 * setString. setString has to be called before showDialog, or the dialog shows a title with no
 * message.
 */
package com.example.iTaiChiAndroid.uitls;

import android.app.Activity;
import android.app.AlertDialog;

import com.example.iTaiChiAndroid.R;

/**
 * 提示框：type 0 失败，1 提醒，2 成功
 */
public class RemindDilog {
    private final Activity activity;
    private final int type;
    private String message;

    public RemindDilog(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    public void setString(String message) {
        this.message = message;
    }

    public void showDialog() {
        // 页面已关闭时不再弹出
        if (activity.isFinishing()) {
            return;
        }
        int title;
        // Only 0 and 2 have titles of their own; 1 and every other value get the reminder title.
        switch (type) {
            case 0:
                title = R.string.util_remind_failure;
                break;
            case 2:
                title = R.string.util_remind_success;
                break;
            default:
                title = R.string.util_remind_reminder;
                break;
        }
        // A null listener on the OK button just lets the dialog close when tapped.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
