/*
 * Robolectric tests for the video player that runs a course: background music tracks, the seek and
 * lock controls, an early stop, a full run, and a broken video file. playing writes small files
 * for the video and the chosen tracks and makes every media source report 60000 ms. It then starts
 * VideoViewPlayActivity with course 1's extras, sets the video to 600000 ms and waits for the
 * three-row music list; player returns just the activity. The first test registers itself on
 * EventBus to collect posted status codes, and lastSubmitted reads the newest completion back from
 * the server.
 */
package com.example.iTaiChiAndroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.iTaiChiAndroid.R;
import com.example.iTaiChiAndroid.TrainTestBase;
import com.example.iTaiChiAndroid.base.common.Configuration;
import com.example.iTaiChiAndroid.entity.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class VideoViewPlayTest extends TrainTestBase {
    /**
     * Collects each Integer posted on the default EventBus while this test object is registered.
     */
    private final List<Integer> events = new ArrayList<>();

    /**
     * EventBus delivers posted Integer events to this onEvent method once the object is
     * registered.
     */
    public void onEvent(Integer status) {
        events.add(status);
    }

    private static String touch(String path) throws IOException {
        // Creates the parent directories and writes 16 bytes, so the path exists on disk.
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(new byte[16]);
        }
        return path;
    }

    /** The player as the course page opens it for course 1 (600 s, 60000 cal), with these tracks on disk. */
    private static VideoViewPlayActivity player(boolean studyMode, String... downloadedTracks) throws IOException {
        return playing(studyMode, downloadedTracks).get();
    }

    private static ActivityController<VideoViewPlayActivity> playing(boolean studyMode, String... downloadedTracks) throws IOException {
        // Every data source reports a 60000 ms duration with no preparation delay, so tracks
        // prepare at once in the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        for (String track : downloadedTracks) touch(Configuration.getMusicDirectoryPath() + "/" + track);
        // isLock carries studyMode. The other extras describe course 1 as strings: 600 s, 60000
        // calories and a cost of 0.
        Intent intent = new Intent().putExtra("filePath", touch(Configuration.getInstallDirectoryPath() + "/course1.mp4"))
                .putExtra("isLock", studyMode).putExtra("courseId", "1").putExtra("courseConsumeCalories", "60000")
                .putExtra("courseDuration", "600").putExtra("courseName", "太极起势").putExtra("courseCostPoints", "0");
        ActivityController<VideoViewPlayActivity> controller = Robolectric.buildActivity(VideoViewPlayActivity.class, intent).setup();
        VideoViewPlayActivity vvp = controller.get();
        // Gives the shadow video 600000 ms, which is the 600 s course length in milliseconds.
        shadowOf(vvp.mVideoView).setDuration(600000);
        // Three rows in the music list show that its data has arrived, and each test starts from
        // that point.
        waitUntil(() -> vvp.refreshView.getCommonAdapter().getCount() == 3);
        return controller;
    }

    private static ShadowVideoView video(VideoViewPlayActivity vvp) {
        return shadowOf(vvp.mVideoView);
    }

    private static String shown(VideoViewPlayActivity vvp, int id) {
        return ((TextView) vvp.findViewById(id)).getText().toString();
    }

    /** The user's latest completion on the server: duration/calories/feeling/done flag. */
    private static String lastSubmitted(User user) {
        JsonObject d = history(user).get(0).getAsJsonObject();
        return d.get("duration").getAsString() + "/" + d.get("consumeCalories").getAsString() + "/"
                + d.get("completionFeeling").getAsString() + "/" + d.get("isDone").getAsString();
    }

    @Test
    public void playsTheFirstDownloadedTrackStepsFromItAndSubmitsAnEarlyStop() throws Exception {
        User user = loginNewUser(true);
        EventBus.getDefault().register(this);
        // Tracks 2 and 3 are on disk but track 1 is not. Playback therefore starts with track 2,
        // and stepping back from it hits a track that is not downloaded.
        VideoViewPlayActivity vvp = player(false, "music2.mp3", "music3.mp3");
        waitUntil(() -> vvp.mVideoView.isPlaying());
        assertEquals("平沙落雁", vvp.musicNameText.getText().toString());
        // Outside study mode the forward control is hidden.
        assertEquals(View.GONE, vvp.forwardImg.getVisibility());

        // Opening the music panel pauses the video, and closing it below resumes playback.
        vvp.musicImg.performClick();
        assertEquals(View.VISIBLE, vvp.musicView.getVisibility());
        assertFalse(vvp.mVideoView.isPlaying());
        vvp.nextMusicImg.performClick();
        assertEquals("渔舟唱晚", vvp.musicNameText.getText().toString());
        vvp.nextMusicImg.performClick();
        assertEquals(str(R.string.music_is_last), ShadowToast.getTextOfLatestToast());
        vvp.lastMusicImg.performClick();
        assertEquals("平沙落雁", vvp.musicNameText.getText().toString());
        vvp.lastMusicImg.performClick();
        assertEquals(str(R.string.please_down_file), ShadowToast.getTextOfLatestToast());
        vvp.nextMusicImg.performClick();
        assertEquals("渔舟唱晚", vvp.musicNameText.getText().toString());
        vvp.closeRelative.performClick();
        assertTrue(vvp.mVideoView.isPlaying());

        // Seeking to 300000 ms, half of the 600000 ms video, sets what the early stop records.
        vvp.mVideoView.seekTo(300000);
        // Back pauses the video and shows the close-training prompt.
        vvp.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(vvp.mVideoView.isPlaying());
        assertEquals(str(R.string.close_train_hint), shown(vvp, R.id.dialogTitle));
        // Cancel on the prompt stops the training, and after 1500 ms the summary shows the partial
        // totals.
        vvp.findViewById(R.id.cancelText).performClick();
        later(1500);
        // 300 s shown in minutes is 5, and half of 60000 calories shown per 1000 is 30.
        assertEquals("5", shown(vvp, R.id.finishDayText));
        assertEquals("30", shown(vvp, R.id.finishConsumeText));
        vvp.findViewById(R.id.ensureBtn).performClick();
        later(1500);
        // an early stop closes without the badge dialog, though the first completion earns a badge
        waitUntil(vvp::isFinishing);
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(last == null || !last.isShowing());
        // Both 100 and 1000 were posted. Unregistering detaches this object from the shared
        // default bus before the server check.
        assertTrue(events.contains(100) && events.contains(1000));
        EventBus.getDefault().unregister(this);
        // The server holds the half run: 300 s and 30000 calories, each half of 600 and 60000.
        assertEquals("300/30000/3/1", lastSubmitted(user));
    }

    @Test
    public void studyModeSkipsLocksUntilSlidAndSubmitsTheFeelingAtTheEnd() throws Exception {
        User user = loginNewUser(true);
        // In study mode the track name stays empty even with track 1 on disk.
        VideoViewPlayActivity vvp = player(true, "music1.mp3");
        waitUntil(() -> vvp.mVideoView.isPlaying());
        assertEquals("", vvp.musicNameText.getText().toString());
        // Forward seeks 5000 ms ahead, and backward seeks 5000 ms back, from 5000 to 0.
        vvp.forwardImg.performClick();
        assertEquals(5000, vvp.mVideoView.getCurrentPosition());
        vvp.backwardImg.performClick();
        assertEquals(0, vvp.mVideoView.getCurrentPosition());

        vvp.lockImg.performClick();
        assertEquals(View.VISIBLE, vvp.lockView.getVisibility());
        // Waiting 100 ms lets the lock view lay out, so the slider has a width to drag across.
        later(100);
        View arrow = vvp.getup_arrow;
        int end = vvp.slider_layout.getWidth();
        assertTrue(end > 0);
        // Presses just inside the arrow's left edge, moves to half the slider width and releases
        // at its end; every event is at y 10.
        int[][] moves = {{MotionEvent.ACTION_DOWN, arrow.getLeft() + 1}, {MotionEvent.ACTION_MOVE, end / 2}, {MotionEvent.ACTION_UP, end}};
        for (int[] m : moves) vvp.slider_layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, m[0], m[1], 10, 0));
        // Sliding the full width unlocks the screen: the lock view hides and the screen_no_lock
        // toast appears.
        waitUntil(() -> vvp.lockView.getVisibility() == View.GONE);
        assertEquals(str(R.string.screen_no_lock), ShadowToast.getTextOfLatestToast());

        // Firing the completion listener ends the video and brings up the feeling list, where item
        // 1 is picked.
        video(vvp).getOnCompletionListener().onCompletion(null);
        shadowOf(dialogSaying(str(R.string.util_feel_moderate))).clickOnItem(1);
        later(1500);
        // the run to the end shows the badge its completion earned
        press(dialogSaying(str(R.string.util_finish_course_badge, "1")), AlertDialog.BUTTON_POSITIVE);
        assertTrue(vvp.isFinishing());
        // The full run is stored as 600 s, 60000 calories, feeling 2 for list item 1, and done
        // flag 0.
        assertEquals("600/60000/2/0", lastSubmitted(user));
    }

    @Test
    public void studyModeWithoutATrackStartsAndItsProgressPollingEndsWithTheScreen() throws Exception {
        // Study mode with no downloaded track still starts playing.
        ActivityController<VideoViewPlayActivity> controller = playing(true);
        VideoViewPlayActivity vvp = controller.get();
        waitUntil(() -> vvp.mVideoView.isPlaying());
        video(vvp).getOnPreparedListener().onPrepared(null);
        shadowOf(Looper.getMainLooper()).idle();
        // Each prepare starts a progress thread; the first one is kept so the test can check that
        // it ends.
        Thread first = vvp.progressThread;
        // prepared again, as after a return from the background
        video(vvp).getOnPreparedListener().onPrepared(null);
        shadowOf(Looper.getMainLooper()).idle();
        // The second prepare must end the first thread within 2 s and leave a new thread running,
        // so the threads do not pile up.
        first.join(2000);
        assertFalse(first.isAlive());
        Thread second = vvp.progressThread;
        assertTrue(second.isAlive());
        // Tearing the screen down must also end the remaining thread within 2 s.
        controller.pause().stop().destroy();
        second.join(2000);
        assertFalse(second.isAlive());
    }

    @Test
    public void withoutMusicItOffersThePanelWhichSwitchesSetsVolumeAndDownloads() throws Exception {
        User user = loginNewUser(true);
        ActivityController<VideoViewPlayActivity> controller = playing(false);
        VideoViewPlayActivity vvp = controller.get();
        // Outside study mode and with no track, the player holds the video and asks for a music
        // download.
        waitUntil(() -> str(R.string.please_down_music).equals(shown(vvp, R.id.dialogTitle)));
        assertFalse(vvp.mVideoView.isPlaying());
        // OK on that prompt opens the music panel.
        vvp.findViewById(R.id.okText).performClick();
        assertEquals(View.VISIBLE, vvp.musicView.getVisibility());

        // The off switch hides the track controls and shows the music-off text; the on switch
        // brings the controls back.
        vvp.guideSwichCloseImg.performClick();
        assertEquals(View.VISIBLE, vvp.backgroundMusicCloseText.getVisibility());
        assertEquals(View.GONE, vvp.skipMusicLinear.getVisibility());
        vvp.guideSwichOpenImg.performClick();
        assertEquals(View.VISIBLE, vvp.skipMusicLinear.getVisibility());
        AudioManager audio = (AudioManager) vvp.getSystemService(Context.AUDIO_SERVICE);
        // Picks a volume different from the current one (2 if it is 1, otherwise 1), so the check
        // proves the seek bar changed it.
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 1 ? 2 : 1;
        vvp.musicSeekBar.setProgress(volume);
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Clicking row 0 downloads track 1 into the music directory and plays it once the download
        // finishes.
        vvp.refreshView.getCommonAdapter().getView(0, null, vvp.refreshView.getRefreshableView()).performClick();
        waitUntil(() -> "高山流水".equals(vvp.musicNameText.getText().toString()));
        assertTrue(new File(Configuration.getMusicDirectoryPath() + "/music1.mp3").exists());
        vvp.closeRelative.performClick();
        assertTrue(vvp.mVideoView.isPlaying());

        // the ended video is not started again; home and back while the feeling dialog shows
        VideoView ended = vvp.mVideoView;
        // Pausing before the completion call checks that completion does not restart the ended
        // video.
        ended.pause();
        video(vvp).getOnCompletionListener().onCompletion(null);
        assertFalse(ended.isPlaying());
        // The home-key broadcast and a full stop and restart cycle happen while the feeling dialog
        // is up, and that dialog must still be there afterwards.
        vvp.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().restart().start().resume();
        // closing the feeling dialog leaves without submitting
        press(dialogSaying(str(R.string.util_feel_easy)), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(vvp.isFinishing());
        later(1500);
        // After 1500 ms the server history is still an empty array.
        assertEquals(new JsonArray(), history(user));
    }

    @Test
    public void aBrokenFileIsOfferedForDeletion() throws Exception {
        VideoViewPlayActivity vvp = player(false);
        // The path is read now because the file is deleted below.
        String path = vvp.filePath;
        // An error from the video brings up the broken-file prompt with no cancel option; OK
        // deletes the video file and closes the screen.
        video(vvp).getOnErrorListener().onError(null, 1, 0);
        assertEquals(str(R.string.this_file_is_bad), shown(vvp, R.id.dialogTitle));
        assertEquals(View.GONE, vvp.findViewById(R.id.cancelLinear).getVisibility());
        vvp.findViewById(R.id.okText).performClick();
        assertFalse(new File(path).exists());
        assertTrue(vvp.isFinishing());
    }
}
