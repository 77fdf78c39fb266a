/*
 * Builds the app's toasts and dialogs and sends each user choice to a small callback interface.
 * Most dialogs are shown at once through AlertDialog.Builder, while the progress dialog is
 * returned unshown so the caller controls it. DialogClickInterface is reused with a fixed meaning
 * in each dialog: ensure is the positive or first choice, and cancel is the negative, second or
 * back-key choice. Sharing uses the system chooser instead of a dialog, and the course-result
 * dialog rounds its numbers with StringUtil before showing them.
 */
package com.example.iTaiChiAndroid.base.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.iTaiChiAndroid.MyApplication;
import com.example.iTaiChiAndroid.R;
import com.example.iTaiChiAndroid.interfaces.CompleteTrainFeelInterface;
import com.example.iTaiChiAndroid.interfaces.CourseTrainModelInterface;
import com.example.iTaiChiAndroid.interfaces.DialogClickInterface;
import com.example.iTaiChiAndroid.interfaces.SharePlatformInterface;

/**
 * 提示：Toast 与各种对话框
 */
public class PromptUtil {

    public static void showToastMessage(String msg, Context context, boolean isLong) {
        Toast.makeText(context, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showToastErrorMessage(String msg, Context context) {
        // Error toasts are always short and look the same as ordinary toasts.
        showToastMessage(msg, context, false);
    }

    /**
     * 加载中的对话框，由调用方 show() / dismiss()
     */
    public static ProgressDialog showProgressMessage(String msg, Context context, DialogInterface.OnCancelListener cancelListener) {
        // The dialog is built but not shown, so the caller can set more options first. A null
        // cancelListener still lets the back key dismiss it, just with no callback.
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }

    /**
     * 两个按钮的提示：ok 回调 ensure，cancel 按钮或返回键回调 cancel；cancel 为 null 时没有 cancel 按钮
     */
    public static void showMessageHint(Context context, String msg, String cancel, String ok,
                                       final DialogClickInterface dialogClickInterface) {
        // AlertDialog hides a button whose text is null or empty; that is how the single-button
        // variant drops the cancel button.
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogClickInterface.cancel();
                    }
                })
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogClickInterface.ensure();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // The back key or a tap outside fires onCancel, not a button listener, so
                        // it also maps to cancel. A button tap dismisses without onCancel, so each
                        // close calls the interface exactly once.
                        dialogClickInterface.cancel();
                    }
                })
                .show();
    }

    /**
     * 一个按钮的提示：ok 回调 ensure，返回键回调 cancel
     */
    public static void showMessageSingleHint(Context context, String msg, String ok,
                                             DialogClickInterface dialogClickInterface) {
        // Null cancel text removes the negative button, which leaves the back key as the only way
        // to reach cancel.
        showMessageHint(context, msg, null, ok, dialogClickInterface);
    }

    /**
     * 分享。这里没有分享平台（stand-in）：标题和链接交给系统分享（ACTION_SEND 选择器）。
     * 选择器打开即 onSuccess，没有可用应用时 onFail
     */
    public static void showSharePlatform(Context context, int type, String title, String content, String url,
                                         SharePlatformInterface sharePlatformInterface) {
        // With empty content the text is the title and the URL on two lines, for example "Lesson"
        // + "\n" + url. Otherwise the content sits on its own line between them.
        String text = StringUtil.isEmpty(content) ? title + "\n" + url : title + "\n" + content + "\n" + url;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The share type is reported before the chooser opens, whatever the outcome.
        sharePlatformInterface.shareType(type);
        try {
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.util_share_to)));
            // onSuccess means only that the chooser started, not that the user finished sharing.
            sharePlatformInterface.onSuccess();
        } catch (ActivityNotFoundException e) {
            // ActivityNotFoundException is the only failure caught; any other exception reaches
            // the caller.
            sharePlatformInterface.onFail();
        }
    }

    /**
     * 课程菜单：退出课程回调 ensure，背景音乐回调 cancel
     */
    public static void showQuitCourseSelect(Context context, final DialogClickInterface dialogClickInterface) {
        // The order of these items defines the indexes checked in the click handler.
        String[] items = {context.getString(R.string.util_quit_course), context.getString(R.string.util_background_music)};
        new AlertDialog.Builder(context)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 is the quit item and every other index, here only 1, maps to
                        // cancel. No cancel listener is set, so dismissing with the back key calls
                        // neither method.
                        if (which == 0) {
                            dialogClickInterface.ensure();
                        } else {
                            dialogClickInterface.cancel();
                        }
                    }
                })
                .show();
    }

    /**
     * 确认退出课程
     */
    public static void showQuitCourse(Context context, DialogClickInterface dialogClickInterface) {
        // This is a two-button confirm, where ensure means the user confirmed quitting and cancel
        // covers both the button and the back key.
        showMessageHint(context, context.getString(R.string.util_quit_course_hint), context.getString(R.string.cancel),
                context.getString(R.string.ok), dialogClickInterface);
    }

    /**
     * 选择训练模式：0 课程视频，1 教学视频
     */
    public static void showCourseTrainSelectMessage(Context context, String title,
                                                    final CourseTrainModelInterface courseTrainModelInterface) {
        String[] items = {context.getString(R.string.util_course_video), context.getString(R.string.util_teaching_video)};
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The index is passed straight through, so the item order above sets the
                        // mode numbers. Dismissing with the back key gives no callback.
                        courseTrainModelInterface.selectedMode(which);
                    }
                })
                .show();
    }

    /**
     * 完整完成课程：显示课程名、积分、时长（秒，按分钟显示）、卡路里（按千显示），选择感受。
     * 感受 "1" 轻松、"2" 适中、"3" 吃力；不选直接关闭为 "0"
     */
    public static void showFinishAllTimeCourseResult(Activity activity, String courseName, String courseCostPoints,
                                                     String completionTime, String consumeCalories,
                                                     final CompleteTrainFeelInterface completeTrainFeelInterface) {
        // Both strings must parse as doubles, or NumberFormatException is thrown before any dialog
        // appears. Example: time "95" gives 95/60 = 1.58, shown as "2" minutes, and calories
        // "2600" gives 2600/1000 = 2.6, shown as "3".
        String result = activity.getString(R.string.util_finish_course_result, courseCostPoints,
                StringUtil.getMathRound(Double.parseDouble(completionTime) / 60) + activity.getString(R.string.minute_num),
                StringUtil.getMathRound(Double.parseDouble(consumeCalories) / 1000) + activity.getString(R.string.fat_num));
        // The order must match the which + 1 mapping below: easy → "1", moderate → "2", hard →
        // "3".
        String[] feels = {activity.getString(R.string.util_feel_easy), activity.getString(R.string.util_feel_moderate),
                activity.getString(R.string.util_feel_hard)};
        // 多行标题：课程名和训练结果
        TextView titleView = new TextView(activity);
        // 16 dp is converted to pixels with the screen density, for example 32 px at density 2.0.
        // The bottom padding is 0 because the item list follows directly.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        titleView.setPadding(padding, padding, padding, 0);
        // A custom title is used because setMessage would replace the setItems list, so the course
        // name and result go into the title view.
        titleView.setText(courseName + "\n" + result);
        new AlertDialog.Builder(activity)
                .setCustomTitle(titleView)
                .setItems(feels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Adding one to the list index turns 0, 1, 2 into the feel codes "1", "2",
                        // "3".
                        completeTrainFeelInterface.selectFeel(String.valueOf(which + 1));
                    }
                })
                .setNegativeButton(activity.getString(R.string.util_close), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The close button and back-key dismissal both send "0", so selectFeel
                        // fires once however the dialog closes.
                        completeTrainFeelInterface.selectFeel("0");
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        completeTrainFeelInterface.selectFeel("0");
                    }
                })
                .show();
    }

    /**
     * 获得徽章：连续训练天数和徽章图片，确定回调 ensure
     */
    public static void showFinishCourseResult(Activity activity, String consecutiveDays, String badgeImgURL,
                                              final DialogClickInterface dialogClickInterface) {
        // The plain ImageView becomes the dialog's content view below the message, and
        // MyApplication.display fills it from the badge URL.
        ImageView badgeView = new ImageView(activity);
        MyApplication.getInstance().display(badgeView, badgeImgURL);
        // The dialog is not cancelable, so the only way to close it is the OK button, and ensure
        // is called whenever the user closes it.
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.util_finish_course_badge, consecutiveDays))
                .setView(badgeView)
                .setCancelable(false)
                .setPositiveButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogClickInterface.ensure();
                    }
                })
                .show();
    }
}
