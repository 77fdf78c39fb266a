/*
 * Downloads one background track through a row of the music list and checks that the file appears
 * only when whole, that the progress bar ends at 100 and hides, and that the row then reads
 * downloaded. Two lists are opened, for courses 2 and 1, to show each list holds only its own
 * course's tracks. Rows are built through the adapter's getView, and clicks go to those views.
 */
package com.example.iTaiChiAndroid.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.iTaiChiAndroid.R;
import com.example.iTaiChiAndroid.TrainTestBase;
import com.example.iTaiChiAndroid.adapter.CommonAdapter;
import com.example.iTaiChiAndroid.base.common.Configuration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class BackGroundMusicActivityTest extends TrainTestBase {

    @Test
    public void aRowDownloadsItsTrackIntoTheMusicDirectory() {
        // Course 2's screen is built first, so by the time course 1 has its three tracks, course
        // 2's empty list is settled.
        BackGroundMusicActivity other = Robolectric.buildActivity(BackGroundMusicActivity.class,
                new Intent().putExtra("musicListType", 1).putExtra("courseId", "2")).setup().get();
        BackGroundMusicActivity music = Robolectric.buildActivity(BackGroundMusicActivity.class,
                new Intent().putExtra("musicListType", 1).putExtra("courseId", "1")).setup().get();
        assertEquals(str(R.string.background_music_title), ((TextView) music.findViewById(R.id.base_title_text)).getText());
        CommonAdapter adapter = music.refreshView.getCommonAdapter();
        waitUntil(() -> adapter.getCount() == 3);
        // course 2 has no tracks of its own
        assertEquals(0, other.refreshView.getCommonAdapter().getCount());
        // A null convertView makes getView build a fresh row for position 1, whose track is saved
        // as music2.mp3.
        View row = adapter.getView(1, null, music.refreshView.getRefreshableView());
        assertEquals(str(R.string.music_down), ((TextView) row.findViewById(R.id.item_music_state)).getText());

        row.performClick();
        File track = new File(Configuration.getMusicDirectoryPath() + "/music2.mp3");
        // the track is on disk only once it is whole, so a row never reads downloaded half-way
        long end = System.currentTimeMillis() + 5000;
        while (!track.exists() && System.currentTimeMillis() < end) Thread.onSpinWait();
        // The length is read the moment the file exists; 100000 bytes at that point means it never
        // showed up partly written.
        assertEquals(100000, track.length());
        // The bar reaching 100 and hiding comes later on the main looper; the length is checked
        // again after it.
        waitUntil(() -> music.musicDownProgress.getProgress() == 100 && music.musicDownProgress.getVisibility() == View.GONE);
        assertEquals(100000, track.length());
        // The label is read from a freshly built row, since the earlier row view is not refreshed.
        row = adapter.getView(1, null, music.refreshView.getRefreshableView());
        assertEquals(str(R.string.music_downed), ((TextView) row.findViewById(R.id.item_music_state)).getText());
        // Clicking a downloaded row only toasts that it is downloaded.
        row.performClick();
        assertEquals(str(R.string.music_downed), ShadowToast.getTextOfLatestToast());
    }
}
