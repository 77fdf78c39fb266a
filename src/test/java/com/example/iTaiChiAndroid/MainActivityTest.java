/*
 * Drives MainActivity under Robolectric against the server that AppTestBase starts: tab switching
 * and tab icons, the one-time guide overlay, the unread-notice badge, and the update dialog's
 * three endings. Tests that need a user log in through loginNewUser before building the activity.
 * Server replies arrive on network threads and are awaited with waitUntil, which idles the paused
 * main looper between checks. The update tests share startWithUpdateDialog, which expects an
 * offered version 2 against the app's version 1. nextStarted reads intents from the application
 * shadow, so intents started from any activity are drained through it.
 */
package com.example.iTaiChiAndroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.widget.ImageView;

import com.example.iTaiChiAndroid.activity.MenuOneActivity;
import com.example.iTaiChiAndroid.activity.MenuThreeActivity;
import com.example.iTaiChiAndroid.base.common.Configuration;
import com.example.iTaiChiAndroid.entity.UpdataInfo;
import com.example.iTaiChiAndroid.entity.User;
import com.example.iTaiChiAndroid.module.discoverinfo.DiscoverInfoActivity;
import com.example.iTaiChiAndroid.module.my.MyActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;

public class MainActivityTest extends TrainTestBase {

    /**
     * Reads the resource id the image's drawable was created from through Robolectric's drawable
     * shadow, so a tab icon can be compared with an R.drawable id; this only works when the
     * drawable was set from a resource.
     */
    private static int icon(ImageView img) {
        return shadowOf(img.getDrawable()).getCreatedFromResId();
    }

    /**
     * Searches main's whole decor view; the update tests wait for a null result to know that the
     * dialog's button view has left that tree.
     */
    private static View find(MainActivity main, int id) {
        return main.getWindow().getDecorView().findViewById(id);
    }

    @Test
    public void tabsGuideOnceAndUnreadBadge() {
        User user = loginNewUser(true);
        // setup() runs create, start, postCreate, resume and visible, so the first tab is already
        // hosted when the checks run.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof MenuOneActivity);
        assertEquals(R.drawable.homepage_icon_practice_pressed, icon(main.first_radio_img));
        // The guide overlay shows on this first start and one click hides it; the end of the test
        // checks it stays hidden after a restart.
        assertEquals(View.VISIBLE, main.parentLinear.getVisibility());
        main.parentLinear.performClick();
        assertEquals(View.GONE, main.parentLinear.getVisibility());
        // the server holds unread notices for a new user
        waitUntil(() -> main.unReadImg.getVisibility() == View.VISIBLE);

        // Each tab button swaps the activity hosted by the LocalActivityManager, sets its own icon
        // to pressed and puts the previous tab's icon back to normal.
        main.second_radio_btn.performClick();
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof DiscoverInfoActivity);
        assertEquals(R.drawable.homepage_icon_discover_pressed, icon(main.second_radio_img));
        assertEquals(R.drawable.homepage_icon_practice_normal, icon(main.first_radio_img));
        main.three_radio_btn.performClick();
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof MenuThreeActivity);
        assertEquals(R.drawable.homepage_icon_notice_pressed, icon(main.three_radio_img));
        main.four_radio_btn.performClick();
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof MyActivity);
        assertEquals(R.drawable.homepage_icon_me_pressed, icon(main.four_radio_img));
        assertEquals(R.drawable.homepage_icon_notice_normal, icon(main.three_radio_img));

        // Once every notice is read on the server, the badge has nothing left to show.
        readAllNotices(user);
        // The full restart cycle makes the activity look at unread notices again; the wait then
        // needs the badge to go away.
        controller.pause().stop().restart().start().resume();
        waitUntil(() -> main.unReadImg.getVisibility() == View.GONE);
        assertEquals(View.GONE, main.parentLinear.getVisibility());
    }

    private static void readAllNotices(User user) {
        // Walks pages from 1 upward and stops at the first empty resultList; there is no upper
        // bound, so it relies on the server's pages running out.
        for (int page = 1; ; page++) {
            JsonArray list = call("notice/systemNoticeList", "{\"pageNum\":\"" + page + "\"}", user.getToken())
                    .getAsJsonObject("data").getAsJsonArray("resultList");
            if (list.size() == 0) return;
            // Each list element is sent back whole as the detail request's body, with the user's
            // token.
            for (JsonElement n : list) call("notice/systemNoticeDetail", n.toString(), user.getToken());
        }
    }

    /** The stand-in offers version 2 (not forced); the app is version 1. */
    private ActivityController<MainActivity> startWithUpdateDialog() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // sureBtn stays null until the dialog has been built, so the wait checks for null before
        // isShown.
        waitUntil(() -> main.sureBtn != null && main.sureBtn.isShown());
        assertTrue(main.cancelBtn.isShown());
        // The dialog text carries the offered version number.
        assertTrue(main.contextText.getText().toString().contains("2"));
        return controller;
    }

    private static String apkPath() {
        // The download for the offered version is expected in the install directory under this
        // file name; the tests check existence on this exact path.
        return Configuration.getInstallDirectoryPath() + "/app-2.apk";
    }

    @Test
    public void downloadedFileOfAnotherPackageIsRefusedAndTheDialogCloses() {
        ActivityController<MainActivity> controller = startWithUpdateDialog();
        MainActivity main = controller.get();
        View sure = main.sureBtn;
        // a later start (back from another app) checks again while the dialog is open
        controller.pause().stop().restart().start().resume();
        // Idles for 1.5 seconds of wall time, so the second check started by the restart has time
        // to answer before the button is pressed.
        long end = System.currentTimeMillis() + 1500;
        waitUntil(() -> System.currentTimeMillis() > end);
        // sure was captured before the restart, so the click goes to the dialog that was open
        // first.
        sure.performClick();
        // The downloaded file fails the package check: a failure toast shows, the dialog leaves
        // the tree and the file is deleted.
        waitUntil(() -> str(R.string.newst_version_down_fail).equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> find(main, R.id.sure_gender_btn) == null);
        assertFalse(new File(apkPath()).exists());
        // Drains every started intent; none may be an ACTION_VIEW, so no installer was opened.
        Intent next;
        while ((next = nextStarted()) != null) assertFalse(Intent.ACTION_VIEW.equals(next.getAction()));
    }

    @Test
    public void downloadedFileMatchingTheInstalledAppStartsTheInstaller() {
        MainActivity main = startWithUpdateDialog().get();
        // Gives the installed package and the archive at apkPath the same package name and the
        // same single signature, so the downloaded file counts as matching the installed app.
        Signature sig = new Signature("0102");
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).signatures = new Signature[]{sig};
        PackageInfo archive = new PackageInfo();
        archive.packageName = main.getPackageName();
        archive.signatures = new Signature[]{sig};
        shadowOf(main.getPackageManager()).setPackageArchiveInfo(new File(apkPath()).getAbsolutePath(), archive);
        main.sureBtn.performClick();
        Intent[] install = new Intent[1];
        waitUntil(() -> (install[0] = nextStarted()) != null);
        // The installer intent carries the package-archive MIME type and points at a file that
        // exists, and progress has reached 100.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals(100, main.progress.getProgress());
        assertTrue(new File(install[0].getData().getPath()).exists());
        waitUntil(() -> find(main, R.id.sure_gender_btn) == null);
    }

    @Test
    public void forcedUpdateHasNoCancel() throws Exception {
        MainActivity main = startWithUpdateDialog().get();
        // Cancel closes the optional dialog, so the forced one below is shown fresh.
        main.cancelBtn.performClick();
        waitUntil(() -> find(main, R.id.sure_gender_btn) == null);
        // Replaces updataInfo with a forced version-3 offer and calls the private showUpdataDialog
        // through reflection; with isForced 1 the cancel button must stay hidden.
        main.updataInfo = new Gson().fromJson("{\"newAppVersion\":\"3\",\"isForced\":1,\"downloadURL\":\"x/app.apk\"}", UpdataInfo.class);
        Method show = MainActivity.class.getDeclaredMethod("showUpdataDialog");
        show.setAccessible(true);
        show.invoke(main);
        waitUntil(() -> main.sureBtn.isShown());
        assertFalse(main.cancelBtn.isShown());
    }
}
