/*
 * Collects a user's training choices and basic profile, then saves them to the server. onCreate
 * loads the stored User from Hawk and builds the date and number pickers. Radio clicks set the
 * training types, and the next button opens the profile dialog. That dialog and the city dialog
 * reopen each other through their dismiss listeners, steered by the shared flags close and
 * isShowCityDialog. Picker callbacks write each value both into user and into the current dialog's
 * text views. Start posts user through updataUserInfo and, on success, stores it and moves to
 * MainActivity; skip moves there without saving.
 */
package com.example.iTaiChiAndroid.module.baseinfo;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.NumberPicker;
import cn.qqtheme.framework.picker.OptionPicker;

import com.example.iTaiChiAndroid.MainActivity;
import com.example.iTaiChiAndroid.MyApplication;
import com.example.iTaiChiAndroid.R;
import com.example.iTaiChiAndroid.base.util.PromptUtil;
import com.example.iTaiChiAndroid.data.remote.HttpMethod;
import com.example.iTaiChiAndroid.data.remote.RegisterService;
import com.example.iTaiChiAndroid.entity.User;
import com.example.iTaiChiAndroid.module.MyBaseActivity;
import com.example.iTaiChiAndroid.uitls.ErreoReminde;
import com.example.iTaiChiAndroid.uitls.RemindDilog;
import com.google.gson.Gson;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingBaseInfoActivity extends MyBaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.train_target_one)
    RadioButton trainTargetOne;
    @BindView(R.id.train_target_two)
    RadioButton trainTargetTwo;
    @BindView(R.id.train_target_three)
    RadioButton trainTargetThree;
    @BindView(R.id.train_target_group)
    RadioGroup trainTargetGroup;
    @BindView(R.id.train_base_one)
    RadioButton trainBaseOne;
    @BindView(R.id.train_base_two)
    RadioButton trainBaseTwo;
    @BindView(R.id.train_base_three)
    RadioButton trainBaseThree;
    @BindView(R.id.train_base_group)
    RadioGroup trainBaseGroup;
    @BindView(R.id.train_next_btn)
    Button trainNextBtn;
    /**
     * Built once in initDialog and shown from the profile dialog's rows; their callbacks write
     * into whichever birthdayText, heightText and weightText the latest dialog assigned.
     */
    DatePicker picker;
    NumberPicker weightPicker;
    NumberPicker heightPicker;
    /**
     * Each showUserInfoDialog call reassigns these to the views of the new dialog instance, so
     * picker callbacks always update the dialog most recently built.
     */
    TextView birthdayText;
    TextView heightText;
    TextView weightText;
     TextView cityText;
    /**
     * Loaded from Hawk in onCreate and changed in place by the radio clicks, pickers and city
     * entry; serialized whole as the request body on save.
     */
    User user;
    /**
     * Last text typed into any city dialog; it is kept across dialog instances, so pressing the
     * city button without typing stores the earlier value again.
     */
    String city;
    DialogPlus settingCityDialog;
    DialogPlus settingUserInfoDialog;
    /**
     * True once back or finish closes the dialogs, which stops the city dialog's dismissal from
     * reopening the profile dialog; the next button resets it to false.
     */
    boolean close = false;
    boolean isclose = false;
    /**
     * 展示城市的对话框的状态
     */
    boolean isShowCityDialog = false;
    /**
     * 时间格式
     */
    SimpleDateFormat format;
    /**
     * Birthday as year-month-day joined from the picker strings; shown again exactly as joined
     * when the profile dialog is rebuilt.
     */
    String time;
    RegisterService registerService;
    Dialog progressDialog = null;
    RemindDilog success;
    ErreoReminde erreoReminde;
    RemindDilog remindDilog;
    String clip_path;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_info_setting_activity);
        // Binding has to run before the toolbar title is set, because toolbarTitle is one of the
        // bound fields.
        ButterKnife.bind(this);
        // Pickers are built here so they exist before any profile dialog row can show them.
        initDialog();
        Log.e("tao11", "SettingBaseInfoActivity");
        toolbarTitle.setText(getString(R.string.base_info));
        // Training types start at 1 on each visit and only the radio clicks in onClick change them
        // afterwards.
        if (Hawk.get("userInfo")!=null){
            user = Hawk.get("userInfo");
            user.setTrainTargetType(1);
            user.setTrainBaseType(1);
        }
        format = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
        // Parsing in GMT turns a picked date into midnight UTC, so the stored birthday does not
        // depend on the device time zone.
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    @OnClick({R.id.train_target_one, R.id.train_target_two, R.id.train_target_three, R.id.train_base_one, R.id.train_base_two, R.id.train_base_three, R.id.train_next_btn})
    public void onClick(View view) {
        // Each radio button writes its value, 1 to 3, straight into user; the next button instead
        // opens the profile dialog.
        switch (view.getId()) {
            case R.id.train_target_one:
                user.setTrainTargetType(1);
                break;
            case R.id.train_target_two:
                user.setTrainTargetType(2);
                break;
            case R.id.train_target_three:
                user.setTrainTargetType(3);
                break;
            case R.id.train_base_one:
                user.setTrainBaseType(1);
                break;
            case R.id.train_base_two:
                user.setTrainBaseType(2);
                break;
            case R.id.train_base_three:
                user.setTrainBaseType(3);
                break;
            case R.id.train_next_btn:
                // Clears a close left by an earlier back press, so the city dialog can again hand
                // control back to the profile dialog.
                close = false;
                showUserInfoDialog();
                break;
        }
    }

    /**
     * 展示输入城市的dilog
     */
    public void showCityDialog() {
        // A fresh dialog is built on each call. Dismissing it reopens the info dialog, which then
        // shows the entered city, unless back or finish closed the dialogs.
        settingCityDialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.setting_city_dialog))
                .setGravity(Gravity.CENTER)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        if (!close) {
                           showUserInfoDialog();
                        }
                    }
                })
                .create();
        View settingCityView = settingCityDialog.getHolderView();
        EditText cityEt = (EditText) settingCityView.findViewById(R.id.setting_city_edit);
        Button button = (Button) settingCityView.findViewById(R.id.setting_city_btn);
        cityEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
              // Copied on every change, so city and user hold the latest text even if the dialog
              // is dismissed without the button.
              city = cityEt.getText().toString();
                user.setCity(city);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                user.setCity(city);
                // Dismissal runs the listener above, which rebuilds the profile dialog, now
                // showing the new city.
                settingCityDialog.dismiss();
            }
        });
        settingCityDialog.show();
    }
    /**
     * 输入用户基础个人信息
     */
    public void showUserInfoDialog(){
        // Built anew on each call, so the text fields, icons and listeners below belong to this
        // instance only.
        settingUserInfoDialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.compelte_info_dialog))
                .setGravity(Gravity.CENTER)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        // Set by the city row just before dismiss, and cleared here once used. Also
                        // cleared by the start, skip and close paths, so their dismissals do not
                        // open the city dialog.
                        if (isShowCityDialog){
                            isShowCityDialog = false;
                            showCityDialog();
                        }
                    }
                })
                .create();
        View view = settingUserInfoDialog.getHolderView();
        ImageView imageView = (ImageView) view.findViewById(R.id.complete_user_avatar);
        MyApplication.getInstance().display(imageView, user.getHeadImgURL());
        birthdayText = (TextView) view.findViewById(R.id.dialog_setting_birthday);
        heightText = (TextView) view.findViewById(R.id.dialog_setting_height);
        weightText = (TextView) view.findViewById(R.id.dialog_setting_weight);
        cityText = (TextView) view.findViewById(R.id.dialog_setting_city_info);
        TextView skipText = (TextView) view.findViewById(R.id.dialog_skip_text);
        Button gotoStarBtn = (Button) view.findViewById(R.id.dilog_setting_goto_star);
        ImageView manIcon = (ImageView) view.findViewById(R.id.dilog_men_icon);
        ImageView womanIcon = (ImageView) view.findViewById(R.id.dilog_women_icon);
        TextView userName = (TextView) view.findViewById(R.id.user_nickname);
        userName.setText(user.getNickName());
        // Sex 1 shows the man icon and 2 the woman icon; any other value leaves both icons as the
        // layout sets them.
        if (user.getSex() == 1) {
            manIcon.setVisibility(View.VISIBLE);
            womanIcon.setVisibility(View.GONE);
        } else if (user.getSex() == 2) {
            womanIcon.setVisibility(View.VISIBLE);
            manIcon.setVisibility(View.GONE);
        }
            // The pickers come from initDialog, so that must have run before this dialog can be
            // shown.
            heightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    heightPicker.show();
                }
            });
        birthdayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.show();
            }
        });
        weightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weightPicker.show();
            }
        });
        cityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flag first, then dismiss: the dismiss listener reads the flag to decide whether
                // to open the city dialog.
                isShowCityDialog = true;
                settingUserInfoDialog.dismiss();
            }
        });
        gotoStarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowCityDialog = false;
                updataUserInfo();
            }
        });
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowCityDialog = false;
                gotoMainPage();
            }
        });
        // Zero means unset; each stored value is shown again so that returning from the city
        // dialog keeps earlier picks.
        if (user.getBirthdate()!=0){
            // Shows the raw joined string in time, not the text formatted back from the stored
            // timestamp.
            birthdayText.setText(time);
        }
        if (user.getHeight()!=0){
            heightText.setText(user.getHeight()+"cm");
        }
        if (user.getWeight()!=0){
            weightText.setText(user.getWeight()+"kg");
        }
        if (user.getCity()!=""){
            cityText.setText(user.getCity());
        }
        settingUserInfoDialog.show();
    }

    /**
     * 初始化dailog
     */
    public void initDialog() {
        // Years 1940 to 2016 can be chosen, with 1 January 1980 selected at first.
        picker = new DatePicker(this, 0);
        picker.setRange(1940, 2016);//年份范围
        picker.setSelectedItem(1980, 1, 1);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {

            @Override
            public void onDatePicked(String year, String month, String day) {
                // Round trip through format: picking 1980, 1, 1 parses to 315532800000 ms in GMT,
                // is stored as 315532800 seconds and shown as 1980-01-01.
                time = year + "-" + month + "-" + day;
                try {
                    Date date = format.parse(time);
                    long longtime = date.getTime() / 1000;
                    String birthday = format.format(new Date(longtime * 1000));
                    user.setBirthdate(longtime);
                    birthdayText.setText(birthday);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        heightPicker = new NumberPicker(this);
        // Heights 155 to 200 cm; each option string is the bare number, so it parses back into an
        // int.
        heightPicker.setRange(155, 200);
        heightPicker.setLabel("cm");
        heightPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int position, String option) {
                heightText.setText(option + "cm");
                user.setHeight(Integer.parseInt(option));
            }
        });
        weightPicker = new NumberPicker(this);
        // Weights 35 to 200 kg, parsed the same way as height.
        weightPicker.setRange(35, 200);
        weightPicker.setLabel("kg");
        weightPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int position, String option) {
                weightText.setText(option + "kg");
                int weight = Integer.parseInt(option);
                user.setWeight(weight);
            }
        });
    }

    /**
     * finish, overridden below, sets close and dismisses both dialogs before the activity ends.
     */
    private void gotoMainPage() {
        Intent gotomainpage = new Intent(this, MainActivity.class);
        startActivity(gotomainpage);
        finish();
    }

    /**
     * Shows a progress dialog, then sends the whole user wrapped as {"user": {...}}; the reply
     * decides between saving and moving on or showing an error.
     */
    public void updataUserInfo() {
        /*公共部分开始*/
        progressDialog = PromptUtil.showProgressMessage(getString(R.string.data_loading), SettingBaseInfoActivity.this, null);
        progressDialog.show();
        HttpMethod.getInstance(this).haveToken();
        //设置接口
        registerService = HttpMethod.getInstance(this).getRetrofit().create(RegisterService.class);
        /*公共部分结束*/
        Gson gson = new Gson();
        String json = gson.toJson(user);
        String requestJson = "{" +
                "    \"user\":" + json + "}";
        Logger.v(requestJson);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestJson);
        Call<ResponseBody> call = registerService.updata(requestBody);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The progress dialog is closed on every outcome, here and again in onFailure.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                try {
                    // An error status has no body; it fails like a dropped connection.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    String responseString = response.body().string();
                    JSONObject jsonObject = new JSONObject(responseString);
                    // optInt gives 0 when result is missing, so only an explicit 1 counts as
                    // success; the saved user then replaces the Hawk copy before leaving for the
                    // main page.
                    if (jsonObject.optInt("result") == 1) {
                        Hawk.put("userInfo",user);
                        success = new RemindDilog(SettingBaseInfoActivity.this, 2);
                        success.setString(getApplication().getResources().getString(R.string.update_success));
                        success.showDialog();
                        gotoMainPage();
                    } else {
                        // Any other result is reported by its error_no through ErreoReminde, and
                        // the dialogs stay as they are.
                        erreoReminde = new ErreoReminde(jsonObject.optInt("error_no"),
                                SettingBaseInfoActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unparseable or failed replies reuse onFailure, so the user sees the same
                    // failure dialog as for a network error.
                    onFailure(call, e);
                } catch (IOException e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                success = new RemindDilog(SettingBaseInfoActivity.this, 0);
                success.setString(getApplication().getResources().getString(R.string.update_defeat));
                success.showDialog();
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes both dialogs here and is consumed; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
           finishDailog();
           return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
 /*屏蔽返回键*/
        boolean onback;
        // Back release shows the completion reminder instead of leaving; the dialogs were already
        // closed on key down.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showReminder();
            onback = true;
        } else {
            onback = super.onKeyUp(keyCode, event);
        }
        return onback;
    }

    @Override
    public void finish() {
        // Set before the dialogs are dismissed, so the city dialog's listener does not reopen the
        // profile dialog while finishing.
        close = true;
        finishDailog();
        super.finish();
    }
    public void finishDailog() {
        // Setting close and clearing isShowCityDialog blocks both dismiss listeners from opening
        // the other dialog, so both end closed.
        close = true;
        isclose = true;
        isShowCityDialog = false;
        if (settingCityDialog != null) {
            settingCityDialog.dismiss();
        }
        if (settingUserInfoDialog != null) {
            settingUserInfoDialog.dismiss();
        }
    }
    /*弹出提示框*/
    public void showReminder() {
        // A new reminder is built on each back release rather than reused.
        remindDilog = new RemindDilog(this, 1);
        remindDilog.setString(getString(R.string.is_complete_info_reminder));
        remindDilog.showDialog();
    }
}
