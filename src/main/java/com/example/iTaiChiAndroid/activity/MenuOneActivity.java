/*
 * Home tab screen: it shows the user's training totals, a week chart, "my training" and "basic
 * training" lists, and course-list rows whose courseTypeId is "1". onCreate registers with
 * EventBus, then either draws a placeholder chart for logged-out users or calls getData, and
 * always calls getCourseListData. Both requests fill the views from their JSONObject callbacks. An
 * EventBus status of 100 repeats both requests, so fillChartData clears the chart before redrawing
 * it. onResume refreshes the greeting on every return, and onDestroy unregisters the EventBus
 * subscription made in onCreate.
 */
package com.example.iTaiChiAndroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.iTaiChiAndroid.BaseActivity;
import com.example.iTaiChiAndroid.R;
import com.example.iTaiChiAndroid.adapter.CommonAdapter;
import com.example.iTaiChiAndroid.base.common.SerializableMap;
import com.example.iTaiChiAndroid.base.http.HttpConstant;
import com.example.iTaiChiAndroid.base.http.HttpRequestInterface;
import com.example.iTaiChiAndroid.base.http.HttpRequestUtil;
import com.example.iTaiChiAndroid.base.util.JsonUtil;
import com.example.iTaiChiAndroid.base.util.LogUtil;
import com.example.iTaiChiAndroid.base.util.PromptUtil;
import com.example.iTaiChiAndroid.base.util.SharePreferenceUtil;
import com.example.iTaiChiAndroid.base.util.StringUtil;
import com.example.iTaiChiAndroid.base.util.TimeUtil;
import com.example.iTaiChiAndroid.interfaces.DialogClickInterface;
import com.example.iTaiChiAndroid.module.login.LoginActivity;
import com.example.iTaiChiAndroid.view.SimpleLineChartView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  app的第一个界面
 */
public class MenuOneActivity extends BaseActivity {

    //CommonAdapter类 展示我的训练内容
    CommonAdapter myTrainAdapter;
    //CommonAdapter类 展示基础训练内容
    CommonAdapter basicTrainAdapter;
    //CommonAdapter类 展示开始训练内容
    CommonAdapter beginTrainAdapter;

    //更多按钮图片
    ImageView moreImg;
    //训练累积总时长
    TextView trainAllTime;
    //完成训练次数
    TextView finishTimeText;
    //完成训练天数
    TextView finishDayText;
    //消耗卡路里
    TextView finishConsumeText;
    //无数据提示
    TextView noDataText;

    //我的训练的外层布局
    LinearLayout myTrainLinear;
    //我的训练的内容
    ListView myTrainListView;

    //基础训练的外层布局
    LinearLayout basisTrainLinear;
    //基础训练的内容
    ListView basisTrainListView;

    //开始训练的内容
    ListView beginTrainListView;

    //图表布局
    LinearLayout chartLinear;
    //增加课程的布局
    LinearLayout addCourseLinear;

    //用户的昵称和级别布局
    LinearLayout loginNameLinear;
    //用户的昵称
    TextView loginName;
    //用户的等级
    TextView loginGrade;

    //更多布局
    RelativeLayout moreRelative;
    //欢迎布局
    RelativeLayout welcomeRelative;

    /*
    绑定控件
     */
    @Override
    protected void initView() {
        //我的训练、基础训练和开始训练的适配器
        myTrainAdapter = new CommonAdapter(appContext,CommonAdapter.HOMEPAGE_MY_TRAIN_MODULE);
        // Each list gets its own adapter mode. The begin-training adapter reuses the course-list
        // mode with the home-page flag set.
        basicTrainAdapter = new CommonAdapter(appContext,CommonAdapter.HOMEPAGE_BASIC_TRAIN_MODULE);
        beginTrainAdapter=new CommonAdapter(appContext,CommonAdapter.COURSE_LIST_MODULE);
        beginTrainAdapter.setFromHomePage(true);
        moreImg=(ImageView)findViewById(R.id.moreImg);
        trainAllTime=(TextView)findViewById(R.id.trainAllTime);
        finishTimeText=(TextView)findViewById(R.id.finishTimeText);
        finishDayText=(TextView)findViewById(R.id.finishDayText);
        finishConsumeText=(TextView)findViewById(R.id.finishConsumeText);
        noDataText=(TextView)findViewById(R.id.noDataText);

        myTrainLinear=(LinearLayout)findViewById(R.id.myTrainLinear);
        myTrainListView=(ListView)findViewById(R.id.myTrainListView);

        basisTrainLinear=(LinearLayout)findViewById(R.id.basisTrainLinear);
        basisTrainListView=(ListView)findViewById(R.id.basisTrainListView);

        beginTrainListView=(ListView)findViewById(R.id.beginTrainListView);

        chartLinear=(LinearLayout)findViewById(R.id.chartLinear);

        loginNameLinear=(LinearLayout)findViewById(R.id.loginNameLinear);
        addCourseLinear=(LinearLayout)findViewById(R.id.addCourseLinear);
        loginName=(TextView)findViewById(R.id.loginName);
        loginGrade=(TextView)findViewById(R.id.loginGrade);

        moreRelative=(RelativeLayout)findViewById(R.id.moreRelative);
        welcomeRelative=(RelativeLayout)findViewById(R.id.welcomeRelative);


        // The activity itself is the click listener for these four views, and onClick below tells
        // them apart by id.
        moreRelative.setOnClickListener(this);
        welcomeRelative.setOnClickListener(this);
        moreImg.setOnClickListener(this);
        addCourseLinear.setOnClickListener(this);

        //绑定适配器
        myTrainListView.setAdapter(myTrainAdapter);
        basisTrainListView.setAdapter(basicTrainAdapter);
        beginTrainListView.setAdapter(beginTrainAdapter);

        //我的训练点击响应
        myTrainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each click wraps the clicked row's map in a SerializableMap so it can be passed
                // as the "map" extra to CourseDetailActivity.
                Map<String,Object> map=myTrainAdapter.getCurrentItem(position);
                SerializableMap serializableMap = new SerializableMap();
                serializableMap.setMap(map);
                // The intent field is not declared in this class; it is assigned here and then
                // started.
                intent=new Intent(appContext,CourseDetailActivity.class);
                intent.putExtra("map",serializableMap);
                startActivity(intent);
            }
        });

        //基础训练点击响应
        basisTrainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String,Object> map=basicTrainAdapter.getCurrentItem(position);
                SerializableMap serializableMap = new SerializableMap();
                serializableMap.setMap(map);
                intent=new Intent(appContext, CourseDetailActivity.class);
                intent.putExtra("map",serializableMap);
                startActivity(intent);
            }
        });

        //查看开始训练内容点击响应
        beginTrainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String,Object> map=beginTrainAdapter.getCurrentItem(position);
                SerializableMap serializableMap = new SerializableMap();
                serializableMap.setMap(map);
                // This listener uses a local Intent instead of the shared intent field used by the
                // other two listeners.
                Intent intentTo=new Intent(appContext, CourseDetailActivity.class);
                intentTo.putExtra("map",serializableMap);
                startActivity(intentTo);
            }
        });
    }

    /*
       绑定事件
    */
    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the switch adds the handling for this
        // screen.
        super.onClick(v);
        switch (v.getId()){
            // moreRelative falls through to moreImg, so both open training history for a logged-in
            // user. Otherwise they ask the user to log in, and only "ok" opens LoginActivity.
            case R.id.moreRelative:
            case R.id.moreImg:
                if(!SharePreferenceUtil.getInstance().userIsLogin()){
                    //用户未登录，提示登录
                    PromptUtil.showMessageHint(appContext,getString(R.string.please_login),getString(R.string.cancel), getString(R.string.ok),new DialogClickInterface() {
                        @Override
                        public void cancel() {

                        }

                        @Override
                        public void ensure() {
                            startActivity(new Intent(appContext,LoginActivity.class));
                        }
                    });
                }else {
                    //用户已经登录，跳转到训练历史界面
                    startActivity(new Intent(appContext, TrainHistoryActivity.class));
                }
                break;
            case R.id.welcomeRelative:
                // The welcome area opens WebActivity with the integer extra "type" set to 4.
                intent = new Intent(appContext, WebActivity.class);
                intent.putExtra("type", 4);
                startActivity(intent);

                break;
            case R.id.addCourseLinear:
                startActivity(new Intent(appContext, AddCourseActivity.class));
                break;
        }
    }

    /*
     初始化程序
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before any request is sent, and onDestroy undoes it.
        EventBus.getDefault().register(this);
        setChildContentView(R.layout.menu_one_activity,true,getString(R.string.first_tab_title));
        setEnsureClick(R.drawable.homepage_icon_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(appContext,AddCourseActivity.class));
            }
        });

        //没有登录的用户，显示了初始化的图表数据
        if(!SharePreferenceUtil.getInstance().userIsLogin()){
            // A logged-out user gets no network call for stats. The chart is drawn from TimeUtil's
            // placeholder lists with isHaveData false, so the no-data hint shows.
            fillChartData(TimeUtil.getStateTime(),TimeUtil.getStateData(),false);
        }else {
            getData();
        }

        //获取课程列表
        getCourseListData();
    }


    /*
    刷新用户的欢迎语和等级
    */
    @Override
    protected void onResume() {
        super.onResume();
        //没有登录的用户，将没有欢迎语
        if(!SharePreferenceUtil.getInstance().userIsLogin()){
            loginNameLinear.setVisibility(View.GONE);
        }else {
            loginNameLinear.setVisibility(View.VISIBLE);
            loginName.setText(String.format(getString(R.string.hello_loginer), SharePreferenceUtil.getInstance().getUserInfo().getNickName()));
            loginGrade.setText(SharePreferenceUtil.getInstance().getUserInfo().getLevelName());
        }
    }

    /**
     *  图表数据设置
     * @param xList  x轴点
     * @param yList  y轴点
     * @param isHaveData 是否有数据
     */
    private void fillChartData(List<String> xList, List<String> yList, boolean isHaveData){
        // The chart area is shown in both cases. isHaveData only toggles the no-data hint that
        // sits alongside it.
        if(!isHaveData){
            noDataText.setVisibility(View.VISIBLE);
        }else {
            noDataText.setVisibility(View.GONE);
        }
        chartLinear.setVisibility(View.VISIBLE);
        // Removing old children first keeps repeated calls, such as the status-100 refresh, from
        // stacking several charts.
        chartLinear.removeAllViews();
        SimpleLineChartView chartView=new SimpleLineChartView(this);
        chartView.setData(xList,yList);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        chartLinear.addView(chartView,params);
    }

    /**
     *  获取训练详情
     */
    private void getData(){
        // The request sends an empty parameter string. Only the JSONObject callback does anything.
        new HttpRequestUtil(appContext,true).post(HttpConstant.PARAMS_HOMEPAGE_DATA, "", false, false, new HttpRequestInterface() {
            @Override
            public void onError(String errorString) {

            }

            @Override
            public void onSuccess(JSONObject result) {
                LogUtil.d(TAG, "onSuccess " + result.toString());
                JSONObject obj=result.optJSONObject("user");

                String finishTime = obj.optString("totalFinishTimes"); // 训练完成总次数
                String finishDay = obj.optString("totalCumulativeDays"); // 累积完成天数
                String finishConsume = obj.optString("totalConsumeCalories"); // 累积消耗卡路里
                String trainAll = obj.optString("totalCumulativeTrainingTime"); //总的训练时间

                JSONArray chartJsonArray=obj.optJSONArray("aWeekTrainingData"); // 图表
                JSONArray myTrainingJsonArray=obj.optJSONArray("myTraining"); // 我的训练
                JSONArray basisTrainingJsonArray=obj.optJSONArray("basicTraining"); // 基础课程 -- 首页

                // The server totals are divided before rounding. For example, a trainAll of "150"
                // becomes 2.5 and a finishConsume of "2500" becomes 2.5, and each result is passed
                // to StringUtil.getMathRound for display.
                trainAllTime.setText(StringUtil.getMathRound(Double.parseDouble(trainAll)/60));
                finishTimeText.setText(finishTime);
                finishDayText.setText(finishDay);
                finishConsumeText.setText(StringUtil.getMathRound(Double.parseDouble(finishConsume)/1000));

                List<String> xList;
                List<String> yList;
                // With no "aWeekTrainingData" array, the same placeholder chart used for
                // logged-out users is drawn.
                if(chartJsonArray!=null){
                    xList=new ArrayList<>();
                    yList=new ArrayList<>();
                    int length=chartJsonArray.length();
                    boolean isHaveData=false;
                    for (int i = 0; i <length ; i++) {
                        String xText=chartJsonArray.optJSONObject(i).optString("day");
                        String yText=chartJsonArray.optJSONObject(i).optString("consumeCalories");
                        // The check compares text, so only a value of exactly "0" counts as empty.
                        // For values "0", "0", "35", the third day sets isHaveData to true and the
                        // no-data hint is hidden.
                        if(!"0".equals(yText)){
                            isHaveData=true;
                        }
                        // Each "day" value goes through TimeUtil.getTime2 for the x label. The
                        // calorie text is kept as-is for y, and both lists stay index-aligned.
                        xList.add(TimeUtil.getTime2(xText));
                        yList.add(yText);

                    }
                    fillChartData(xList,yList,isHaveData);
                }else {
                    fillChartData(TimeUtil.getStateTime(),TimeUtil.getStateData(),false);
                }

                // A section's outer layout is only made visible when its array is present and
                // non-empty, and nothing here hides it again. The list height is set after the
                // data is added, so the sizing sees the new rows.
                if(myTrainingJsonArray!=null&&myTrainingJsonArray.length()!=0){
                    myTrainLinear.setVisibility(View.VISIBLE);
                    myTrainAdapter.addAllData(JsonUtil.getMapList(myTrainingJsonArray));
                    StringUtil.setListViewHeightBasedOnChildren(myTrainListView);
                }

                if(basisTrainingJsonArray!=null&&basisTrainingJsonArray.length()!=0){
                    basisTrainLinear.setVisibility(View.VISIBLE);
                    basicTrainAdapter.addAllData(JsonUtil.getMapList(basisTrainingJsonArray));
                    StringUtil.setListViewHeightBasedOnChildren(basisTrainListView);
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
     *  获取课程列表
     */
    private void getCourseListData(){
        // The same request is sent on create and on every status-100 event.
        new HttpRequestUtil(appContext,true).post(HttpConstant.PARAMS_COURSE_LIST, "", false, false, new HttpRequestInterface() {
            @Override
            public void onError(String errorString) {

            }

            @Override
            public void onSuccess(JSONObject result) {
                LogUtil.d(TAG, "onSuccess " + result.toString());
                // The list is read from the key named by JsonUtil.RESULT_LIST and turned into maps
                // before filtering.
                JSONArray jsonArray=result.optJSONArray(JsonUtil.RESULT_LIST);
                List<Map<String,Object>> beginTrainList=new ArrayList<>();
                List<Map<String, Object>> list = JsonUtil.getMapList(jsonArray);
                int length=list.size();
                for (int i = 0; i <length ; i++) {
                    // Only rows whose courseTypeId text is "1" go to the begin-training list.
                    // Other rows are dropped, and every row is expected to carry this key.
                    String typeId=list.get(i).get("courseTypeId").toString();
                    if("1".equals(typeId)){
                        beginTrainList.add(list.get(i));
                    }
                }
                beginTrainAdapter.addAllData(beginTrainList);
                StringUtil.setListViewHeightBasedOnChildren(beginTrainListView);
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
     * EventBus 刷新页面
     * @param status EventBus 刷新标识
     */
    public void onEventMainThread(Integer status){
       // Status 100 reloads both the stats and the course list. Any other value is ignored. This
       // EventBus method is delivered on the main thread, so it can touch views directly.
       switch (status){
           case 100:
               getData();
               getCourseListData();
               break;
       }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
