/*
 * Robolectric tests for the notices tab. They drive MenuThreeActivity through its pull-to-refresh
 * list and check it against the notice list read straight from the server with the user's token.
 * The static helpers add the list's header view count to a zero-based data position, because the
 * refreshable ListView puts its headers ahead of the adapter rows. row builds a fresh row view
 * from the adapter, rowTitle reads that row's title, and longPress fires the long-click listener
 * with it. Each test logs in a new user or none, and polls with waitUntil because loading runs
 * asynchronously.
 */
package com.example.iTaiChiAndroid.activity;

import static com.example.iTaiChiAndroid.module.discoverinfo.DiscoverTest.pull;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.iTaiChiAndroid.AppTestBase;
import com.example.iTaiChiAndroid.MainActivity;
import com.example.iTaiChiAndroid.R;
import com.example.iTaiChiAndroid.entity.User;
import com.example.iTaiChiAndroid.module.login.LoginActivity;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class MenuThreeActivityTest extends AppTestBase {

    /**
     * Asks the adapter for a new row view without a recycled one, so the view reflects the
     * adapter's current data. With one header, data position 0 becomes list position 1.
     */
    private static View row(MenuThreeActivity three, int position) {
        ListView list = three.noticeListView.getRefreshableView();
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    private static String rowTitle(MenuThreeActivity three, int position) {
        return ((TextView) row(three, position).findViewById(R.id.noticeTitleText)).getText().toString();
    }

    private static void longPress(MenuThreeActivity three, int position) {
        ListView list = three.noticeListView.getRefreshableView();
        int p = position + list.getHeaderViewsCount();
        // Calls the long-click listener directly instead of sending touch events, and passes the
        // same header-shifted index as both position and id.
        list.getOnItemLongClickListener().onItemLongClick(list, row(three, position), p, p);
    }

    private static JsonArray serverNotices(User user) {
        // Reads page 1 of type 0 notices as the signed-in user sees them, apart from the screen,
        // so a deletion can be checked at the server.
        return call("notice/systemNoticeList", "{\"noticeType\":\"0\",\"pageNum\":\"1\"}", user.getToken())
                .getAsJsonObject("data").getAsJsonArray("resultList");
    }

    @Test
    public void readingTheLastUnreadNoticeClearsTheMainBadge() {
        User user = loginNewUser(false);
        // Opening the details of notices 2 to 11 marks ten notices read on the server. Notice 1,
        // the first row, stays the only unread one, so reading it should clear the badge.
        for (int id = 2; id <= 11; id++) {
            call("notice/systemNoticeDetail", "{\"noticeType\":\"0\",\"noticeId\":\"" + id + "\"}", user.getToken());
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View badge = main.findViewById(R.id.unReadImg);
        // Waits until the main screen has learned of the unread notice and shows the badge.
        waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        main.findViewById(R.id.three_radio_btn).performClick();
        // Idling the main looper lets the tab switch finish, so the current activity is the
        // notices tab.
        shadowOf(Looper.getMainLooper()).idle();
        MenuThreeActivity three = (MenuThreeActivity) main.getLocalActivityManager().getCurrentActivity();
        // Android gives a tab its TabActivity as parent; Robolectric's ShadowActivity answers getParent() from its own field
        shadowOf(three).setParent(main);
        // Ten rows is a full first page; the eleventh notice only arrives with a pull-up.
        waitUntil(() -> three.adapter.getCount() == 10);
        // The first row carries the unread marker, and the second row, already read, does not.
        assertEquals(View.VISIBLE, row(three, 0).findViewById(R.id.noticeUnReadView).getVisibility());
        assertEquals(View.INVISIBLE, row(three, 1).findViewById(R.id.noticeUnReadView).getVisibility());

        ListView list = three.noticeListView.getRefreshableView();
        int p = list.getHeaderViewsCount();
        // The latest dialog is recorded before the click so the wait below can tell a new dialog
        // from an old one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        list.performItemClick(row(three, 0), p, p);
        // the loading dialog (a ProgressDialog) comes first
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("新版本上线", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Reading the notice clears its row marker at once. The main badge hides afterwards, which
        // works only because the tab's parent was set above.
        assertEquals(View.INVISIBLE, row(three, 0).findViewById(R.id.noticeUnReadView).getVisibility());
        waitUntil(() -> badge.getVisibility() == View.GONE);
    }

    @Test
    public void noticesPageUpReloadDownAndDeleteAfterConfirmation() throws Exception {
        User user = loginNewUser(false);
        MenuThreeActivity three = Robolectric.buildActivity(MenuThreeActivity.class).setup().get();
        waitUntil(() -> three.adapter.getCount() == 10);
        // A pull-up with false loads the next page. With 11 notices, page 2 adds exactly one row,
        // and a second pull-up adds none.
        pull(three.noticeListView, false);
        assertEquals(11, three.adapter.getCount());
        assertEquals("欢迎加入", rowTitle(three, 10));
        pull(three.noticeListView, false);
        assertEquals(11, three.adapter.getCount());
        // A pull-down with true reloads from page 1, which drops the list back to ten rows.
        pull(three.noticeListView, true);
        assertEquals(10, three.adapter.getCount());

        longPress(three, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(three.getString(R.string.notice_delete_hint), shadowOf(confirm).getMessage().toString());
        // Cancelling the confirmation must leave ten notices both on the server and in the list.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, serverNotices(user).size());
        assertEquals(10, three.adapter.getCount());

        longPress(three, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming deletes row 0 on the server and in the list, which leaves nine rows with
        // notice 2 now first.
        waitUntil(() -> three.adapter.getCount() == 9);
        assertEquals("端午节活动", rowTitle(three, 0));
        assertEquals("2", serverNotices(user).get(0).getAsJsonObject().get("noticeId").getAsString());
        // the notice that moved up onto page 1 comes with the next pull-up, once
        pull(three.noticeListView, false);
        assertEquals(10, three.adapter.getCount());
        assertEquals("欢迎加入", rowTitle(three, 9));
        // A further pull-up must not repeat the moved notice, so the count stays at ten.
        pull(three.noticeListView, false);
        assertEquals(10, three.adapter.getCount());
    }

    @Test
    public void loggedOutTabAsksToLogInAndLoadsOnResumeAfterLogin() {
        // Keeping the controller lets the test pause and resume the same instance after logging
        // in.
        ActivityController<MenuThreeActivity> controller = Robolectric.buildActivity(MenuThreeActivity.class).setup();
        MenuThreeActivity three = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, three.adapter.getCount());
        // With no session the list stays empty and the hint asks the user to log in; tapping the
        // hint starts LoginActivity.
        assertEquals(three.getString(R.string.notice_login_hint), three.noticeHintText.getText().toString());
        three.noticeHintText.performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        loginNewUser(false);
        // Resuming after login triggers the load, and the hint then hides.
        controller.pause().resume();
        waitUntil(() -> three.adapter.getCount() == 10);
        assertEquals(View.GONE, three.noticeHintText.getVisibility());
    }
}
