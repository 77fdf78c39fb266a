package com.example.iTaiChiAndroid;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.example.iTaiChiAndroid.activity.MenuOneActivity;
import com.example.iTaiChiAndroid.activity.MenuThreeActivity;
import com.example.iTaiChiAndroid.base.common.Configuration;
import com.example.iTaiChiAndroid.base.http.HttpConstant;
import com.example.iTaiChiAndroid.base.http.HttpRequestInterface;
import com.example.iTaiChiAndroid.base.http.HttpRequestUtil;
import com.example.iTaiChiAndroid.base.util.DeviceUtil;
import com.example.iTaiChiAndroid.base.util.FileUtil;
import com.example.iTaiChiAndroid.base.util.LogUtil;
import com.example.iTaiChiAndroid.base.util.PromptUtil;
import com.example.iTaiChiAndroid.base.util.SharePreferenceUtil;
import com.example.iTaiChiAndroid.base.util.XUtilsDownFileUtil;
import com.example.iTaiChiAndroid.data.remote.HttpMethod;
import com.example.iTaiChiAndroid.data.remote.MyService;
import com.example.iTaiChiAndroid.data.remote.MyUpdataResponse;
import com.example.iTaiChiAndroid.entity.UpdataInfo;
import com.example.iTaiChiAndroid.interfaces.FileDownInterface;
import com.example.iTaiChiAndroid.module.discoverinfo.DiscoverInfoActivity;
import com.example.iTaiChiAndroid.module.my.MyActivity;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import roboguice.activity.RoboTabActivity;
import roboguice.inject.InjectView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainActivity extends RoboTabActivity implements OnClickListener {
    String TAG = this.getClass().getSimpleName();
    @InjectView(R.id.parentLinear)
    LinearLayout parentLinear;
    @InjectView(R.id.first_radio_btn)
    RelativeLayout first_radio_btn;
    @InjectView(R.id.second_radio_btn)
    RelativeLayout second_radio_btn;
    @InjectView(R.id.three_radio_btn)
    RelativeLayout three_radio_btn;
    @InjectView(R.id.four_radio_btn)
    RelativeLayout four_radio_btn;

    @InjectView(R.id.first_radio_img)
    ImageView first_radio_img;
    @InjectView(R.id.second_radio_img)
    ImageView second_radio_img;
    @InjectView(R.id.three_radio_img)
    ImageView three_radio_img;
    @InjectView(R.id.four_radio_img)
    ImageView four_radio_img;
    @InjectView(R.id.unReadImg)
    ImageView unReadImg;
    private Context instance;
    TabHost tabHost;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.main);
        // The injected views are only available once setContentView has run, so listeners are
        // attached after it.
        first_radio_btn.setOnClickListener(this);
        second_radio_btn.setOnClickListener(this);
        three_radio_btn.setOnClickListener(this);
        four_radio_btn.setOnClickListener(this);
        loadIntent();
        setCurrentTabChecked(true, false, false, false);
    }

    /**
     * Exactly one flag is expected to be true. If several are true, the last matching block wins,
     * because each block sets the tab and all four icons.
     */
    private void setCurrentTabChecked(boolean practiceChk, boolean discoverChk, boolean noticeChk, boolean meChk) {
        if (practiceChk) {
            tabHost.setCurrentTabByTag(getString(R.string.first_tab_host));
            first_radio_img.setImageResource(R.drawable.homepage_icon_practice_pressed);
            second_radio_img.setImageResource(R.drawable.homepage_icon_discover_normal);
            three_radio_img.setImageResource(R.drawable.homepage_icon_notice_normal);
            four_radio_img.setImageResource(R.drawable.homepage_icon_me_normal);
        }

        if (discoverChk) {
            tabHost.setCurrentTabByTag(getString(R.string.second_tab_host));
            first_radio_img.setImageResource(R.drawable.homepage_icon_practice_normal);
            second_radio_img.setImageResource(R.drawable.homepage_icon_discover_pressed);
            three_radio_img.setImageResource(R.drawable.homepage_icon_notice_normal);
            four_radio_img.setImageResource(R.drawable.homepage_icon_me_normal);
        }

        if (noticeChk) {
            tabHost.setCurrentTabByTag(getString(R.string.three_tab_host));
            first_radio_img.setImageResource(R.drawable.homepage_icon_practice_normal);
            second_radio_img.setImageResource(R.drawable.homepage_icon_discover_normal);
            three_radio_img.setImageResource(R.drawable.homepage_icon_notice_pressed);
            four_radio_img.setImageResource(R.drawable.homepage_icon_me_normal);
        }

        if (meChk) {
            tabHost.setCurrentTabByTag(getString(R.string.four_tab_host));
            first_radio_img.setImageResource(R.drawable.homepage_icon_practice_normal);
            second_radio_img.setImageResource(R.drawable.homepage_icon_discover_normal);
            three_radio_img.setImageResource(R.drawable.homepage_icon_notice_normal);
            four_radio_img.setImageResource(R.drawable.homepage_icon_me_pressed);
        }
    }


    /**
     * Must run before setCurrentTabChecked, which uses tabHost. The tags added here are the ones
     * setCurrentTabChecked selects by.
     */
    private void loadIntent() {
        tabHost = getTabHost();
        tabHost.addTab(tabHost.newTabSpec(getString(R.string.first_tab_host)).setIndicator(getString(R.string.first_tab_host)).setContent(new Intent(instance, MenuOneActivity.class)));
        tabHost.addTab(tabHost.newTabSpec(getString(R.string.second_tab_host)).setIndicator(getString(R.string.second_tab_host)).setContent(new Intent(instance, DiscoverInfoActivity.class)));
        tabHost.addTab(tabHost.newTabSpec(getString(R.string.three_tab_host)).setIndicator(getString(R.string.three_tab_host)).setContent(new Intent(instance, MenuThreeActivity.class)));
        tabHost.addTab(tabHost.newTabSpec(getString(R.string.four_tab_host)).setIndicator(getString(R.string.four_tab_host)).setContent(new Intent(instance, MyActivity.class)));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The flag is cleared before the guide is shown, so the guide appears only on the first
        // start.
        if (SharePreferenceUtil.getInstance().getIsFirstOpen()) {
            SharePreferenceUtil.getInstance().setIsFirstOpen(false);
            showGuideView();
        }
        // Subscribers to Integer events receive this on every start.
        EventBus.getDefault().post(100);
        // Runs on every onStart, so returning to the activity repeats the update check.
        checkNewVision();
        getUnReadedNotice();
    }


    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.first_radio_btn:
                setCurrentTabChecked(true, false, false, false);
                break;
            case R.id.second_radio_btn:
                setCurrentTabChecked(false, true, false, false);
                break;
            case R.id.three_radio_btn:
                setCurrentTabChecked(false, false, true, false);
                break;
            case R.id.four_radio_btn:
                setCurrentTabChecked(false, false, false, true);
                break;

            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void getUnReadedNotice() {
        // The unread-notice request has an empty body. Only the JSONObject callback acts on the
        // reply.
        new HttpRequestUtil(instance, true).post(HttpConstant.PARAMS_NOTICE_UNREAD, "", false, false, new HttpRequestInterface() {

            @Override
            public void onSuccess(JSONObject result) {
                LogUtil.d(TAG, "onSuccess " + result.toString());
                String hasUnRead = result.optString("hasUnRead");
                // Only the exact string "1" shows the badge. A missing key gives "" and hides it,
                // like any other value.
                if ("1".equals(hasUnRead)) {
                    unReadImg.setVisibility(View.VISIBLE);
                } else {
                    unReadImg.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(String string) {
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    public void showGuideView() {
        parentLinear.setVisibility(View.VISIBLE);
        // A tap anywhere on the overlay hides it. It is not shown again unless showGuideView is
        // called.
        parentLinear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                parentLinear.setVisibility(View.GONE);

            }
        });
    }

    boolean isSure;
    MyService myService;
    boolean haveNewVersion;

    private void checkNewVision() {
        // The flag is reset on every check, so a leftover true cannot make the dismiss listener
        // reshow a new dialog.
        isSure = false;
        HttpMethod.getInstance(MainActivity.this).haveToken();
        myService = HttpMethod.getInstance(MainActivity.this).getRetrofit().create(MyService.class);
        myService.updateNewViseon()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MyUpdataResponse>() {
                    @Override
                    public void onCompleted() {
                        Log.e("tao", "onCompleted");

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("tao", "onError");

                    }

                    @Override
                    public void onNext(MyUpdataResponse myDataResponse) {
                        Log.e("tao", "onNext");
                        // Only a result of 1 carries update data; any other result is ignored.
                        if (myDataResponse.getResult() == 1) {
                            updataInfo = myDataResponse.getData();
                            try {
                                // The server version must be a plain integer to compare with the
                                // installed versionCode. A NumberFormatException falls into the
                                // catch, and no dialog is shown.
                                if (Integer.parseInt(updataInfo.getNewAppVersion()) > DeviceUtil.getAppVersionCode(MainActivity.this)) {
                                    haveNewVersion = true;
                                } else {
                                    haveNewVersion = false;
                                }
                                showUpdataDialog();
                            } catch (Exception e) {
                            }
                        }
                    }
                });
    }

    UpdataInfo updataInfo;
    DialogPlus downLoadDilog;
    TextView contextText;
    Button cancelBtn, sureBtn;
    LinearLayout operateLinear;
    ProgressBar progress;

    private void showUpdataDialog() {
        // A check on a later start leaves an open dialog (and its views) alone.
        if (haveNewVersion && (downLoadDilog == null || !downLoadDilog.isShowing())) {
            downLoadDilog = DialogPlus
                    .newDialog(MainActivity.this)
                    .setContentHolder(new ViewHolder(R.layout.version_dialog))
                    .setGravity(Gravity.CENTER).setContentWidth(LayoutParams.WRAP_CONTENT)
                    .setContentHeight(LayoutParams.WRAP_CONTENT).setCancelable(false)
                    .setOnDismissListener(new OnDismissListener() {

                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            // Keep the dialog visible while the download is running
                            if (isSure) {
                                downLoadDilog.show();
                            }
                        }
                    }).setCancelable(false)
                    .create();


            View view = downLoadDilog.getHolderView();
            contextText = (TextView) view.findViewById(R.id.context);
            TextView contextOther = (TextView) view.findViewById(R.id.context_other);
            TextView confirmGenderText = (TextView) view.findViewById(R.id.comfirm_gender_text);
            contextOther.setVisibility(View.GONE);
            confirmGenderText.setVisibility(View.GONE);
            contextText.setText(String.format(getString(R.string.newst_version), DeviceUtil.getAppVersionCode(MainActivity.this), updataInfo.getNewAppVersion()));
            operateLinear = (LinearLayout) view.findViewById(R.id.operateLinear);
            cancelBtn = (Button) view.findViewById(R.id.cancel_gender_btn);
            sureBtn = (Button) view.findViewById(R.id.sure_gender_btn);
            progress = (ProgressBar) view.findViewById(R.id.progressBar);
            // A forced update leaves no cancel button, and setCancelable(false) blocks back and
            // outside taps, so the only way out is the download.
            if (updataInfo.getIsForced() == 1) {
                cancelBtn.setVisibility(View.GONE);
            }
            cancelBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reset before dismissing so the dismiss listener does not reopen the dialog.
                    isSure = false;
                    downLoadDilog.dismiss();
                }
            });
            sureBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    isSure = true;
                    downloadFile();
                }
            });
            downLoadDilog.show();
        }

    }

    String downloadUrl;

    private void downloadFile() {
        downloadUrl = updataInfo.getDownloadURL();
        // The name keeps its leading slash, so "a/b/app.apk" becomes the install directory plus
        // "/app.apk". The URL must contain a '/', since lastIndexOf returns -1 otherwise and
        // substring(-1) throws.
        String downloadPath = Configuration.getInstallDirectoryPath() + downloadUrl.substring(downloadUrl.lastIndexOf("/"));
        // An older file of the same name is removed so the download writes a fresh copy.
        if (FileUtil.fileExists(downloadPath)) {
            FileUtil.deleteFile(downloadPath);
        }
        XUtilsDownFileUtil.getInstance().downFile(downloadUrl, downloadPath, new FileDownInterface() {

            @Override
            public void start() {
                // The buttons are hidden while downloading, so the user cannot cancel or start a
                // second download mid-way.
                operateLinear.setVisibility(View.GONE);
                contextText.setText(getString(R.string.apk_is_downing));
                progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoading(long total, long current,
                                  boolean isUploading) {
                // Sizes are scaled to units of 1000 bytes to stay inside int range. For example, a
                // 50,000,000-byte file gives a max of 50,000. Totals under 1000 bytes give a max
                // of 0.
                progress.setMax((int) (total / 1000));
                progress.setProgress((int) (current / 1000));
            }

            @Override
            public void onSuccess(File t) {
                // Clear the flag before dismissing. Otherwise the dismiss listener would show the
                // dialog again.
                isSure = false;
                if (downLoadDilog != null) {
                    downLoadDilog.dismiss();
                }
                // Only a file that passes the package and signature check reaches the installer.
                // Any other file is removed so the next attempt does not find it.
                if (t != null && matchesInstalledPackage(t)) {
                    installApk(t);
                } else {
                    if (t != null) {
                        t.delete();
                    }
                    PromptUtil.showToastMessage(getString(R.string.newst_version_down_fail), MainActivity.this, false);
                }

            }

            @Override
            public void onFailure(String strMsg) {
                // Same ordering as in onSuccess: the flag must be false before dismiss() so the
                // dialog stays closed.
                isSure = false;
                if (downLoadDilog != null) {
                    downLoadDilog.dismiss();
                }
                PromptUtil.showToastMessage(getString(R.string.newst_version_down_fail), MainActivity.this, false);
            }
        });
    }

    /**
     * Accepts the file only if it parses as a package with this app's own package name and carries
     * exactly the installed app's signatures, in the same order. An unparseable archive, an
     * unsigned one, or a lookup failure for the installed package all give false.
     */
    private boolean matchesInstalledPackage(File file) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // archive.signatures is known non-null here, so this compares each signature element
            // and the array length.
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void installApk(File file) {
        Uri uri = Uri.fromFile(file);
        Intent install = new Intent(Intent.ACTION_VIEW);
        // The installer is started in its own task.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(install);
    }

}
