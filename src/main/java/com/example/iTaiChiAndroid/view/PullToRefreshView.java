/*
 * Pull-to-refresh ListView that owns its CommonAdapter and fetches its own rows. setAdapterType
 * has to be called first: it builds the adapter for the given module, attaches it and runs the
 * first loadData. Each later pull runs loadData again through the listener set in the constructor.
 * loadData posts one of two requests chosen by module, passes the returned list to
 * commonAdapter.addAllData, and ends the refresh animation on every response branch.
 */
package com.example.iTaiChiAndroid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.example.iTaiChiAndroid.adapter.CommonAdapter;
import com.example.iTaiChiAndroid.base.http.HttpConstant;
import com.example.iTaiChiAndroid.base.http.HttpRequestInterface;
import com.example.iTaiChiAndroid.base.http.HttpRequestParams;
import com.example.iTaiChiAndroid.base.http.HttpRequestUtil;
import com.example.iTaiChiAndroid.base.util.JsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 下拉刷新列表：按模块创建CommonAdapter并自己请求列表数据，下拉时重新加载
 */
public class PullToRefreshView extends PullToRefreshListView {

    private Context context;
    private CommonAdapter commonAdapter;
    private int module;
    private String courseId = "";

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Pulls call loadData, which uses commonAdapter, so setAdapterType must have run before
        // the user can pull.
        setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();
            }
        });
    }

    /**
     * 请求用的Context，默认是布局的Context
     */
    public void setContext(Context context) {
        // A new Context affects adapters and requests created after the call; an adapter already
        // built by setAdapterType keeps the earlier one.
        this.context = context;
    }

    /**
     * 背景音乐列表所属的课程
     */
    public void setCourseId(String courseId) {
        // Set this before setAdapterType, because that call already issues the first request with
        // the current courseId; it defaults to an empty string.
        this.courseId = courseId;
    }

    public CommonAdapter getCommonAdapter() {
        return commonAdapter;
    }

    /**
     * 只允许下拉刷新，不能上拉
     */
    public void setOnlyRefresh() {
        setMode(Mode.PULL_FROM_START);
    }

    /**
     * 创建该模块的适配器并加载数据
     * @param module CommonAdapter的模块
     * @param isFromHomePage 是否在首页显示
     */
    public void setAdapterType(int module, boolean isFromHomePage) {
        this.module = module;
        commonAdapter = new CommonAdapter(context, module);
        commonAdapter.setFromHomePage(isFromHomePage);
        setAdapter(commonAdapter);
        loadData();
    }

    private void loadData() {
        // 背景音乐列表(32)需要课程id，其余为课程列表(6)
        boolean isMusic = module == CommonAdapter.BACKGROUND_MUSIC_LIST_MODULE;
        new HttpRequestUtil(context, true).post(isMusic ? HttpConstant.PARAMS_MUSIC_LIST : HttpConstant.PARAMS_COURSE_LIST,
                isMusic ? HttpRequestParams.getBackgroundMusicListParams(courseId) : "", false, false, new HttpRequestInterface() {
            @Override
            public void onSuccess(JSONObject result) {
                // Only the JSONObject form carries rows, read from the RESULT_LIST array; the
                // array, string and error forms only stop the refresh indicator.
                commonAdapter.addAllData(JsonUtil.getMapList(result.optJSONArray(JsonUtil.RESULT_LIST)));
                onRefreshComplete();
            }

            @Override
            public void onSuccess(JSONArray resultJsonArray) {
                onRefreshComplete();
            }

            @Override
            public void onSuccess(String resultStr) {
                onRefreshComplete();
            }

            @Override
            public void onError(String errorString) {
                onRefreshComplete();
            }
        });
    }
}
