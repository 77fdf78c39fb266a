/*
 * Shows one course's details from the server and lets a logged-in, activated user join it. When
 * the user starts the course, it asks for a training mode, downloads that mode's video unless the
 * file is already on disk, and opens the player. The detail reply is kept in courseDetailJson, and
 * every later step reads from it: join and lock checks, share text, video links, player extras and
 * the training counter. Until that reply arrives, taps on join or start only send the request
 * again. Account state is refreshed by a token login (pullDate) on every resume and whenever a tap
 * finds the account inactive. Mode choices and share results reach the main thread as Handler
 * messages, and an EventBus status of 1000 raises the shown training count.
 */
package com.example.iTaiChiAndroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.iTaiChiAndroid.BaseActivity;
import com.example.iTaiChiAndroid.MyApplication;
import com.example.iTaiChiAndroid.R;
import com.example.iTaiChiAndroid.base.common.Configuration;
import com.example.iTaiChiAndroid.base.http.HttpConstant;
import com.example.iTaiChiAndroid.base.http.HttpRequestInterface;
import com.example.iTaiChiAndroid.base.http.HttpRequestParams;
import com.example.iTaiChiAndroid.base.http.HttpRequestUtil;
import com.example.iTaiChiAndroid.base.util.ConversionUtil;
import com.example.iTaiChiAndroid.base.util.DbManagerUtil;
import com.example.iTaiChiAndroid.base.util.FileUtil;
import com.example.iTaiChiAndroid.base.util.LogUtil;
import com.example.iTaiChiAndroid.base.util.PromptUtil;
import com.example.iTaiChiAndroid.base.util.SharePreferenceUtil;
import com.example.iTaiChiAndroid.base.util.StringUtil;
import com.example.iTaiChiAndroid.base.util.XUtilsDownFileUtil;
import com.example.iTaiChiAndroid.data.remote.HttpMethod;
import com.example.iTaiChiAndroid.data.remote.MyResponse;
import com.example.iTaiChiAndroid.data.remote.MyService;
import com.example.iTaiChiAndroid.entity.User;
import com.example.iTaiChiAndroid.interfaces.CourseTrainModelInterface;
import com.example.iTaiChiAndroid.interfaces.DialogClickInterface;
import com.example.iTaiChiAndroid.interfaces.FileDownInterface;
import com.example.iTaiChiAndroid.interfaces.HttpInterface;
import com.example.iTaiChiAndroid.interfaces.SharePlatformInterface;
import com.example.iTaiChiAndroid.module.login.LoginActivity;
import com.example.iTaiChiAndroid.module.my.MyEmailSettingActivity;
import com.example.iTaiChiAndroid.view.RoundedImageView;
import com.lidroid.xutils.exception.DbException;
import com.orhanobut.hawk.Hawk;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 课程详情
 */
public class CourseDetailActivity extends BaseActivity {
    Button joinBtn;
    Button startBtn;
    TextView joinedNumText;
    LinearLayout downLinear;
    LinearLayout joinLinear;
    ProgressBar progressBar;
    TextView trainTimeText;
    RoundedImageView courseView;
    TextView courseNameText;
    TextView courseInfo;
    TextView courseDegree;
    TextView coursePart;
    TextView courseTime;
    TextView courseFat;
    TextView courseNum;
    TextView hotModuleText;
    TextView downText;
    /**
     * Null until the detail request succeeds. The click handlers check it, and the share button
     * stays disabled until then. joinSuccess, downFileEvent, skipViewPlay and onEventMainThread
     * read it directly and expect it to be set.
     */
    JSONObject courseDetailJson;
    /**
     * Filled in onCreate from the launching intent. Every use calls toString on its "courseId"
     * entry, so that key must be present.
     */
    Map<String, Object> mapData = null;
    /**
     * True from the first progress callback until the download succeeds or fails. While it is
     * true, finishView asks before leaving.
     */
    boolean isDownFile = false;
    /**
     * Local target of the latest download. It is also the file deleted when the user leaves
     * mid-download.
     */
    String videoPath = "";

    /**
     * Created with the no-argument constructor while the activity is being built, so messages run
     * on the main thread. Share results (1 and 2) and the chosen mode (3) reach the UI through it.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    PromptUtil.showToastMessage(getString(R.string.share_success), appContext, false);
                    break;
                case 2:
                    PromptUtil.showToastMessage(getString(R.string.share_fail), appContext, false);
                    break;
                case 3:
                    // obj carries the mode chosen in startEvent as a boxed Integer.
                    downFileEvent((Integer)msg.obj);
                    break;
            }
        }
    };
    /**
     * Built anew on each pullDate call from the shared HttpMethod's Retrofit instance.
     */
    MyService myService;
    /**
     * Last user read from Hawk or returned by the token login.
     */
    User user;
    /** The token refreshes still running; unsubscribed in onDestroy. */
    CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Binds the views and routes the join button, start button and download row to onClick.
     */
    @Override
    protected void initView() {
        courseView = (RoundedImageView)findViewById(R.id.courseView);
        courseNameText = (TextView)findViewById(R.id.courseName);
        courseInfo = (TextView)findViewById(R.id.courseInfo);
        courseDegree = (TextView)findViewById(R.id.courseDegree);
        coursePart = (TextView)findViewById(R.id.coursePart);
        courseTime = (TextView)findViewById(R.id.courseTime);
        courseFat = (TextView)findViewById(R.id.courseFat);
        courseNum = (TextView)findViewById(R.id.courseNum);
        hotModuleText = (TextView)findViewById(R.id.hotModuleText);
        downText = (TextView)findViewById(R.id.downText);
        trainTimeText = (TextView)findViewById(R.id.trainTimeText);
        joinBtn = (Button)findViewById(R.id.joinBtn);
        joinedNumText = (TextView)findViewById(R.id.joinedNumText);
        downLinear = (LinearLayout)findViewById(R.id.downLinear);
        joinLinear = (LinearLayout)findViewById(R.id.joinLinear);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        startBtn = (Button)findViewById(R.id.startBtn);
        // Re-enabled only when the detail request ends, on success or on error. A tap on start
        // during loading does nothing.
        startBtn.setClickable(false);
        joinBtn.setOnClickListener(this);
        startBtn.setOnClickListener(this);
        downLinear.setOnClickListener(this);
    }

    /**
     * Both buttons pass the same gates in order: logged in, activated, details loaded. Each
     * failing gate shows a prompt or starts a request and ends this tap, so the user has to tap
     * again afterwards.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.joinBtn:
                // Not logged in: a two-button dialog whose OK opens the login screen.
                if(!SharePreferenceUtil.getInstance().userIsLogin()){
                    PromptUtil.showMessageHint(appContext, getString(R.string.please_login), getString(R.string.cancel),
                            getString(R.string.ok), new DialogClickInterface() {
                                @Override
                                public void ensure() {
                                    startActivity(new Intent(appContext, LoginActivity.class));
                                }
                                @Override
                                public void cancel() {
                                }
                            });
                    return;
                }
                // The stored flag may be stale, so the account is refreshed first and the flag is
                // checked again in the callback. The activation dialog appears only if it is still
                // false.
                if(!SharePreferenceUtil.getInstance().userIsActive()) {
                    pullDate(new HttpInterface() {
                        @Override
                        public void onCompete() {
                            if (!SharePreferenceUtil.getInstance().userIsActive()) {
                                PromptUtil.showMessageHint(appContext, getString(R.string.activate_account_hint),
                                        getString(R.string.cancel), getString(R.string.ok), new DialogClickInterface() {
                                            @Override
                                            public void ensure() {
                                                startActivity(new Intent(appContext, MyEmailSettingActivity.class));
                                            }

                                            @Override
                                            public void cancel() {
                                            }
                                        });
                            }
                        }
                    });
                    return;
                }
                // Without the details (their request failed) the tap asks for them again.
                if (courseDetailJson == null) {
                    // A missing "courseId" entry throws here, as in onCreate.
                    getCourseDetailData(mapData.get("courseId").toString());
                    return;
                }
                // Decided from the cached reply: "1" re-applies the joined layout, anything else,
                // including a missing key, sends a join request.
                String isJoin = courseDetailJson.optString("isJoin");
                if("1".equals(isJoin)){
                    //已参训
                    joinSuccess();
                }else{
                    //参加课程
                    joinEvent(mapData.get("courseId").toString());
                }
                break;
            // Start follows the same gates as join, then checks the lock flag.
            case R.id.startBtn:
                if(!SharePreferenceUtil.getInstance().userIsLogin()){
                    PromptUtil.showMessageHint(appContext, getString(R.string.please_login), getString(R.string.cancel),
                            getString(R.string.ok), new DialogClickInterface() {
                                @Override
                                public void ensure() {
                                    startActivity(new Intent(appContext, LoginActivity.class));
                                }
                                @Override
                                public void cancel() {
                                }
                            });
                    return;
                }
                // As under joinBtn, an inactive account is re-read and this click ends here.
                if(!SharePreferenceUtil.getInstance().userIsActive()) {
                    pullDate(new HttpInterface() {
                        @Override
                        public void onCompete() {
                            if (!SharePreferenceUtil.getInstance().userIsActive()) {
                                PromptUtil.showMessageHint(appContext, getString(R.string.activate_account_hint),
                                        getString(R.string.cancel), getString(R.string.ok), new DialogClickInterface() {
                                            @Override
                                            public void ensure() {
                                                startActivity(new Intent(appContext, MyEmailSettingActivity.class));
                                            }

                                            @Override
                                            public void cancel() {
                                            }
                                        });
                            }
                        }
                    });
                    return;
                }
                if (courseDetailJson == null) {
                    getCourseDetailData(mapData.get("courseId").toString());
                    return;
                }
                String isLocked = courseDetailJson.optString("isLocked");
                // A locked course gets a one-button dialog whose OK closes this screen.
                if("1".equals(isLocked)){
                    //课程被锁定不能上课
                    PromptUtil.showMessageSingleHint(appContext, getString(R.string.lock_course_hint), getString(R.string.ok), new DialogClickInterface() {
                        @Override
                        public void ensure() {
                            finish();
                        }
                        @Override
                        public void cancel() {
                        }
                    });
                    return;
                }
                //开始上课(下载课程在线播放视频)
                startEvent();
                break;
        }
    }

    /**
     * Registers with EventBus before anything else, so count events can arrive while the details
     * load. The detail request is sent as soon as the intent data is read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setChildContentView(R.layout.activity_course_detail, true, getString(R.string.course_detail));
        mapData = getIntentMapData();
        getCourseDetailData(mapData.get("courseId").toString());
        setBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishView();
            }
        });
        // The share button stays disabled until the detail reply enables it, because shareEvent
        // reads courseDetailJson without a check.
        setEnsureButtonIsClick(false);
        setEnsureClick(R.drawable.add_icon_share, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareEvent();
            }
        });
    }

    /**
     * 分享事件
     */
    private void shareEvent(){
        //显示分享平台
        String titleName = courseDetailJson.optString("courseName")+"\n"+
                courseDetailJson.optString("courseDescription");
        // The share text is the course name and description separated by a newline. The platform
        // choice is ignored. Success or failure is posted to the handler, which shows the matching
        // toast on the main thread.
        PromptUtil.showSharePlatform(appContext, 4, titleName, "", "http://www.course-share.example", new SharePlatformInterface() {
            @Override
            public void shareType(int type) {
            }
            @Override
            public void onSuccess() {
                handler.sendEmptyMessage(1);
            }
            @Override
            public void onFail() {
                handler.sendEmptyMessage(2);
            }
        });
    }

    /**
     * 获取课程详情
     * @param courseID
     */
    private void getCourseDetailData(String courseID){
        // The reply arrives through one of three onSuccess overloads. Only the JSONObject form
        // fills the page; the string and array forms are ignored.
        HttpRequestUtil httpRequestUtil = new HttpRequestUtil(appContext, true);
        httpRequestUtil.post(HttpConstant.PARAMS_COURSE_DETAIL, HttpRequestParams.getCourseDetailParams(courseID),
                true, false, new HttpRequestInterface() {
                    @Override
                    public void onSuccess(String resultStr) {

                    }

                    @Override
                    public void onSuccess(JSONObject result) {
                        LogUtil.d(TAG, "onSuccess " + result.toString());
                        // Enables start and share only now that courseDetailJson is about to hold
                        // the reply.
                        startBtn.setClickable(true);
                        setEnsureButtonIsClick(true);
                        courseDetailJson = result;
                        String courseName = result.optString("courseName");
                        setContentToTextView(courseNameText, courseName);
                        String courseDescription = result.optString("courseDescription");
                        // The short line cuts descriptions over 15 characters: a 20-character text
                        // shows its first 15 characters plus "...". The hot-module text below
                        // shows it in full.
                        setContentToTextView(courseInfo, courseDescription.length() > 15 ?
                                courseDescription.substring(0, 15)+"..." : courseDescription);

                        setContentToTextView(hotModuleText, courseDescription);
                        String courseDifficulty = result.optString("courseDifficulty");
                        setContentToTextView(courseDegree, String.format(getString(R.string.course_degree),
                                ConversionUtil.formatCourseTypeId(appContext, courseDifficulty)));
                        String courseEffect = result.optString("courseEffect");
                        setContentToTextView(coursePart,
                                String.format(getString(R.string.course_part),
                                        ConversionUtil.formatPositionType(appContext, courseEffect)));
                        String courseDuration = result.optString("courseDuration");
                        // The duration is divided by 60 before rounding. For example, "1800" gives
                        // 30.0 before getMathRound. optString returns "" for a missing key, and
                        // parseDouble throws on that.
                        setContentToTextView(courseTime, StringUtil.getMathRound(
                                Double.parseDouble(courseDuration)/60)+getString(R.string.minute_num));
                        String courseConsumeCalories = result.optString("courseConsumeCalories");
                        // Calories are divided by 1000 before rounding: "250000" gives 250.0. An
                        // empty or non-numeric value throws, as with the duration.
                        setContentToTextView(courseFat, StringUtil.getMathRound(Double.parseDouble(courseConsumeCalories)/1000)+
                                getString(R.string.fat_num));
                        String courseNumberParticipant = result.optString("courseNumberParticipant");
                        setContentToTextView(courseNum, String.format(getString(R.string.joining_train), courseNumberParticipant));
                        String isLocked = result.optString("isLocked");
                        String courseBackgroundImage = result.optString("courseBackgroundImage");
                        MyApplication.getInstance().display(courseView, courseBackgroundImage);
                        //是否可兑换
                        String canRedeem = result.optString("canRedeem");
                        String courseCostPoints = result.optString("courseCostPoints");
                        String courseCostMoney = result.optString("courseCostMoney");
                        String courseVedioDownloadURL = result.optString("courseVedioDownloadURL");
                        String courseTeachingVedioDownloadURL = result.optString("courseTeachingVedioDownloadURL");
                        String trainTimes = result.optString("trainTimes");
                        // The unjoined layout is set first: join row shown, joined text hidden.
                        // joinSuccess swaps them when isJoin is "1".
                        joinLinear.setVisibility(View.VISIBLE);
                        joinedNumText.setVisibility(View.GONE);
                        String isJoin = courseDetailJson.optString("isJoin");
                        if("1".equals(isJoin)) {
                            joinSuccess();
                        }
                    }
                    @Override
                    public void onSuccess(JSONArray resultJsonArray) {
                    }
                    @Override
                    public void onError(String errorString) {
                        // Only the start button is re-enabled. courseDetailJson stays null, so the
                        // next tap on join or start sends the request again.
                        startBtn.setClickable(true);
                    }
                });
    }

    /**
     * 参加课程
     * @param courseID
     */
    private void joinEvent(String courseID){
        HttpRequestUtil httpRequestUtil = new HttpRequestUtil(appContext, true);
        // The join request takes the detail call's parameters. A join only counts as done
        // when the reply arrives as a JSONArray; an object reply is just logged.
        httpRequestUtil.post(HttpConstant.PARAMS_JOIN_COURSE, HttpRequestParams.getCourseDetailParams(courseID), true, true, new HttpRequestInterface() {
            @Override
            public void onSuccess(String resultStr) {

            }
            @Override
            public void onSuccess(JSONObject result) {
                LogUtil.d(TAG, "onSuccess "+result.toString());
            }
            @Override
            public void onSuccess(JSONArray resultJsonArray) {
                // The array's contents are not read; any array reply switches the page to the
                // joined state.
                joinSuccess();
            }
            @Override
            public void onError(String errorString) {
            }
        });
    }

    /**
     * 参加成功
     */
    private void joinSuccess(){
        // Reached from the detail reply, a join reply or a tap when already joined. Each call
        // re-installs the "more" button listener.
        joinLinear.setVisibility(View.GONE);
        joinedNumText.setVisibility(View.VISIBLE);
        // Shows the trainTimes value from the cached reply. onEventMainThread later raises that
        // value in place.
        setContentToTextView(joinedNumText, String.format(getString(R.string.joined_train),
                courseDetailJson.optString("trainTimes")));
        startBtn.setVisibility(View.VISIBLE);
        setOtherClick(R.drawable.add_icon_more, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In the "more" menu, ensure leads to a second confirmation whose OK only closes
                // this screen. Cancel opens the background-music list for this course.
                PromptUtil.showQuitCourseSelect(appContext, new DialogClickInterface() {
                    @Override
                    public void ensure() {
                        PromptUtil.showQuitCourse(appContext, new DialogClickInterface() {
                            @Override
                            public void ensure() {
                                finish();
                            }

                            @Override
                            public void cancel() {
                            }
                        });
                    }

                    @Override
                    public void cancel() {
                        try {
                            // A DbException is printed and ignored, and the music screen still
                            // opens.
                            DbManagerUtil.getInstance().selectData();
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        String courseId = mapData.get("courseId").toString();
                        Intent intent = new Intent(appContext, BackGroundMusicActivity.class);
                        intent.putExtra("musicListType", 1);
                        intent.putExtra("courseId", courseId);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    /**
     * 点击开始上课
     */
    private void startEvent(){
        //选择模式
        PromptUtil.showCourseTrainSelectMessage(appContext, null, new CourseTrainModelInterface() {
            @Override
            public void selectedMode(int modelType) {
                // The chosen mode is sent as message 3 and handled 200 ms later on the main thread
                // by downFileEvent.
                Message message = new Message();
                message.what = 3;
                message.obj = modelType;
                handler.sendMessageDelayed(message, 200);
            }
        });
    }

    /**
     * Set by the last mode chosen and handed to the player as the "isLock" extra.
     */
    boolean isLock = false;
    private void downFileEvent(int modelType){
        String videoUrl;
        // Mode 0 takes the course video. Every other mode value takes the teaching video and sets
        // isLock.
        if(modelType == 0 ){
            isLock = false;
            //视频
            videoUrl = courseDetailJson.optString("courseVedioDownloadURL");
        }else{
            //教程
            isLock = true;
            videoUrl = courseDetailJson.optString("courseTeachingVedioDownloadURL");
        }
        // The local name is the URL's last segment with its leading slash. "…/a/lesson.mp4"
        // becomes the install directory plus "/lesson.mp4". Two URLs ending in the same name share
        // one local file. A mode without a video (no "/" in its link) fails like a download.
        if (videoUrl.lastIndexOf("/") < 0) {
            PromptUtil.showToastMessage(getString(R.string.down_fail), appContext, false);
            return;
        }
        videoPath = Configuration.getInstallDirectoryPath() +
                videoUrl.substring(videoUrl.lastIndexOf("/"));
        // An existing file is played without downloading again. The downloader writes to
        // videoPath.part and renames it only once whole, so a file at this path is complete.
        if (FileUtil.fileExists(videoPath)){
            skipViewPlay(videoPath);

        }else{
            // Only reached when no file exists at videoPath. The callbacks update the download row
            // and re-enable the controls when the download ends.
            XUtilsDownFileUtil.getInstance().downFile(videoUrl, videoPath, new FileDownInterface() {
                @Override
                public void start() {
                    // Hides start and disables both controls, so a second download cannot begin
                    // while this one runs.
                    startBtn.setVisibility(View.GONE);
                    downLinear.setVisibility(View.VISIBLE);
                    downText.setText(getString(R.string.downing));
                    progressBar.setVisibility(View.VISIBLE);
                    startBtn.setClickable(false);
                    downLinear.setClickable(false);
                }
                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    isDownFile = true;
                    // Both values are divided by 1000 before the int cast. A total of 50,000,000
                    // and a current of 12,500,000 give a max of 50,000 and progress of 12,500,
                    // which keeps large sizes within int range.
                    progressBar.setMax((int) (total/1000));
                    progressBar.setProgress((int) (current/1000));
                }
                @Override
                public void onSuccess(File t) {
                    // Plays the path the downloader reports for the finished file.
                    isDownFile = false;
                    String filePath = t.getAbsolutePath();
                    startBtn.setClickable(true);
                    skipViewPlay(filePath);
                    downLinear.setClickable(true);
                    downLinear.setVisibility(View.GONE);
                    startBtn.setVisibility(View.VISIBLE);
                }
                @Override
                public void onFailure(String strMsg) {
                    // Restores the start button, hides the download row and progress bar, and
                    // shows the downloader's own message as a toast.
                    isDownFile = false;
                    startBtn.setClickable(true);
                    downLinear.setClickable(true);
                    downLinear.setVisibility(View.GONE);
                    startBtn.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    PromptUtil.showToastMessage(strMsg, appContext, false);
                }
            });
        }
    }

    /**
     * 跳转视屏播放页面
     * @param filePath
     */
    private void skipViewPlay(String filePath){
        // Resets the download UI first, so the start button is showing when the user comes back
        // from the player.
        downLinear.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        startBtn.setVisibility(View.VISIBLE);
        Intent intent = new Intent(appContext, VideoViewPlayActivity.class);
        intent.putExtra("filePath", filePath);
        intent.putExtra("isLock", isLock);
        intent.putExtra("courseId", mapData.get("courseId").toString());
        // The course values are passed as the raw strings from the cached reply, not the rounded
        // figures shown on this page.
        intent.putExtra("courseConsumeCalories", courseDetailJson.optString("courseConsumeCalories"));
        intent.putExtra("courseDuration", courseDetailJson.optString("courseDuration"));
        intent.putExtra("courseName", courseDetailJson.optString("courseName"));
        intent.putExtra("courseCostPoints", courseDetailJson.optString("courseCostPoints"));
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the EventBus subscriber added in onCreate, cancels any running download, and
        // drops pending token refreshes so none of their callbacks reach this destroyed screen.
        super.onDestroy();
        //解除注册
        EventBus.getDefault().unregister(this);
        XUtilsDownFileUtil.getInstance().cancelFileDown();
        subscriptions.unsubscribe();
    }

    /**
     * 增加参训人数
     * @param status
     */
    public void onEventMainThread(Integer status){
        // Only status 1000 is handled. It keeps the raised trainTimes in courseDetailJson, so each
        // event raises it once more. An empty trainTimes makes parseInt throw.
        switch (status){
            case 1000:
                // A missing trainTimes key makes optString return "", which parseInt rejects.
                int trainTimes = Integer.parseInt(courseDetailJson.optString("trainTimes"));
                trainTimes = trainTimes+1;
                String trainTimesStr = String.valueOf(trainTimes);
                try {
                    courseDetailJson.put("trainTimes", trainTimesStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only the joined text is updated. The join row stays as it was.
                setContentToTextView(joinedNumText, String.format(getString(R.string.joined_train), trainTimesStr));
                break;
        }
    }

    private void finishView(){
        // During a download, leaving needs confirmation. Exiting cancels the download in
        // onDestroy, which removes its partial file; the delete covers a file that was
        // completed just before the tap.
        if(isDownFile){
            // The two-button dialog keeps the user here on cancel. Exit deletes videoPath and
            // finishes.
            PromptUtil.showMessageHint(appContext, getString(R.string.file_is_downing_hint), getString(R.string.cancel),
                    getString(R.string.exit), new DialogClickInterface() {
                        @Override
                        public void ensure() {
                            FileUtil.deleteFile(videoPath);
                            finish();
                        }
                        @Override
                        public void cancel() {
                        }
                    });
        }else{
            // No download is running, so the screen closes at once.
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press, with repeat count 0, goes through finishView and is consumed.
        // Repeated back events and all other keys fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finishView();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 从服务器拉取token 数据
     */
    private void pullDate(final HttpInterface httpInterface){
        // With no stored user, the callback runs at once on the calling thread and no request is
        // made.
        user = Hawk.get("userInfo");
        if (user == null)
            httpInterface.onCompete();
        else {
            // The uid and token are set on the shared HttpMethod before the service is created, so
            // the login request uses this user's credentials.
            HttpMethod.getInstance(CourseDetailActivity.this).setuId(user.getuId());
            HttpMethod.getInstance(CourseDetailActivity.this).setToken(user.getToken());
            HttpMethod.getInstance(CourseDetailActivity.this).haveToken();
            myService = HttpMethod.getInstance(CourseDetailActivity.this).getRetrofit().create(MyService.class);
            // The request runs on the io scheduler and its callbacks on the main thread. The
            // subscription is kept so onDestroy can cancel it.
            subscriptions.add(myService.loginwithToken()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<MyResponse<User>>() {
                        @Override
                        public void onCompleted() {httpInterface.onCompete();}

                        @Override
                        public void onError(Throwable e) {httpInterface.onCompete();}
                        @Override
                        public void onNext(MyResponse<User> userMyResponse) {
                            // The refreshed user replaces the stored "userInfo" entry, so later
                            // reads see the new token and state.
                            user = userMyResponse.getData().getJavaBean();
                            // onCompleted follows and calls back once
                            Hawk.put("userInfo",user);
                        }
                    }));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the stored user each time the screen comes to the front. The empty callback
        // means this refresh changes nothing on the page itself.
        pullDate(new HttpInterface() {
            @Override
            public void onCompete() {

            }
        });
    }
}
