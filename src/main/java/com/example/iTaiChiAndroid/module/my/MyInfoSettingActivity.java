/*
 * Lets the user edit the profile stored in Hawk under userInfo: avatar, nickname, city, a one-time
 * gender choice, birthday and a description of at most 126 characters. Edits in progress go into
 * temperUser and the on-screen views. The save button copies them into user, and updataUserInfo
 * posts user as JSON through Retrofit and RxJava, storing the server's copy back in Hawk when it
 * succeeds. A new avatar goes from the camera or gallery through the clip screen and is written
 * straight into user as a Base64 string. onResume refills every view, so pending values must live
 * in temperUser for them to survive trips to other screens.
 */
package com.example.iTaiChiAndroid.module.my;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.DatePicker;

import com.example.iTaiChiAndroid.MyApplication;
import com.example.iTaiChiAndroid.R;
import com.example.iTaiChiAndroid.base.common.Configuration;
import com.example.iTaiChiAndroid.base.util.CheckDataUtil;
import com.example.iTaiChiAndroid.base.util.FileUtil;
import com.example.iTaiChiAndroid.base.util.PromptUtil;
import com.example.iTaiChiAndroid.base.util.StringUtil;
import com.example.iTaiChiAndroid.data.remote.HttpMethod;
import com.example.iTaiChiAndroid.data.remote.MyResponse;
import com.example.iTaiChiAndroid.data.remote.RegisterService;
import com.example.iTaiChiAndroid.entity.User;
import com.example.iTaiChiAndroid.module.MyBaseActivity;
import com.example.iTaiChiAndroid.module.clip.ClipPiactureAvtivity;
import com.example.iTaiChiAndroid.uitls.ErreoReminde;
import com.google.gson.Gson;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyInfoSettingActivity extends MyBaseActivity {

    @BindView(R.id.back_img)
    ImageView backImg;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.me_save)
    TextView meSave;
    @BindView(R.id.user_avatar)
    ImageView userAvatar;
    @BindView(R.id.change_avatar)
    LinearLayout changeAvatar;
    @BindView(R.id.user_nickname)
    TextView userNickname;
    @BindView(R.id.change_nickname)
    LinearLayout changeNickname;
    @BindView(R.id.user_city)
    TextView userCity;
    @BindView(R.id.change_city)
    LinearLayout changeCity;
    @BindView(R.id.setting_sex)
    LinearLayout settingSex;
    @BindView(R.id.user_birthday)
    TextView userBirthday;
    @BindView(R.id.change_birthday)
    LinearLayout changeBirthday;
    @BindView(R.id.change_resume)
    LinearLayout changeResume;
    @BindView(R.id.setting_resume)
    EditText settingResume;
    @BindView(R.id.dialogText)
    TextView dialogText;
    @BindView(R.id.user_sex)
    TextView userSex;
    @BindView(R.id.text_num)
    TextView textNum;
    DatePicker picker;
    /**
     * The profile being edited, read from Hawk in onCreate. Save writes the edited fields into it
     * before sending it, and a successful reply replaces it.
     */
    private User user;
    DialogPlus dialogPlus;
    /**
     * Both the camera and gallery intents use this code, so its case in onActivityResult must
     * handle either result.
     */
    private final static int REQUEST_CAPTURE_IMAGE = 0;
    /**
     * Destination of the camera app's photo. onActivityResult falls back to this file when the
     * result carries no readable content URI.
     */
    private File mCaptureFile = null;
    Dialog progressDialog = null;
    /**
     * Picked gender: 0 before any choice, 1 for man and 2 for woman, the same values initiView
     * uses to choose the label.
     */
    int sex;
    /**
     * isSure is set to true only by the confirm button of the gender flow; save copies sex into
     * user only when it is true.
     */
    boolean isSure, isClip;
    DialogPlus confirmGenderDialog, editDialog, settingGenderDialog;
    EditText editText;
    /**
     * Birthday in seconds since the epoch, the unit that user and temperUser hold; multiply it by
     * 1000 before building a Date.
     */
    long longtime;
    /**
     * birthdayString holds the last picked birthday as a decimal string of seconds and stays null
     * until the picker is used, which is how save decides whether to touch the birth date.
     */
    String time, birthdayString, beforeCity, birthday, gender;
    SimpleDateFormat format;
    ErreoReminde erreoReminde;

    /**
     * Created by the first banner message and cancelled in finish; every hide task is scheduled on
     * it.
     */
    private Timer dialogTimer = null;
    /**
     * Holds the edits still pending, which the edit dialogs and initiView prefer when filling.
     * The fields sent on save are written into user in onClick.
     */
    private User temperUser;
    RegisterService registerService;

    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_info_activity);
        // Binding has to happen before initiEvent attaches the watcher and before any view field
        // is read.
        ButterKnife.bind(this);
        //从Hawk得到存储的userInfo对象
        user = Hawk.get("userInfo");
        //实例化一个存放用户更改的信息
        temperUser = new User();
        // The watcher is attached before onResume fills the description, so that fill also fires
        // it and stores the shown text as the pending description in temperUser.
        initiEvent();
        format = new SimpleDateFormat("yyyy-MM-dd");
        // Parsing and printing in GMT maps a picked day to midnight GMT, and it prints back as the
        // same day whatever the device's time zone.
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        // The description is limited to 126 characters, and the counter shows how many remain: a
        // 20-character description shows 106, and none shows 126.
        textNum.setText((126 - (user.getUserDescription() == null ? 0 : user.getUserDescription().length())) + getString(R.string.font_size));
    }

    @Override
    protected void onResume() {
        super.onResume();
        isClip = getIntent().getBooleanExtra("isClip", false);
        // Runs on every resume, which follows onActivityResult when returning from the picker or
        // clip screen, so views are refilled each time: from the pending edits in temperUser
        // where there are any, else from user.
        initiView();
        // Closes the avatar chooser if it is still up when coming back from the camera, gallery or
        // clip screen.
        if (dialogPlus != null) {
            dialogPlus.dismiss();
        }
    }

    /**
     * Handles the rows bound by ButterKnife. Only the save case sends anything; the others open
     * editors that write into temperUser and the labels.
     */
    @OnClick({R.id.change_avatar, R.id.change_nickname, R.id.setting_sex, R.id.change_birthday, R.id.change_city, R.id.change_resume, R.id.me_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.change_avatar:
                //设置头像
                settingAvater();
                break;
            case R.id.change_nickname:
                //编辑昵称
                showEditDilaog(userCity, getString(R.string.change_nickname), 0);
                break;
            case R.id.setting_sex:
                // Gender can be set only while the stored profile has none (0); after that,
                // tapping the row does nothing.
                if (user.getSex() == 0) {
                    //设置性别
                    settingGender();
                }
                break;
            case R.id.change_birthday:
                //设置生日
                settingBirthday();
                break;
            case R.id.change_city:
                //设置城市
                showEditDilaog(userCity, getString(R.string.change_city), 1);
                break;
            case R.id.change_resume:
                //自我介绍
                settingResume.setCursorVisible(true);
                // Puts the cursor after the existing description so typing appends to it; with no
                // description the cursor goes to the start.
                if (user.getUserDescription() != null) {
                    settingResume.setSelection(user.getUserDescription().length());
                } else {
                    settingResume.setSelection(0);
                }
                break;
            case R.id.me_save:
                //保存用户信息更改
                if (birthdayString != null && Long.parseLong(birthdayString) != 0) {
                    user.setBirthdate(Long.parseLong(birthdayString));
                }
                if (isSure) {
                    user.setSex(sex);
                }
                // Nickname and description come from the views, which after initiView hold either
                // the pending edit or the stored value.
                user.setNickName(userNickname.getText().toString());
                // An empty city label is refilled from the stored city instead of clearing the
                // city.
                if (userCity.getText().equals("")) {
                    userCity.setText(user.getCity());
                } else {
                    user.setCity(userCity.getText().toString());
                }
                user.setUserDescription(settingResume.getText().toString());
                // Sends the whole user object, including any new avatar that onActivityResult put
                // into it.
                updataUserInfo();
                break;
        }
    }

    /**
     * Sets the toolbar and every field, each from temperUser when it holds a value, else from
     * user. The avatar always comes from user.
     */
    private void initiView() {
        toolbarTitle.setText(getResources().getString(R.string.user_info));
        meSave.setVisibility(View.VISIBLE);
        if (user != null) {
            MyApplication.getInstance().display(userAvatar, user.getHeadImgURL());
            // A nonzero pending gender wins over the stored one; 1 shows man, 2 shows woman and
            // anything else shows the not-set text.
            int shownSex = temperUser.getSex() != 0 ? temperUser.getSex() : user.getSex();
            if (shownSex == 1) {
                userSex.setText(getString(R.string.man));
            } else if (shownSex == 2) {
                userSex.setText(getString(R.string.woman));
            } else {
                userSex.setText(getString(R.string.no_setting));
            }
            userNickname.setText(StringUtil.isEmpty(temperUser.getNickName()) ? user.getNickName() : temperUser.getNickName());
            // This setText fires the watcher from initiEvent, which caps the text at 126
            // characters and updates the counter and temperUser.
            settingResume.setText(StringUtil.isEmpty(temperUser.getUserDescription()) ? user.getUserDescription() : temperUser.getUserDescription());
            if (!StringUtil.isEmpty(temperUser.getCity())) {
                userCity.setText(temperUser.getCity());
            } else if (user.getCity() != null) {
                userCity.setText(user.getCity());
            }
            // 0 means no birthday, and the pending value wins. For example, 315532800 seconds
            // becomes a Date at 315532800000 ms and prints as 1980-01-01 in GMT.
            if (user.getBirthdate() != 0 || temperUser.getBirthdate() != 0) {
                longtime = temperUser.getBirthdate() != 0 ? temperUser.getBirthdate() : user.getBirthdate();
                birthday = format.format(new Date(longtime * 1000));
                userBirthday.setText(birthday);
            }
        }
        // Enter in the description hides the keyboard instead of starting a new line.
        settingResume.setOnKeyListener(onKey);
    }

    /**
     * Sets up the description field: a remaining-character counter with a hard cap of 126, and
     * Enter handling through the editor-action listener.
     */
    private void initiEvent() {
        settingResume.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Characters left. Pasting to 130 characters gives i = -4, so the text is cut back
                // to its first 126; that setText re-enters this method, where i is 0.
                int i = (126 - settingResume.getText().length());
                if (i < 0) {
                    settingResume.setText(settingResume.getText().toString().substring(0, 126));
                    i = 0;
                }
                // Every change, a cut one included, is kept as the pending description.
                temperUser.setUserDescription(settingResume.getText().toString());
                textNum.setText(i + getString(R.string.font_size));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        settingResume.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consuming Enter keeps the description on one line. The keyboard's action
                // button comes without an event.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
    }

    //修改生日
    private void settingBirthday() {
        // A new picker is built on each tap, limited to the years 1940 to 2016 and starting at 1
        // January 1980 whatever birthday is stored.
        picker = new DatePicker(this, 0);
        picker.setRange(1940, 2016);
        picker.setSelectedItem(1980, 1, 1);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // Joined as year-month-day to match format. For example, 1980, 01 and 01 parse to
                // 315532800000 ms, so longtime becomes 315532800.
                time = year + "-" + month + "-" + day;
                Date date;
                try {
                    date = format.parse(time);
                    longtime = date.getTime() / 1000;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The string feeds the save branch in onClick, while temperUser keeps the number
                // so initiView shows the pick after later resumes.
                birthdayString = String.valueOf(longtime);
                birthday = format.format(new Date(longtime * 1000));
                temperUser.setBirthdate(longtime);
                userBirthday.setText(birthday);
            }
        });
        picker.show();
    }

    //设置头像(拍照或选取本地图片)
    private void settingAvater() {
        // Stores the pending edits in Hawk under temperUser before another screen is opened, then
        // reads them back into the field; finish deletes this key.
        Hawk.put("temperUser",temperUser);
        temperUser= Hawk.get("temperUser");
        dialogPlus = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.chose_picture_dialog))
                .setGravity(Gravity.BOTTOM)
                .create();
        View view = dialogPlus.getHolderView();
        Button canmare = (Button) view.findViewById(R.id.camera_dialog);
        Button photo = (Button) view.findViewById(R.id.photo_dialog);
        Button cancel = (Button) view.findViewById(R.id.cancel_dialog);
        canmare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
                // The file is named from the current millisecond count plus .jpg inside the user
                // image directory.
                mCaptureFile = new File(Configuration.getUserImageDirectoryPath() + System.currentTimeMillis() + ".jpg");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With EXTRA_OUTPUT set, the camera writes into mCaptureFile and the returned
                // intent may carry no URI, which sends onActivityResult into its catch branch.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCaptureFile));
                // Start failures, for example when no camera app exists, are swallowed; the
                // chooser is already closed by then.
                try {
                    startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
                } catch (Exception e) {
                }
            }
        });
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");
                // Gallery results carry a content URI in data, which is what its case queries first.
                startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
                dialogPlus.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("tap11", "this is cancel");
                dialogPlus.dismiss();
            }
        });
        dialogPlus.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAPTURE_IMAGE:
                    try {
                        // Gallery case: reads the file path column for the content URI and passes
                        // the path to the clip screen through Hawk under the key path. If data is
                        // null, as after a camera capture, the call throws and the catch uses
                        // mCaptureFile.
                        final Cursor cr = getContentResolver().query(data.getData(),
                                new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                        // An empty cursor starts no clip screen.
                        if (cr.moveToFirst()) {
                            String localPath = cr.getString(cr
                                    .getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                            Hawk.put("path", localPath);
                            Intent intent = new Intent(this, ClipPiactureAvtivity.class);
                            intent.putExtra("type", 2);
                            startActivityForResult(intent, 3);
                        }
                        cr.close();
                    } catch (Exception e) {
                        // no picked image: fall back to the camera capture file
                        if (mCaptureFile != null && mCaptureFile.exists()) {
                            String localPath = mCaptureFile.getAbsolutePath();
                            Hawk.put("path", localPath);
                            Intent intent = new Intent(this, ClipPiactureAvtivity.class);
                            intent.putExtra("type", 2);
                            startActivityForResult(intent, 3);
                        }
                    }
                    break;
                case 3:
                    // The clip screen returns the cropped file's path. The decoded bitmap is shown
                    // at once, and its Base64 string goes into user's head image field to be sent
                    // on the next save.
                    String capturePath = data.getStringExtra("capturePath");
                    Bitmap captureBiamap = FileUtil.getBitmap(capturePath);
                    userAvatar.setImageBitmap(captureBiamap);
                    String base64 = FileUtil.getBitmap64String(captureBiamap);
                    user.setHeadImgURL(base64);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //设置性别
    public void settingGender() {
        // Both dialogs are rebuilt on each call and refer to each other through their dismiss
        // listeners, so both must be assigned before either is shown.
        if (user.getSex() == 0) {
            // Cannot be cancelled: dismissing without confirmation reopens the choice dialog, so
            // once a gender is picked the two dialogs alternate until the user confirms.
            confirmGenderDialog = DialogPlus.newDialog(this)
                    .setContentHolder(new ViewHolder(R.layout.confirm_gender_dialog))
                    .setGravity(Gravity.CENTER)
                    .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            if (!isSure) {
                                settingGenderDialog.show();
                            }
                        }
                    })
                    .setCancelable(false)
                    .create();
            View confirmGenderView = confirmGenderDialog.getHolderView();
            TextView settingGenderIs = (TextView) confirmGenderView.findViewById(R.id.comfirm_gender_text);
            Button cancelGenderBtn = (Button) confirmGenderView.findViewById(R.id.cancel_gender_btn);
            Button sureGenderBtn = (Button) confirmGenderView.findViewById(R.id.sure_gender_btn);
            cancelGenderBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing isSure makes the dismiss listener reopen the choice dialog.
                    isSure = false;
                    confirmGenderDialog.dismiss();
                }
            });
            sureGenderBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After confirmation, cancel is disabled and isSure is set before the dismiss,
                    // so the dismiss listener does not reopen the choice dialog.
                    cancelGenderBtn.setClickable(false);
                    // The label and temperUser carry the choice from here on, and save copies sex
                    // into the activity's user because isSure is now true.
                    User user = Hawk.get("userInfo");
                    user.setSex(sex);
                    temperUser.setSex(sex);
                    // Only 1 or 2 can reach this point, because the choice dialog opens this one
                    // only after one of them has been picked.
                    if (sex == 1) {
                        userSex.setText(getString(R.string.man));
                    } else {
                        userSex.setText(getString(R.string.woman));
                    }
                    isSure = true;
                    confirmGenderDialog.dismiss();
                }
            });
            settingGenderDialog = DialogPlus.newDialog(this)
                    .setContentHolder(new ViewHolder(R.layout.setting_gender_dialog))
                    .setGravity(Gravity.CENTER)
                    .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            // A dismissal after a gender is picked leads to the confirmation
                            // dialog; back or an outside tap before that just closes it.
                            if (sex == 1 || sex == 2) {
                                confirmGenderDialog.show();
                            }
                        }
                    })
                    .create();
            View settingGenderView = settingGenderDialog.getHolderView();
            RadioGroup group = (RadioGroup) settingGenderView.findViewById(R.id.gender_group);
            RadioButton manButton = (RadioButton) settingGenderView.findViewById(R.id.gender_man_btn);
            final RadioButton womanButton = (RadioButton) settingGenderView.findViewById(R.id.gender_woman_btn);
            Button gotonextBtn = (Button) settingGenderView.findViewById(R.id.goto_next);
            // Maps the checked button to sex and shows the matching label on the confirmation
            // dialog.
            group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.gender_man_btn:
                            sex = 1;
                            gender = getResources().getString(R.string.man);
                            break;
                        case R.id.gender_woman_btn:
                            sex = 2;
                            gender = getResources().getString(R.string.woman);
                            break;
                    }
                    settingGenderIs.setText(gender);
                }
            });
            gotonextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Next does nothing until a gender is checked; the dismissal it causes then
                    // opens the confirmation dialog.
                    if (sex == 1 || sex == 2) {
                        settingGenderDialog.dismiss();
                    }
                }
            });
            settingGenderDialog.show();
        }
    }

    //修改用户信息
    public void updataUserInfo() {
        // Each of the three subscriber callbacks dismisses this progress dialog.
        progressDialog = PromptUtil.showProgressMessage(getString(R.string.data_loading), this, null);
        progressDialog.show();
        HttpMethod.getInstance(this).haveToken();
        registerService = HttpMethod.getInstance(this).getRetrofit().create(RegisterService.class);
        Gson gson = new Gson();
        String userJson = gson.toJson(user);
        // The request wraps the serialized user under a user key, as in {"user":{...}}; the spaces
        // after the opening brace do not change the JSON.
        String requestJson = "{    \"user\":" + userJson + "}";
        Logger.v(requestJson);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                requestJson);
        // The request runs on the IO scheduler and the callbacks come back on the main thread, so
        // they can touch views and call finish.
        registerService.updataUser(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MyResponse<User>>() {
                    @Override
                    public void onCompleted() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        PromptUtil.showToastMessage(getString(R.string.save_my_info_fail), MyInfoSettingActivity.this, false);
                    }

                    @Override
                    public void onNext(MyResponse<User> updateUserMyResponse) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // A result of 1 means success: the server's copy replaces user and the
                        // stored userInfo, then the screen closes. Any other result passes the
                        // error number to ErreoReminde.
                        if (updateUserMyResponse.getResult() == 1) {
                            user = updateUserMyResponse.getData().getJavaBean();
                            Hawk.put("userInfo", user);
                            PromptUtil.showToastMessage(getString(R.string.save_my_info_success), MyInfoSettingActivity.this, false);
                            finish();
                        } else {
                            erreoReminde = new ErreoReminde(updateUserMyResponse.getError_no(), MyInfoSettingActivity.this);
                        }
                    }
                });
    }

    @Override
    public void finish() {
        // Removes the Hawk keys left by this screen and the clip flow, so the next visit starts
        // without stale pending edits, and stops the banner timer.
        Hawk.delete("clipPath_temporary");
        Hawk.delete("temperUser");
        if (dialogTimer != null) {
            dialogTimer.cancel();
        }
        super.finish();
    }

    //自定义对话盒,用以给设置昵称和设置城市提供数据的输入
    private void showEditDilaog(TextView title, String hint, int type) {
        // One dialog serves both text fields: type 0 edits the nickname and type 1 the city, each
        // prefilled from the pending value when it is non-empty, else from the stored one.
        editDialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.edit_body_dialog))
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setCancelable(true)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                    }
                }).create();
        View view = editDialog.getHolderView();

        TextView titleText = (TextView) view.findViewById(R.id.dialog_title);
        editText = (EditText) view.findViewById(R.id.bound_email_edit);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
        editText.setHint(hint);
        switch (type) {
            case 0:
                String nickName = "";
                if (StringUtil.isEmpty(temperUser.getNickName())) {
                    nickName = user.getNickName();
                } else {
                    nickName = temperUser.getNickName();
                }
                editText.setText(nickName);
                break;
            case 1:
                String city = "";
                if (StringUtil.isEmpty(temperUser.getCity())) {
                    city = user.getCity();
                } else {
                    city = temperUser.getCity();
                }
                editText.setText(city);
                break;
        }
        // Enter hides the keyboard instead of inserting a line.
        editText.setOnKeyListener(onKey);
        Button btn = (Button) view.findViewById(R.id.goto_bound_email);
        ImageView closeBtn = (ImageView) view.findViewById(R.id.dilaog_close);
        titleText.setText(hint);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // The keyboard is hidden only while the input method is active; hideSoftKey uses
                // editText's window token.
                if (imm.isActive()) {
                    hideSoftKey();
                }
                editDialog.dismiss();
            }
        });
        btn.setText(getString(R.string.save));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input shows the grey banner and keeps the dialog open. A nickname must
                // also pass CheckDataUtil or a toast is shown, while any non-empty city is
                // accepted.
                if (!StringUtil.isEmpty(editText.getText().toString())) {
                    switch (type) {
                        case 0:
                            if (CheckDataUtil.checkUserNickName(editText.getText().toString())) {
                                userNickname.setText(editText.getText());
                                // The pending value is read back from the label so that it matches
                                // what is shown.
                                temperUser.setNickName(userNickname.getText().toString());
                                editDialog.dismiss();
                            } else {
                                PromptUtil.showToastMessage(getString(R.string.input_nickname_hint), MyInfoSettingActivity.this, false);
                            }
                            break;
                        case 1:
                            userCity.setText(editText.getText());
                            temperUser.setCity(userCity.getText().toString());
                            editDialog.dismiss();
                            break;
                    }
                } else {
                    showDialogMsg(false, getString(R.string.input_content_not_null));
                }
            }
        });
        editDialog.show();
        // Must run after editText is assigned above, because showSoftKey focuses that field.
        showSoftKey();
    }

    //监听键盘回车事件
    View.OnKeyListener onKey = new View.OnKeyListener() {//对键盘回车进行监听
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean handled = false;
            // Every Enter key event, down or up, hides the keyboard and is consumed, so the field
            // gets no newline; all other keys pass through.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(v.getContext().INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                handled = true;
            }
            return handled;
        }
    };

    //弹出软键盘
    public void showSoftKey() {
        // Works on the field of the most recently built edit dialog.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    //关闭键盘
    public void hideSoftKey() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }


    /**
     * Shows dialogText as a short banner and hides it again after 1.5 seconds.
     */
    protected void showDialogMsg(boolean isError, String dialogName) {
        // A single Timer serves all messages and is created on first use.
        if (dialogTimer == null) {
            dialogTimer = new Timer();
        }
        // isError selects the first background colour; otherwise the grey used for input prompts
        // is applied.
        if (isError) {
            dialogText.setBackgroundColor(Color.parseColor("#f04e28"));
        } else {
            dialogText.setBackgroundColor(Color.parseColor("#aeb6bd"));
        }
        dialogText.setText(dialogName);
        dialogText.setVisibility(View.VISIBLE);
        // A TimerTask runs off the UI thread, so hiding the banner after 1500 ms goes through
        // runOnUiThread.
        dialogTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialogText.setVisibility(View.GONE);
                    }
                });
            }
        }, 1500);
    }
}
