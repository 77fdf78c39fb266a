/*
 * Discover tab. It loads page 1 of information items once, in onCreate, and shows them through
 * FamousAdapter; a header row opens FamousListActivity. pullData sends the request on an IO thread
 * and handles the reply on the main thread. The reply refills lists, the same list object the
 * adapter was given. Failures are only logged, so the list stays as it was.
 */
package com.example.iTaiChiAndroid.module.discoverinfo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.example.iTaiChiAndroid.R;
import com.example.iTaiChiAndroid.data.remote.DiscoverService;
import com.example.iTaiChiAndroid.data.remote.HttpMethod;
import com.example.iTaiChiAndroid.data.remote.MyListResponse;
import com.example.iTaiChiAndroid.entity.DiscoverInfo;
import com.example.iTaiChiAndroid.module.MyBaseActivity;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 发现（第二个 tab）：资讯列表，点一行进详情；顶部入口进名家赏析
 */
public class DiscoverInfoActivity extends MyBaseActivity {
    FamousAdapter adapter;
    /**
     * Shared with the adapter, so it is cleared and refilled in place and never replaced.
     */
    ArrayList<DiscoverInfo> lists = new ArrayList<DiscoverInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discover_info_activity);
        findViewById(R.id.famousRelative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DiscoverInfoActivity.this, FamousListActivity.class));
            }
        });
        // 行点击由 FamousAdapter 打开详情
        adapter = new FamousAdapter(this, lists);
        ((ListView) findViewById(R.id.discoverListView)).setAdapter(adapter);
        pullData();
    }

    /**
     * 首页资讯 {"pageNum":"1"}，返回 data.javaBean 的数组
     */
    private void pullData() {
        // Switches the shared HttpMethod to token-less mode before the service is created, so this
        // list request goes out without a token.
        HttpMethod.getInstance(this).haveNoToken();
        DiscoverService discoverService = HttpMethod.getInstance(this).getRetrofit().create(DiscoverService.class);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{\"pageNum\":\"1\"}");
        discoverService.pullDiscoverData(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MyListResponse<DiscoverInfo>>() {
                    @Override
                    public void call(MyListResponse<DiscoverInfo> response) {
                        // Any result other than 1 is ignored without a message, and the current
                        // rows stay.
                        if (response.getResult() == 1) {
                            // Clear and then addAll keep the adapter's reference to this list
                            // valid.
                            lists.clear();
                            lists.addAll(response.getData().getJavaBean());
                            adapter.dataChaned(lists);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Log.e("DiscoverInfoActivity", "pullData " + e);
                    }
                });
    }
}
