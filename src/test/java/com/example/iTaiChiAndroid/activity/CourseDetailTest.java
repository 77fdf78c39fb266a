/*
 * Drives CourseDetailActivity through joining, starting, downloading and leaving a course, with
 * the user logged out, inactive or active depending on the test. page() packs the course id into a
 * SerializableMap under "map", and detail() builds the screen and waits until the server reply has
 * set courseDetailJson. Start opens a mode dialog: item 0 fetches the course video and item 1 the
 * teaching video, both leading to VideoViewPlayActivity. The paused looper clock is moved with
 * later() past the app's 200 ms delay after a mode choice.
 */
package com.example.iTaiChiAndroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.example.iTaiChiAndroid.R;
import com.example.iTaiChiAndroid.TrainTestBase;
import com.example.iTaiChiAndroid.base.common.Configuration;
import com.example.iTaiChiAndroid.base.common.SerializableMap;
import com.example.iTaiChiAndroid.entity.User;
import com.example.iTaiChiAndroid.module.login.LoginActivity;
import com.example.iTaiChiAndroid.module.my.MyEmailSettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

public class CourseDetailTest extends TrainTestBase {

    private static Intent page(String courseId) {
        Map<String, Object> map = new HashMap<>();
        map.put("courseId", courseId);
        SerializableMap extra = new SerializableMap();
        extra.setMap(map);
        return new Intent().putExtra("map", extra);
    }

    /**
     * Returns the controller so tests can drive the lifecycle, such as destroying the page
     * mid-download.
     */
    private static ActivityController<CourseDetailActivity> detail(String courseId) {
        ActivityController<CourseDetailActivity> controller = Robolectric.buildActivity(CourseDetailActivity.class, page(courseId)).setup();
        CourseDetailActivity cd = controller.get();
        waitUntil(() -> cd.courseDetailJson != null);
        return controller;
    }

    /** Joins the course on the server, so its page shows start. */
    private static void join(User user, String courseId) {
        call("course/joinCourse", "{\"courseId\":\"" + courseId + "\"}", user.getToken());
    }

    /**
     * The mode dialog is found by its util_course_video text; the clock is then moved 200 ms so
     * the chosen mode runs.
     */
    private static void chooseMode(int mode) {
        shadowOf(dialogSaying(str(R.string.util_course_video))).clickOnItem(mode);
        later(200);
    }

    @Test
    public void joinThenStartDownloadsTheCourseVideoAndOpensThePlayer() {
        loginNewUser(true);
        CourseDetailActivity cd = detail("1").get();
        // Before joining, only the join row shows; joining reveals the joined count at 0, the
        // start button and the more menu.
        assertEquals(View.VISIBLE, cd.joinLinear.getVisibility());
        cd.joinBtn.performClick();
        waitUntil(() -> cd.joinedNumText.getVisibility() == View.VISIBLE);
        assertEquals(str(R.string.joined_train, "0"), cd.joinedNumText.getText().toString());
        assertEquals(View.VISIBLE, cd.startBtn.getVisibility());
        assertTrue(cd.findViewById(R.id.base_other_img).isShown());

        cd.startBtn.performClick();
        chooseMode(0);
        Intent[] play = new Intent[1];
        waitUntil(() -> (play[0] = nextStarted()) != null);
        assertEquals(VideoViewPlayActivity.class.getName(), play[0].getComponent().getClassName());
        assertEquals(100, cd.progressBar.getProgress());
        // The course video is downloaded whole before the player is started, with progress at 100.
        assertTrue(new File(play[0].getStringExtra("filePath")).length() == 100000);
        assertTrue(play[0].getStringExtra("filePath").endsWith("course1.mp4"));
        // isLock defaults to true here, so a missing extra fails; the course video is played
        // unlocked.
        assertFalse(play[0].getBooleanExtra("isLock", true));
        assertEquals("1", play[0].getStringExtra("courseId"));
        // Duration 600, calories 60000 and cost 0 are course 1's values as the server gives them,
        // passed on as strings.
        assertEquals("600", play[0].getStringExtra("courseDuration"));
        assertEquals("60000", play[0].getStringExtra("courseConsumeCalories"));
        assertEquals(cd.courseNameText.getText().toString(), play[0].getStringExtra("courseName"));
        assertEquals("0", play[0].getStringExtra("courseCostPoints"));

        // each completion from the player raises the joined count once more
        EventBus.getDefault().post(1000);
        assertEquals(str(R.string.joined_train, "1"), cd.joinedNumText.getText().toString());
        EventBus.getDefault().post(1000);
        assertEquals(str(R.string.joined_train, "2"), cd.joinedNumText.getText().toString());
    }

    @Test
    public void joinOrStartAsksALoggedOutUserToLogInAndAnInactiveOneOnlyToActivate() {
        // Without a login, join asks to log in and the positive button opens LoginActivity.
        CourseDetailActivity out = detail("1").get();
        out.joinBtn.performClick();
        press(dialogSaying(str(R.string.please_login)), AlertDialog.BUTTON_POSITIVE);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        loginNewUser(false);
        CourseDetailActivity cd = detail("1").get();
        cd.joinBtn.performClick();
        AlertDialog hint = dialogSaying(str(R.string.activate_account_hint));
        // Waits half a second and then counts showing alert dialogs with the activation hint;
        // exactly one means the click did not stack a second dialog.
        long end = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > end);
        int shown = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            shown += d.isShowing() && d instanceof AlertDialog
                    && str(R.string.activate_account_hint).equals(shadowOf((AlertDialog) d).getMessage().toString()) ? 1 : 0;
        }
        assertEquals(1, shown);
        // Confirming opens the email settings, and the join row stays because nothing was joined.
        press(hint, AlertDialog.BUTTON_POSITIVE);
        assertEquals(MyEmailSettingActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(View.VISIBLE, cd.joinLinear.getVisibility());

        // Clears Robolectric's record of shown dialogs, so the single dialog counted next is the
        // one that start raised.
        ShadowDialog.reset();
        cd.startBtn.performClick();
        dialogSaying(str(R.string.activate_account_hint));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void startShowsTheLockHintPlaysADownloadedTeachingVideoOrFailsWithoutOne() throws Exception {
        User user = loginNewUser(true);
        join(user, "5");
        join(user, "1");
        // Course 5 is locked: start shows the lock hint, confirming closes the page, and nothing
        // is started.
        CourseDetailActivity locked = detail("5").get();
        locked.startBtn.performClick();
        press(dialogSaying(str(R.string.lock_course_hint)), AlertDialog.BUTTON_POSITIVE);
        assertTrue(locked.isFinishing());
        assertEquals(null, nextStarted());

        String teaching = Configuration.getInstallDirectoryPath() + "/course1_teach.mp4";
        // An empty teaching file already on disk is used as it is: the player gets its path with
        // isLock true and the length stays 0, so no download replaced it.
        new FileOutputStream(teaching).close();
        CourseDetailActivity cd = detail("1").get();
        assertTrue(cd.startBtn.isShown());
        cd.startBtn.performClick();
        chooseMode(1);
        // chooseMode's 200 ms step is enough here for the player intent to be recorded, with no
        // wait.
        Intent play = nextStarted();
        assertEquals(teaching, play.getStringExtra("filePath"));
        assertTrue(play.getBooleanExtra("isLock", false));
        assertEquals(0, new File(teaching).length());

        // course 4 has no teaching video
        join(user, "4");
        detail("4").get().startBtn.performClick();
        chooseMode(1);
        // Without a teaching video, the download fails with a toast and no player opens.
        assertEquals(str(R.string.down_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextStarted());

        // the details failed to load (offline): start asks for them again
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // The network is off only while the page is built, so its details fail to load; once it is
        // back on, start fetches them again.
        shadowOf(network).setActiveNetworkInfo(null);
        CourseDetailActivity offline = Robolectric.buildActivity(CourseDetailActivity.class, page("1")).setup().get();
        shadowOf(network).setActiveNetworkInfo(online);
        offline.startBtn.performClick();
        waitUntil(() -> offline.courseDetailJson != null);
    }

    @Test
    public void backDuringADownloadAsksAndLeavingDeletesThePartialFile() throws Exception {
        join(loginNewUser(true), "2");
        ActivityController<CourseDetailActivity> controller = detail("2");
        CourseDetailActivity cd = controller.get();
        cd.startBtn.performClick();
        shadowOf(dialogSaying(str(R.string.util_course_video))).clickOnItem(0);
        // one task at a time, so that back comes while the download is running
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        // Runs one main-looper task at a time until progress moves and sleeps only while the
        // looper is idle with videoPath set; the 10-second bound ends the loop if progress never
        // moves.
        while (cd.progressBar.getProgress() == 0 && System.currentTimeMillis() < end) {
            if (looper.isIdle() && !cd.videoPath.isEmpty()) Thread.sleep(5);
            else looper.runOneTask();
        }
        assertEquals(View.VISIBLE, cd.downLinear.getVisibility());
        // onKeyDown is called directly with a back key-down event, which is where the page asks
        // before leaving during a download.
        cd.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(str(R.string.file_is_downing_hint), shadowOf(ask).getMessage().toString());
        press(ask, AlertDialog.BUTTON_POSITIVE);
        assertTrue(cd.isFinishing());
        // Destroying the page after the confirmed leave removes the partial course2.mp4.
        controller.destroy();
        assertFalse(new File(Configuration.getInstallDirectoryPath() + "/course2.mp4").exists());
    }

    @Test
    public void leavingThePageCancelsTheVideoAndTheTrackDownloads() throws Exception {
        join(loginNewUser(true), "1");
        BackGroundMusicActivity music = Robolectric.buildActivity(BackGroundMusicActivity.class,
                new Intent().putExtra("musicListType", 1).putExtra("courseId", "1")).setup().get();
        // Course 1's music list is opened and filled first, so one of its rows can start a track
        // download while the video download runs.
        waitUntil(() -> music.refreshView.getCommonAdapter().getCount() == 3);
        ActivityController<CourseDetailActivity> controller = detail("1");
        CourseDetailActivity cd = controller.get();
        cd.startBtn.performClick();
        shadowOf(dialogSaying(str(R.string.util_course_video))).clickOnItem(0);
        // up to the task that starts the video download, and no further: both downloads are still running
        while (cd.videoPath.isEmpty()) shadowOf(Looper.getMainLooper()).runOneTask();
        // Row 0 starts a track download; the page is then destroyed while both downloads are
        // running.
        music.refreshView.getCommonAdapter().getView(0, null, music.refreshView.getRefreshableView()).performClick();
        controller.pause().stop().destroy();
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
        // A second later no player was started, and the track's bar is still showing; the music
        // test shows the bar hides only after a complete download.
        assertEquals(null, nextStarted());
        assertEquals(View.VISIBLE, music.musicDownProgress.getVisibility());
    }

    @Test
    public void shareHandsTitleAndLinkToTheShareSheetAndToastsTheOutcome() {
        CourseDetailActivity cd = detail("1").get();
        // The share button starts a chooser around a text intent holding the course name, a
        // newline and the share link.
        cd.findViewById(R.id.base_ensure_img).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith(cd.courseNameText.getText() + "\n"));
        assertTrue(text.endsWith("http://www.course-share.example"));
        // The outcome toast is posted, so the looper is idled before reading it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(str(R.string.share_success), ShadowToast.getTextOfLatestToast());

        // checkActivities(true) makes Robolectric throw ActivityNotFoundException for an intent no
        // activity resolves, so this second share fails and shows the failure toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        cd.findViewById(R.id.base_ensure_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(str(R.string.share_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreMenuOpensTheCourseMusicOrQuitsAfterConfirming() {
        join(loginNewUser(true), "1");
        CourseDetailActivity cd = detail("1").get();
        View more = cd.findViewById(R.id.base_other_img);
        more.performClick();
        // Item 1 of the more menu opens the course's music list with type 1 and the course id;
        // item 0 asks to quit, and confirming finishes the page.
        shadowOf(dialogSaying(str(R.string.util_quit_course))).clickOnItem(1);
        Intent music = nextStarted();
        assertEquals(BackGroundMusicActivity.class.getName(), music.getComponent().getClassName());
        assertEquals(1, music.getIntExtra("musicListType", 0));
        assertEquals("1", music.getStringExtra("courseId"));

        more.performClick();
        shadowOf(dialogSaying(str(R.string.util_quit_course))).clickOnItem(0);
        press(dialogSaying(str(R.string.util_quit_course_hint)), AlertDialog.BUTTON_POSITIVE);
        assertTrue(cd.isFinishing());
    }
}
