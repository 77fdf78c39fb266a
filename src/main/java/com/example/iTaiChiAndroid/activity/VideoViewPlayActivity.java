/*
 * Plays a locally stored course video full-screen in landscape, with optional background music, a
 * screen lock and a submission of the training result when the session ends. onCreate reads the
 * intent extras and sets the video path, then judgeMusicFileHaveDowned fetches the course's music
 * list, may start a downloaded track, and starts the video through playEvent. onPrepared triggers
 * a polling thread that keeps the seek bar and elapsed-time text current. A run ends through
 * finishTrain: "0" when the video completes, or "1" when the user stops early through
 * completeTrain. Each path shows a result panel, then posts a delayed handler message that reaches
 * submitTrainCourseData, which gets a location, posts the result and closes the screen. The isLock
 * extra decides whether seeking and background music are available at start.
 */
package com.example.iTaiChiAndroid.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.baidu.location.BDLocation;
import com.example.iTaiChiAndroid.BaseActivity;
import com.example.iTaiChiAndroid.R;
import com.example.iTaiChiAndroid.adapter.CommonAdapter;
import com.example.iTaiChiAndroid.base.common.Configuration;
import com.example.iTaiChiAndroid.base.http.HttpConstant;
import com.example.iTaiChiAndroid.base.http.HttpRequestInterface;
import com.example.iTaiChiAndroid.base.http.HttpRequestParams;
import com.example.iTaiChiAndroid.base.http.HttpRequestUtil;
import com.example.iTaiChiAndroid.base.util.FileUtil;
import com.example.iTaiChiAndroid.base.util.JsonUtil;
import com.example.iTaiChiAndroid.base.util.LocationUtil;
import com.example.iTaiChiAndroid.base.util.LogUtil;
import com.example.iTaiChiAndroid.base.util.MediaPlayManagerUtil;
import com.example.iTaiChiAndroid.base.util.PromptUtil;
import com.example.iTaiChiAndroid.base.util.StringUtil;
import com.example.iTaiChiAndroid.base.util.TimeUtil;
import com.example.iTaiChiAndroid.interfaces.CompleteTrainFeelInterface;
import com.example.iTaiChiAndroid.interfaces.DialogClickInterface;
import com.example.iTaiChiAndroid.interfaces.LocationInterface;
import com.example.iTaiChiAndroid.interfaces.MusicFileDownInterface;
import com.example.iTaiChiAndroid.interfaces.MusicInterface;
import com.example.iTaiChiAndroid.uitls.AudioManagerUtil;
import com.example.iTaiChiAndroid.view.MySeekBar;
import com.example.iTaiChiAndroid.view.PullToRefreshView;
import com.example.iTaiChiAndroid.view.SliderRelativeLayout;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Because initView passes this to setOnClickListener, BaseActivity must implement
 * View.OnClickListener. This class adds OnPreparedListener so onCreate can register itself on the
 * VideoView.
 */
public class VideoViewPlayActivity  extends BaseActivity implements MediaPlayer.OnPreparedListener {

    /**
     * Handles every control that initView registers with this listener. playEvent toggles
     * playback, so musicImg and stopImg pause a playing video but would start a paused one.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.lockImg :
                // The lock is only opened here. It is closed by the slider's MSG_UNLOCK or by
                // completeTrainEvent.
                if(!isLockImageOpen){
                    setLockToOpen();
                }
                break;
            case R.id.backImg :
                completeTrainEvent();
                break;
            case R.id.musicImg :
                playEvent();
                // While the music panel is open, the start button does nothing. Closing the panel
                // through closeRelative resumes playback with playEvent, which also restores
                // landscape.
                startImg.setClickable(false);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                musicView.setVisibility(View.VISIBLE);
                break;
            case R.id.stopImg :
                playEvent();
                break;
            case R.id.backwardImg :
                if(isLock){
                    // Jumps back 5000 ms only in isLock mode. There is no bounds check, so from
                    // 3000 ms the target passed to seekTo is -2000 ms.
                    mVideoView.seekTo(mVideoView.getCurrentPosition() - 5 * 1000);
                }
                break;
            case R.id.forwardImg :
                if(isLock){
                    // Jumps forward 5000 ms with the same rule. From 598000 ms in a 600000 ms
                    // video, the target is 603000 ms.
                    mVideoView.seekTo(mVideoView.getCurrentPosition() + 5 * 1000);
                }

                break;
            case R.id.startImg :
                playEvent();
                break;
        }
    }

    ImageView backImg , lockImg , musicImg , stopImg , backwardImg , forwardImg , startImg,closeImage;
    TextView viewTime,musicNameText,backgroundMusicOpenText,backgroundMusicCloseText;
    SeekBar progressBar;
    LinearLayout pauseLinear,musicView,skipMusicLinear;
    RelativeLayout operateRelative,closeRelative;
    ImageView volUpImg,guideSwichOpenImg,guideSwichCloseImg,volDownImg,lastMusicImg,nextMusicImg;
    MySeekBar guideSeekBar,musicSeekBar;
    PullToRefreshView refreshView;
    VideoView mVideoView;
    /**
     * Set from the intent in onCreate. On a player error, the user can choose to delete the file
     * at this path.
     */
    String filePath = "";
    String courseId = "";
    /**
     * The full-course calorie total from the intent. finishTrain parses it as a double and scales
     * it by the played fraction, so it must be numeric.
     */
    String courseConsumeCalories = "";
    /**
     * Written by playEvent; the polling thread reads it only for its log line.
     */
    private boolean isPlaying = false;
    /**
     * Comes from the intent extra of the same name. When set, the progress bar, the ±5 s buttons
     * and seeking work, and music starts switched off; otherwise the bar is disabled and the skip
     * buttons are hidden.
     */
    private boolean isLock = false;
    /**
     * True while the screen lock overlay is shown. During that time a touch on the video hides the
     * controls and is consumed.
     */
    private boolean isLockImageOpen = false;
    private String currentMusicName = "";
    /**
     * Decides whether playEvent starts the background music when it resumes the video. It is
     * changed by openMusicSwitchView, closeMusicSwitchView and onCreate.
     */
    private boolean isOpenMusicSwitch = true;
    /**
     * completionTime and consumeCalories are filled by finishTrain and read by
     * submitTrainCourseData, so finishTrain must run before any submission.
     */
    String completionTime = "";
    String consumeCalories = "";
    boolean isGetLocation = false;
    Dialog progressDialog = null;
    /**
     * These are the what codes of the handler below. TIMER comes from onPrepared, FINISH_TRAIN
     * from completeTrain, and SUBMIT_COURSE and SUBMIT_AND_JUDGE_COURSEFEEL from finishTrain's
     * dialogs.
     */
    private final static int TIMER = 0;
    private final static int FINISH_TRAIN = 1;
    private final static int SUBMIT_COURSE = 2;
    private final static int SUBMIT_AND_JUDGE_COURSEFEEL = 3;
    private final static int SUBMIT_AND_COMPLETE_COURSE_TIME = 4;
    View lockView;
    SliderRelativeLayout slider_layout;
    LinearLayout sliderLinearLayout;
    ImageView getup_arrow; // 动画
    /**
     * Created when the activity object is built, so it is bound to the main looper. Every case,
     * delayed submissions included, therefore runs on the UI thread.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case SUBMIT_AND_JUDGE_COURSEFEEL :
                    // Submits the feel the user chose with the done flag finishTrain put in the bundle.
                    submitTrainCourseData(msg.getData().getString("feel") , msg.getData().getString("isDone"));
                    break;
                case SUBMIT_COURSE :
                    // The early-stop path submits feel "3" with the bundle's done flag.
                    submitTrainCourseData( "3" , msg.getData().getString("isDone"));
                    break;
                case FINISH_TRAIN :
                    if(progressDialog!=null){
                        progressDialog.dismiss();
                    }
                    // This is the early-stop path after the user picks "finish" in completeTrain.
                    // The video is still present, so the played position decides time and
                    // calories.
                    finishTrain("1");
                    break;
                case TIMER :
                    // Each prepare replaces the polling thread.
                    calculateProgressTime();
                    break;
                case SUBMIT_AND_COMPLETE_COURSE_TIME :
                    if(progressDialog!=null){
                        progressDialog.dismiss();
                    }
                    completeTrain();
                    break;
                // Sent by the slider layout, which holds this handler (see initSliderView). It
                // shows the unlock toast and closes the screen lock.
                case SliderRelativeLayout.MSG_UNLOCK :
                    PromptUtil.showToastMessage(getString(R.string.screen_no_lock) , appContext,false);
                    setLockToClose();
                    break;
            }
        }
    };
    @Override
    protected void initView() {
        // The music panel and slider are set up first. onCreate uses the views bound here
        // (progressBar, the skip buttons) right after setChildContentView, so this method must
        // have run by then.
        initMusicView();
        initSliderView();
        lockView = findViewById(R.id.lockView);
        mVideoView = (VideoView) findViewById(R.id.surface_view);
        progressBar = (SeekBar)findViewById(R.id.progressBar);
        progressBar.setOnSeekBarChangeListener(seekBarChangeListener);
        pauseLinear = (LinearLayout)findViewById(R.id.pauseLinear);
        startImg = (ImageView)findViewById(R.id.startImg);
        backImg = (ImageView)findViewById(R.id.backImg);
        lockImg = (ImageView)findViewById(R.id.lockImg);
        musicImg = (ImageView)findViewById(R.id.musicImg);
        stopImg = (ImageView)findViewById(R.id.stopImg);
        backwardImg = (ImageView)findViewById(R.id.backwardImg);
        forwardImg = (ImageView)findViewById(R.id.forwardImg);
        viewTime = (TextView)findViewById(R.id.viewTime);
        operateRelative = (RelativeLayout)findViewById(R.id.operateRelative);
        // The control bar starts hidden. playEvent shows it when playback starts, and a tap on the
        // video toggles it.
        operateRelative.setVisibility(View.GONE);
        startImg.setOnClickListener(this);
        backImg.setOnClickListener(this);
        lockImg.setOnClickListener(this);
        musicImg.setOnClickListener(this);
        stopImg.setOnClickListener(this);
        backwardImg.setOnClickListener(this);
        forwardImg.setOnClickListener(this);
        // A playback error shows the in-layout hint with only the confirm button; confirming
        // deletes the file and closes the screen. Returning true marks the error as handled, so
        // the completion listener, and with it finishTrain, is not triggered by the error.
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                showMessageHint(VideoViewPlayActivity.this  , false, getString(R.string.this_file_is_bad), getString(R.string.cancel), getString(R.string.ensure) ,new DialogClickInterface() {
                    @Override
                    public void ensure() {
                        FileUtil.deleteFile(filePath);
                        finish();
                    }

                    @Override
                    public void cancel() {

                    }
                });
                return true;
            }
        });
        // Only ACTION_DOWN is handled, as a show/hide toggle for the controls. It returns true,
        // consuming the touch, only while the lock overlay is open; every other case returns
        // false.
        mVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch(motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        if(isLockImageOpen){
                            operateRelative.setVisibility(View.GONE);
                            return true;
                        }else{
                            if(operateRelative.getVisibility() == View.GONE){
                                operateRelative.setVisibility(View.VISIBLE);
                            }else{
                                operateRelative.setVisibility(View.GONE);
                            }
                        }
                        break;
                }
                return false;
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // The ended video no longer reports playing, so playEvent would restart it; only
                // the music is paused here.
                mediaPlayManagerUtil.pause();
                // Clearing the field sends finishTrain to its full-course branch, which uses the
                // intent's courseDuration and the whole calorie value. It also makes playEvent,
                // onStart and the home-key receiver skip the video from now on.
                mVideoView = null;
                finishTrain("0");
            }
        });
    }


    /**
     * Only the release of the thumb is acted on. The polling thread sets the max to the duration
     * and the progress to the position, both in milliseconds, so the progress value is used
     * directly as the seek target, and only in isLock mode while playing.
     */
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener(){
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if(isLock){
                int dest = seekBar.getProgress();
                if (mVideoView != null && mVideoView.isPlaying()) {
                    mVideoView.seekTo(dest);
                }
            }

        }
    };
    /**
     * Derives the reported time in seconds and the calories burned, then shows the result UI for
     * the given done flag. For example, at 90000 ms of a 600000 ms video with
     * courseConsumeCalories "200", time is the rounded value of 90.0 and calories the rounded
     * value of 200 × 90000 / 600000 = 30.
     */
    private void finishTrain(final String isDone){
        if(mVideoView == null){
            completionTime = getIntent().getStringExtra("courseDuration");
            consumeCalories = courseConsumeCalories;
        }else{
            completionTime =  StringUtil.getMathRound(Double.parseDouble(mVideoView.getCurrentPosition()+"")/1000) ;
            consumeCalories = StringUtil.getMathRound((Double.parseDouble(courseConsumeCalories) * mVideoView.getCurrentPosition())/mVideoView.getDuration());
        }
        // Integer.parseInt requires getMathRound to return an integer string. A negative result is
        // clamped to "0" before anything is shown or sent.
        if(Integer.parseInt(consumeCalories) < 0){
            consumeCalories = "0";
        }
        // For "1" (early stop), the in-layout stop panel appears, and its button submits with feel
        // "3" through SUBMIT_COURSE. For any other flag, the screen turns portrait and the feel
        // dialog is shown: feel "0" closes without submitting, and any other feel is submitted
        // through SUBMIT_AND_JUDGE_COURSEFEEL.
        if("1".equals(isDone)){
            showFinishCourse(VideoViewPlayActivity.this , completionTime, consumeCalories, new DialogClickInterface() {
                @Override
                public void ensure() {
                    if(progressDialog!=null){
                        progressDialog = null;
                    }
                    progressDialog  = PromptUtil.showProgressMessage(appContext.getString(R.string.data_loading), appContext, null);
                    progressDialog.show();
                    Message message = new Message();
                    message.what = SUBMIT_COURSE;
                    Bundle bundle  = new Bundle();
                    bundle.putString("isDone" , isDone);
                    message.setData(bundle);
                    // The submission runs 1500 ms later on the handler, with the progress dialog
                    // showing until a response dismisses it.
                    handler.sendMessageDelayed(message,1500);
                }
                @Override
                public void cancel() {

                }
            });
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            PromptUtil.showFinishAllTimeCourseResult(this, getIntent().getStringExtra("courseName"), getIntent().getStringExtra("courseCostPoints") , completionTime ,consumeCalories ,new CompleteTrainFeelInterface() {
                @Override
                public void selectFeel(String feel) {
                    if("0".equals(feel)){
                        finish();
                    }else{
                        if(progressDialog!=null){
                            progressDialog = null;
                        }
                        progressDialog  = PromptUtil.showProgressMessage(appContext.getString(R.string.data_loading), appContext, null);
                        progressDialog.show();
                        Message message = new Message();
                        message.what = SUBMIT_AND_JUDGE_COURSEFEEL;
                        Bundle bundle  = new Bundle();
                        bundle.putString("feel" , feel);
                        bundle.putString("isDone", isDone);
                        message.setData(bundle);
                        handler.sendMessageDelayed(message,1500);
                    }
                }
            });
        }
    }

    /**
     * Starts the location client and sends the completion request once a location is delivered.
     * The request carries courseId, the values computed by finishTrain, the feel, the done flag
     * and the location. On error the screen stays open in landscape, and a later attempt starts
     * location again.
     */
    private void submitTrainCourseData(final String completionFeeling , final String isDone){
        LocationUtil.getInstance().startLocationClient(new LocationInterface() {
            @Override
            public void getLocationMsg(BDLocation location) {
                isGetLocation = true;
                if(isGetLocation ){
                    new HttpRequestUtil(VideoViewPlayActivity.this,true).post(HttpConstant.PARAMS_COMPLETE_TRAIN,HttpRequestParams.getCompleteTrainParams(courseId , completionTime , consumeCalories, completionFeeling,isDone ,location), true,false, new HttpRequestInterface() {
                        @Override
                        public void onError(String errorString) {
                            if(progressDialog!=null){
                                progressDialog.dismiss();
                            }
                            isGetLocation = false;
                            // After a failed submission the screen goes back to landscape, because
                            // both ending paths switched it to portrait.
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            LocationUtil.getInstance().stopLocationClient();
                        }

                        @Override
                        public void onSuccess(JSONObject result) {

                            isGetLocation = false;
                            LogUtil.d(TAG, "onSuccess " + result.toString()) ;
                            if(progressDialog!=null){
                                progressDialog.dismiss();
                            }
                            LocationUtil.getInstance().stopLocationClient();
                            // The integer 100 is posted to the default EventBus on every
                            // successful submission, before any dialog. The 1000 event follows
                            // only when this screen closes.
                            EventBus.getDefault().post(100);
                            String consecutiveDays = result.optString("consecutiveDays");
                            JSONObject hasBadge = result.optJSONObject("hasBadge");
                            // A missing hasBadge object yields empty strings, so the badge branch
                            // below is not taken.
                            String badgeId = hasBadge != null ? hasBadge.optString("badgeId") : "";
                            String badgeImgURL = hasBadge != null ? hasBadge.optString("badgeImgURL") : "";

                            // The badge dialog appears only when the response has a non-empty
                            // badgeId and the done flag is "0" (the video ran to the end).
                            // Otherwise event 1000 is posted and the screen closes at once.
                            if(hasBadge != null && !StringUtil.isEmpty(badgeId) && "0".equals(isDone)){
                                PromptUtil.showFinishCourseResult(VideoViewPlayActivity.this , consecutiveDays ,badgeImgURL, new DialogClickInterface() {
                                    @Override
                                    public void ensure() {
                                        EventBus.getDefault().post(1000);
                                        finish();
                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                });
                            }else{
                                EventBus.getDefault().post(1000);
                                finish();
                            }
                        }

                        @Override
                        public void onSuccess(String resultStr) {

                        }

                        @Override
                        public void onSuccess(JSONArray resultJsonArray) {

                        }
                    });
                }
            }
        });
    };

    /**
     * This is the shared exit for the back image and the back key. A playing video is paused,
     * unlocked and asked about; a paused or finished video closes the screen at once, without
     * submitting anything.
     */
    private void completeTrainEvent(){
        if (mVideoView != null && mVideoView.isPlaying()) {
            playEvent();
            setLockToClose();
            completeTrain();
        }else{
            finish();
        }
    }

    /**
     * Asks whether to stop or keep training, with isLock-specific texts. The cancel button means
     * "finish": it turns the screen portrait, shows progress and sends FINISH_TRAIN after 1500 ms,
     * which leads to finishTrain("1"). The ok button means "continue": it turns back to landscape
     * and calls playEvent, which resumes the video paused by completeTrainEvent.
     */
    private void completeTrain(){
        String message = "";
        String cancelBtn = "";
        String okBtn = "";
        if(isLock){
            message = getString(R.string.close_train_hint_study_model);
            cancelBtn = getString(R.string.finish_train_study_model);
            okBtn = getString(R.string.continue_train_study_model);
        }else{
            message = getString(R.string.close_train_hint);
            cancelBtn = getString(R.string.finish_train);
            okBtn = getString(R.string.continue_train);
        }
        showMessageHint(VideoViewPlayActivity.this  , true ,message, cancelBtn, okBtn , new DialogClickInterface() {
            @Override
            public void cancel() {

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if(progressDialog!=null){
                    progressDialog = null;
                }
                progressDialog  = PromptUtil.showProgressMessage(appContext.getString(R.string.data_loading), appContext, null);
                progressDialog.show();
                handler.sendEmptyMessageDelayed(FINISH_TRAIN,1500);
            }
            @Override
            public void ensure() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                playEvent();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Registered before super.onCreate and unregistered in onDestroy, so home and lock events
        // are caught for the whole life of the screen.
        registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        // filePath and courseId are read before super.onCreate, so both are set before the layout
        // and the music list are built.
        filePath = getIntent().getStringExtra("filePath");
        courseId = getIntent().getStringExtra("courseId");
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setChildContentView(R.layout.activity_video_play, false, "");
        courseConsumeCalories = getIntent().getStringExtra("courseConsumeCalories");
        isLock = getIntent().getBooleanExtra("isLock", false);
        // This overrides the isOpenMusicSwitch value that initMusicView set through
        // openMusicSwitchView, so in isLock mode playEvent starts without music.
        if(isLock){
            progressBar.setEnabled(true);
            isOpenMusicSwitch = false;
        }else{
            progressBar.setEnabled(false);
            isOpenMusicSwitch = true;
            backwardImg.setVisibility(View.GONE);
            forwardImg.setVisibility(View.GONE);

        }
        // If the file is missing, no path is set, onPrepared never fires and no music list is
        // requested, so nothing starts playing.
        if (FileUtil.fileExists(filePath))
        {
            mVideoView.setVideoPath(filePath);
            mVideoView.setOnPreparedListener(this);
            // Playback does not start here; every branch of the music-list request ends in
            // playEvent, either directly or after the user closes a prompt or the music panel.
            judgeMusicFileHaveDowned();
        }

    }
    @Override
    protected void onStart() {
        super.onStart();
        // This restores the position saved by the home-key receiver, once per home or lock event,
        // while there is still a video (it is null once the video has ended).
        if(isClickHomeKey && mVideoView != null){
            mVideoView.seekTo(currentVideoPosition);
            isClickHomeKey = false;
        }

    }

    /**
     * Toggles between playing and paused, keeping the overlays, the start button and the music in
     * step. Pausing shows the pause overlay and lets the start button resume. Starting forces
     * landscape, shows the controls and plays music only while isOpenMusicSwitch is true. It does
     * nothing once the video has completed.
     */
    private void playEvent(){
        if (mVideoView != null) {
            if(mVideoView.isPlaying()){
                isPlaying = false;
                mVideoView.pause();
                pauseLinear.setVisibility(View.VISIBLE);
                operateRelative.setVisibility(View.GONE);
                startImg.setClickable(true);
                mediaPlayManagerUtil.pause();
            }else{
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                isPlaying = true;
                mVideoView.start();
                pauseLinear.setVisibility(View.GONE);
                operateRelative.setVisibility(View.VISIBLE);
                startImg.setClickable(false);
                if(isOpenMusicSwitch){
                    mediaPlayManagerUtil.play();
                }
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Sent once per prepare. Each TIMER message starts a new polling thread in place of the
        // last one.
        handler.sendEmptyMessage(TIMER);
    }
    /**
     * 计算当前播放时间
     */
    private void calculateProgressTime() {
        // Interrupting the previous thread makes its sleep throw, so only one poller updates the
        // views.
        if (progressThread != null) {
            progressThread.interrupt();
        }
        // Every 500 ms the thread copies the duration and position into the seek bar and posts the
        // time text to the UI thread. For example, a position of 75400 ms gives 75 seconds to
        // getMinuteSecondStr.
        progressThread = new Thread() {
            @Override
            public void run() {
                try {
                    LogUtil.d(TAG , "progressBar isPlaying "+isPlaying);
                    // The loop has no exit condition. It ends when an exception is thrown: the
                    // interrupt from the next prepare or onDestroy stops sleep, and a null
                    // mVideoView after completion fails; the catch below then ends the thread.
                    while (true) {

                        progressBar.setMax(mVideoView.getDuration());
                        final int current = mVideoView.getCurrentPosition();
                        progressBar.setProgress(current);

                        LogUtil.d(TAG, "progressBar current " + current + "  "+current/1000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                viewTime.setText(  TimeUtil.getMinuteSecondStr(current / 1000));
                            }
                        });
                        sleep(500);
                    }
                }catch(Exception e) {
                    e.printStackTrace();
                }
            }
        };
        progressThread.start();
    }
    /**
     * Holds the current polling thread so the next prepare or onDestroy can interrupt it.
     */
    Thread progressThread;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location updates and the polling thread, releases the music player and
        // unregisters the receiver from onCreate.
        LocationUtil.getInstance().stopLocationClient();
        if (progressThread != null) {
            progressThread.interrupt();
        }
        mediaPlayManagerUtil.destory();
        unregisterReceiver(mHomeKeyEventReceiver);
    }
    /**
     * Only the first back event is routed to completeTrainEvent and returns true, which stops the
     * default back handling from closing the screen. Repeated back events and all other keys go to
     * the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret=true;
        if(keyCode== KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0){
            completeTrainEvent();
        }else {
            ret= super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * Builds the music panel: a music manager with no-op callbacks, the course's background-music
     * list, two volume bars, the music on/off switch and previous/next buttons. The adapter's
     * download callbacks are the point where a chosen track starts playing.
     */
    private void initMusicView(){
        mediaPlayManagerUtil = new MediaPlayManagerUtil(appContext);
        mediaPlayManagerUtil.setBackGroundMusicInterface(new MusicInterface() {
            @Override
            public void progress(int allTime, int progress) {

            }

            @Override
            public void nextMusic() {

            }

            @Override
            public void cancel() {

            }
        });
        musicView = (LinearLayout)findViewById(R.id.musicView);
        closeRelative = (RelativeLayout)findViewById(R.id.closeRelative);

        closeImage = (ImageView)findViewById(R.id.closeImage);
        guideSeekBar = (MySeekBar)findViewById(R.id.guideSeekBar);
        // Both bars get the same max and current value from AudioManagerUtil, and both call the
        // same setVoice, so they control one volume.
        guideSeekBar.setMax(AudioManagerUtil.getInstance().getAllVoice());
        guideSeekBar.setProgress(AudioManagerUtil.getInstance().getCurrentVoice());

        musicSeekBar = (MySeekBar)findViewById(R.id.musicSeekBar);
        musicSeekBar.setMax(AudioManagerUtil.getInstance().getAllVoice());
        musicSeekBar.setProgress(AudioManagerUtil.getInstance().getCurrentVoice());

        volDownImg = (ImageView)findViewById(R.id.volDownImg);
        volUpImg = (ImageView)findViewById(R.id.volUpImg);
        guideSwichOpenImg = (ImageView)findViewById(R.id.guideSwichOpenImg);
        guideSwichCloseImg = (ImageView)findViewById(R.id.guideSwichCloseImg);
        backgroundMusicOpenText = (TextView)findViewById(R.id.backgroundMusicOpenText);
        backgroundMusicCloseText = (TextView)findViewById(R.id.backgroundMusicCloseText);
        skipMusicLinear =  (LinearLayout)findViewById(R.id.skipMusicLinear);
        lastMusicImg = (ImageView)findViewById(R.id.lastMusicImg);
        musicNameText = (TextView)findViewById(R.id.musicNameText);
        nextMusicImg = (ImageView)findViewById(R.id.nextMusicImg);
        refreshView = (PullToRefreshView)findViewById(R.id.refreshView);
        refreshView.setContext(VideoViewPlayActivity.this);
        refreshView.setCourseId(courseId);
        refreshView.setAdapterType(CommonAdapter.BACKGROUND_MUSIC_LIST_MODULE, false);
        // This marks music as on while the views are built. onCreate then sets the flag again from
        // isLock.
        openMusicSwitchView();
        // The adapter reports a finished download through onSuccess and an already-present file
        // through isDowned. In both cases the adapter's current position becomes the base for
        // previous/next and the file starts playing.
        refreshView.getCommonAdapter().setMusicFileDownInterface(new MusicFileDownInterface() {
            @Override
            public void start() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(File file, String musicName) {
                currentMusicPosition = refreshView.getCommonAdapter().getCurrentPosition();
                startPlayMusic(file.getPath() , musicName);
            }

            @Override
            public void onFailure(String errorStr) {
                PromptUtil.showToastMessage(getString(R.string.down_fail), appContext,false);
            }

            @Override
            public void isDowned(int position, String path, String musicName) {
                currentMusicPosition = refreshView.getCommonAdapter().getCurrentPosition();
                startPlayMusic(path , musicName);
            }
        });
        refreshView.setOnlyRefresh();
        guideSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                AudioManagerUtil.getInstance().setVoice(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        musicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                AudioManagerUtil.getInstance().setVoice(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        lastMusicImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The step is undone in startPlayLastOrNextMusic when it finds no track to play.
                startPlayLastOrNextMusic(-1);
            }
        });
        nextMusicImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPlayLastOrNextMusic(1);
            }
        });
        // Switching music on resumes the manager and sets isOpenMusicSwitch, so later resumes
        // through playEvent include music. Switching it off pauses the manager and clears the
        // flag.
        guideSwichOpenImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(mediaPlayManagerUtil != null){
                    mediaPlayManagerUtil.play();
                }
                openMusicSwitchView();
            }
        });
        guideSwichCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mediaPlayManagerUtil != null){
                    mediaPlayManagerUtil.pause();
                }
                closeMusicSwitchView();
            }
        });
        // Closing the panel hides it and calls playEvent. Since the panel is opened with the video
        // paused or not yet started, this normally starts playback in landscape.
        closeRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                musicView.setVisibility(View.GONE);
                playEvent();
            }
        });
    }

    /**
     * The manager is created in initMusicView and released in onDestroy.
     */
    MediaPlayManagerUtil mediaPlayManagerUtil = null;
    /**
     * An index into the adapter's list, moved by previous/next and reset whenever a track is
     * chosen or found downloaded.
     */
    int currentMusicPosition = 0;
    /**
     * Any track that starts playing also switches music on, even in isLock mode, where music
     * started off.
     */
    private void startPlayMusic(String path ,String musicName){
        openMusicSwitchView();
        currentMusicName = musicName;
        musicNameText.setText(musicName);
        mediaPlayManagerUtil.playMusic(path);
        musicNameText.setText(currentMusicName);
    }

    /**
     * Moves the position by step and plays that track only if its file is already local; otherwise
     * the position is restored. With a 5-item list at position 4, step 1 gives 5, which is at
     * least the count, so the "last" toast shows and the position goes back to 4. From 0, step -1
     * gives the "first" toast.
     */
    private void startPlayLastOrNextMusic(int step) {
        currentMusicPosition += step;
        if(currentMusicPosition < 0 ){
             PromptUtil.showToastMessage(getString(R.string.music_is_first) ,appContext ,false);
            currentMusicPosition ++;
        }else if(currentMusicPosition >= refreshView.getCommonAdapter().getCount()){
            PromptUtil.showToastMessage(getString(R.string.music_is_last) ,appContext ,false);
            currentMusicPosition --;
        }else{
            Map<String,Object> map = refreshView.getCommonAdapter().getCurrentItem(currentMusicPosition);
            String musicDownloaderURL = map.get("musicDownloaderURL").toString();
            String musicTitle = map.get("musicTitle").toString();
            // The substring starts at the last slash and keeps it, so "x/y/track.mp3" yields
            // "/track.mp3", which is appended directly to the music directory path. The URL must
            // contain a slash.
            String fileNamePath = musicDownloaderURL.substring(musicDownloaderURL.lastIndexOf("/"));
            String localPath = Configuration.getMusicDirectoryPath() + fileNamePath;
            boolean isDowning = FileUtil.fileExists(localPath);
            // Only tracks already on disk can be switched to; others show a download hint and the
            // position stays on the playing track.
            if (isDowning) {
                startPlayMusic(localPath , musicTitle);
            } else {
                PromptUtil.showToastMessage(getString(R.string.please_down_file) ,appContext ,false);
                currentMusicPosition -= step;
            }
        }
    }

    /**
     * Marks the switch as on, enables the music volume bar, shows the skip buttons and sets
     * isOpenMusicSwitch.
     */
    private void openMusicSwitchView(){
        musicSeekBar.setSeek(true);
        guideSwichOpenImg.setImageResource(R.drawable.signup_icon_choose_pressed);
        guideSwichCloseImg.setImageResource(R.drawable.signup_icon_choose_normal);
        backgroundMusicOpenText.setVisibility(View.VISIBLE);
        skipMusicLinear.setVisibility(View.VISIBLE);
        backgroundMusicCloseText.setVisibility(View.GONE);
        isOpenMusicSwitch = true;
    }

    /**
     * The mirror of openMusicSwitchView: it disables the music bar, hides the skip buttons and
     * clears isOpenMusicSwitch.
     */
    private void closeMusicSwitchView(){
        musicSeekBar.setSeek(false);
        guideSwichOpenImg.setImageResource(R.drawable.signup_icon_choose_normal);
        guideSwichCloseImg.setImageResource(R.drawable.signup_icon_choose_pressed);
        backgroundMusicOpenText.setVisibility(View.GONE);
        skipMusicLinear.setVisibility(View.GONE);
        backgroundMusicCloseText.setVisibility(View.VISIBLE);
        isOpenMusicSwitch = false;
    }

    /**
     * Asks the server for this course's music list and picks the first track, in list order, whose
     * file is already in the music directory. A failed request starts the video without music.
     */
    private void judgeMusicFileHaveDowned(){
        new HttpRequestUtil(appContext, true).post(HttpConstant.PARAMS_MUSIC_LIST, HttpRequestParams.getBackgroundMusicListParams(courseId), true, false, new HttpRequestInterface() {
            @Override
            public void onError(String errorString) {
                playEvent();
            }

            @Override
            public void onSuccess(JSONObject result) {
                LogUtil.d(TAG , "onSuccess " + result.toString());
                JSONArray jsonArray = result.optJSONArray("musicList");
                List<Map<String, Object>> mapList = JsonUtil.getMapList(jsonArray);
                boolean isDowned = false;
                for(Map<String , Object> map : mapList){
                    String musicTitle = map.get("musicTitle").toString();
                    String musicDownloaderURL = map.get("musicDownloaderURL").toString();
                    String fileNamePath = musicDownloaderURL.substring(musicDownloaderURL.lastIndexOf("/"));
                    String localPath = Configuration.getMusicDirectoryPath() + fileNamePath;
                    boolean isDowning = FileUtil.fileExists(localPath);
                    if (isDowning) {
                        isDowned = true;
                        // Without isLock, the found track plays and becomes the previous/next
                        // base. With isLock, no music starts, but the video does.
                        if(!isLock){
                            // previous/next step from this track
                            currentMusicPosition = mapList.indexOf(map);
                            startPlayMusic(localPath , musicTitle);
                        }
                        playEvent();
                        // Only the first local track is used; the rest of the list is not checked.
                        break;
                    }else{
                        isDowned = false;
                    }
                }
                // If no track is downloaded and isLock is set, no prompt is shown and the video
                // starts without music.
                if(!isDowned){
                    if(isLock){
                        playEvent();
                    }else{
                        // Without isLock and with no local track, the user chooses. "Don't
                        // download" starts the video. "Go download" opens the music panel in
                        // portrait, and the video starts when that panel is closed.
                        showMessageHint(appContext  , true ,getString(R.string.please_down_music), getString(R.string.donot_down), getString(R.string.go_down) , new DialogClickInterface() {
                            @Override
                            public void cancel() {
                                playEvent();
                            }
                            @Override
                            public void ensure() {
                                startImg.setClickable(false);
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                musicView.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            }
            @Override
            public void onSuccess(String resultStr) {

            }
            @Override
            public void onSuccess(JSONArray resultJsonArray) {

            }
        });
    }

    /**
     * Shows the in-layout message panel in place of a Dialog window. The click listeners are set
     * again on every call, so only the latest callback pair fires. The text and its container both
     * trigger the same action, and each hides the panel before calling back. When isShowCanel is
     * false, cancelLinear is hidden. The context is only checked for null; all views come from
     * this activity.
     */
    public void showMessageHint(Context context , boolean isShowCanel , String message , String close , String ok , final DialogClickInterface dialogClickInterface) {
        if (context != null) {
            final RelativeLayout messageView = (RelativeLayout) VideoViewPlayActivity.this.findViewById(R.id.messageView);
            TextView dialogTitle = (TextView) VideoViewPlayActivity.this.findViewById(R.id.dialogTitle);
            TextView cancelText = (TextView) VideoViewPlayActivity.this.findViewById(R.id.cancelText);
            TextView okText = (TextView) VideoViewPlayActivity.this.findViewById(R.id.okText);
            LinearLayout cancelLinear = (LinearLayout)VideoViewPlayActivity.this.findViewById(R.id.cancelLinear);
            LinearLayout okLinear = (LinearLayout)VideoViewPlayActivity.this.findViewById(R.id.okLinear);
            if(isShowCanel){
                cancelLinear.setVisibility(View.VISIBLE);
            }else{
                cancelLinear.setVisibility(View.GONE);
            }
            if (messageView.getVisibility() == View.GONE) {
                messageView.setVisibility(View.VISIBLE);
            }
            dialogTitle.setText(message);
            cancelText.setText(close);
            okText.setText(ok);
            cancelLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    messageView.setVisibility(View.GONE);
                    dialogClickInterface.cancel();
                }
            });
            cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageView.setVisibility(View.GONE);
                    dialogClickInterface.cancel();
                }
            });
            okText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageView.setVisibility(View.GONE);
                    dialogClickInterface.ensure();
                }
            });
            okLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    messageView.setVisibility(View.GONE);
                    dialogClickInterface.ensure();
                }
            });
        }
    }

    /**
     * Shows the in-layout stop panel with the time in minutes and the calories divided by 1000.
     * For "90" seconds and "30" calories, it shows getMathRound of 1.5 and of 0.03. Its only
     * button hides the panel and calls ensure.
     */
    public void showFinishCourse(Context context,String trainTime , String trainFat ,final DialogClickInterface dialogClickInterface){
        final RelativeLayout stopCourseLinear = (RelativeLayout) findViewById(R.id.stopCourseLinear);
        TextView finishDayText = (TextView)findViewById(R.id.finishDayText);
        TextView finishConsumeText = (TextView)findViewById(R.id.finishConsumeText);
        Button ensureBtn = (Button)findViewById(R.id.ensureBtn);
        finishDayText.setText(StringUtil.getMathRound(Double.parseDouble(trainTime)/60));
        finishConsumeText.setText(StringUtil.getMathRound(Double.parseDouble(trainFat) / 1000));
        stopCourseLinear.setVisibility(View.VISIBLE);
        ensureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopCourseLinear.setVisibility(View.GONE);
                dialogClickInterface.ensure();
            }
        });
    }

    private void initSliderView(){
        sliderLinearLayout = (LinearLayout)findViewById(R.id.sliderLinearLayout);
        slider_layout = (SliderRelativeLayout) findViewById(R.id.slider_layout);
        getup_arrow = (ImageView) findViewById(R.id.getup_arrow);
        // The arrow's background must be an AnimationDrawable for this cast to succeed; the
        // animation runs for the life of the screen.
        AnimationDrawable anim = (AnimationDrawable) getup_arrow.getBackground();
        anim.start();
        // The slider layout gets this activity's handler; its MSG_UNLOCK closes the lock.
        slider_layout.setMainHandler(handler);
    }
    /**
     * Opening the lock shows the blocking overlay and the unlock slider and hides the controls.
     * From then on, touches on the video only keep the controls hidden.
     */
    private void setLockToOpen(){
        isLockImageOpen =  true;
        lockView.setVisibility(View.VISIBLE);
        lockImg.setImageResource(R.drawable.video_icon_lock);
        operateRelative.setVisibility(View.GONE);
        sliderLinearLayout.setVisibility(View.VISIBLE);
        PromptUtil.showToastMessage(getString(R.string.screen_lock) , appContext,false);
    }
    /**
     * Closing the lock hides the overlay and the slider. The controls stay hidden until the next
     * tap or resume.
     */
    private void setLockToClose(){

        isLockImageOpen = false;
        lockView.setVisibility(View.GONE);
        lockImg.setImageResource(R.drawable.video_icon_unlock);
        sliderLinearLayout.setVisibility(View.GONE);
    }
    /**
     * Both fields are written by the receiver below and read once in onStart, which seeks to the
     * saved position and clears the flag.
     */
    int currentVideoPosition = 0;
    boolean isClickHomeKey = false;
    /**
     * Listens for ACTION_CLOSE_SYSTEM_DIALOGS and reads its "reason" extra. The home key and the
     * screen lock both save the position and pause a playing video through playEvent, which pauses
     * the music too. The recent-apps reason does nothing.
     */
    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_LOCK =  "lock";
        String SYSTEM_HOME_KEY_LONG = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason,SYSTEM_HOME_KEY) || TextUtils.equals(reason,SYSTEM_LOCK)) {
                    //表示按了home键,程序到了后台
                    isClickHomeKey = true;
                    if(mVideoView!=null) {
                        // The position is saved even when the video is already paused, so onStart
                        // always seeks back to where the user left.
                        currentVideoPosition = mVideoView.getCurrentPosition();
                        if (mVideoView.isPlaying()) {
                            playEvent();
                        }
                    }
                }
                else if(TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)){
                    //表示长按home键,显示最近使用的程序列表
                }
            }
        }
    };
}
