/*
 * Shows a course's background music list through PullToRefreshView, with a CommonAdapter in music
 * mode, and reflects that adapter's download events in a progress bar. For a download the adapter
 * calls start and onLoading, then onSuccess or onFailure. It calls isDowned when the user taps a
 * row whose file already exists. The bar is shown at start and hidden on either outcome.
 */
package com.example.iTaiChiAndroid.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.example.iTaiChiAndroid.BaseActivity;
import com.example.iTaiChiAndroid.R;
import com.example.iTaiChiAndroid.adapter.CommonAdapter;
import com.example.iTaiChiAndroid.base.util.PromptUtil;
import com.example.iTaiChiAndroid.interfaces.MusicFileDownInterface;
import com.example.iTaiChiAndroid.view.PullToRefreshView;

import java.io.File;

/**
 * 课程背景音乐列表 ("musicListType" 1, "courseId"): a row downloads its track into the music
 * directory, where VideoViewPlayActivity finds it.
 */
public class BackGroundMusicActivity extends BaseActivity {

    PullToRefreshView refreshView;
    ProgressBar musicDownProgress;

    @Override
    protected void initView() {
        refreshView = (PullToRefreshView) findViewById(R.id.refreshView);
        musicDownProgress = (ProgressBar) findViewById(R.id.musicDownProgress);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before anything that touches refreshView, since initView assigns it inside
        // this call.
        setChildContentView(R.layout.activity_background_music, true, getString(R.string.background_music_title));
        setBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshView.setCourseId(getIntent().getStringExtra("courseId"));
        refreshView.setAdapterType(CommonAdapter.BACKGROUND_MUSIC_LIST_MODULE, false);
        // The listener goes on the adapter that the refresh view returns after setAdapterType. It
        // has to be in place before any row can be tapped, because the adapter calls it without a
        // null check.
        refreshView.getCommonAdapter().setMusicFileDownInterface(new MusicFileDownInterface() {
            @Override
            public void start() {
                musicDownProgress.setProgress(0);
                musicDownProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // sizes in units of 1000 bytes, as for the course video
                musicDownProgress.setMax((int) (total / 1000));
                // For a 2,500,000-byte track at 1,000,000 bytes the bar reads 1000 of 2500.
                // Dividing first also keeps sizes above the int range usable after the cast.
                musicDownProgress.setProgress((int) (current / 1000));
            }

            @Override
            public void onSuccess(File file, String musicName) {
                musicDownProgress.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String errorStr) {
                musicDownProgress.setVisibility(View.GONE);
                PromptUtil.showToastMessage(getString(R.string.down_fail), appContext, false);
            }

            @Override
            public void isDowned(int position, String path, String musicName) {
                PromptUtil.showToastMessage(getString(R.string.music_downed), appContext, false);
            }
        });
        // Called last, once the course id, the adapter type and the download listener are all in
        // place.
        refreshView.setOnlyRefresh();
    }
}
