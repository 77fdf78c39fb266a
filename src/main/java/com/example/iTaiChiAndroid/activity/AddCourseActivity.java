/*
 * Hosts the "add course" page: a pull-to-refresh list shown under the base page's title and back
 * button. onCreate inflates the layout, then sets the list to the course-list adapter and
 * restricts it to refreshing; this relies on refreshView having been found in initView first.
 */
package com.example.iTaiChiAndroid.activity;

import android.os.Bundle;
import android.view.View;

import com.example.iTaiChiAndroid.BaseActivity;
import com.example.iTaiChiAndroid.R;
import com.example.iTaiChiAndroid.adapter.CommonAdapter;
import com.example.iTaiChiAndroid.view.PullToRefreshView;

/**
 * @Description 添加课表 主页
 */
public class AddCourseActivity extends BaseActivity {

    PullToRefreshView refreshView;

    @Override
    protected void initView() {
        refreshView = (PullToRefreshView)findViewById(R.id.refreshView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChildContentView(R.layout.activity_add_course, true, getString(R.string.add_course));
        setBackClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshView.setAdapterType(CommonAdapter.COURSE_LIST_MODULE, false);
        refreshView.setOnlyRefresh();
    }

}
