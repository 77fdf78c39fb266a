/*
 * Exercises the discover tab, the famous-article list and the article detail against the server's
 * data. Screens start others through intents, which next and clickRow read from the application's
 * queue. pull calls the list's refresh listener the way a gesture would, then waits for the screen
 * to end the refresh. The detail tests reach their screen through the first famous item, so that
 * list has to load first.
 */
package com.example.iTaiChiAndroid.module.discoverinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.iTaiChiAndroid.AppTestBase;
import com.example.iTaiChiAndroid.MainActivity;
import com.example.iTaiChiAndroid.R;
import com.example.iTaiChiAndroid.entity.User;
import com.example.iTaiChiAndroid.module.login.LoginActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class DiscoverTest extends AppTestBase {

    static Intent next() {
        // This reads from the application rather than one activity, so intents from screens inside
        // the main screen's tabs are seen too; it returns null once the queue is drained.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Intent clickRow(ListView list, int position) {
        while (next() != null) ;
        // Adapter positions count header rows first, so the header count is added to reach the
        // data row.
        list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list).performClick();
        return next();
    }

    /** What a pull gesture does: refreshing state, then the screen's listener; waits for onRefreshComplete. */
    @SuppressWarnings("unchecked")
    public static void pull(PullToRefreshListView view, boolean down) throws Exception {
        // The listener is private and only gestures call it, so reflection reads it.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2<ListView> listener = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(view);
        // Entering the refreshing state first means the wait below ends only when the screen calls
        // onRefreshComplete.
        view.setRefreshing(false);
        if (down) listener.onPullDownToRefresh(view);
        else listener.onPullUpToRefresh(view);
        waitUntil(() -> !view.isRefreshing());
    }

    private static String title(ListView list, int position) {
        View row = list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
        return ((TextView) row.findViewById(R.id.discover_item_title_one)).getText().toString();
    }

    @Test
    public void discoverTabListsInformationOpensDetailAndFamousList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.second_radio_btn).performClick();
        // Running queued main-thread work lets the tab switch start the discover activity.
        shadowOf(Looper.getMainLooper()).idle();
        // The tab content is an embedded activity, reached through the local activity manager.
        Activity discover = main.getLocalActivityManager().getCurrentActivity();
        ListView list = (ListView) discover.findViewById(R.id.discoverListView);
        // The list fills asynchronously, and three items is the full first load.
        waitUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("太极拳的呼吸方法", title(list, 0));

        Intent detail = clickRow(list, 1);
        assertEquals(DiscoverWebActivity.class.getName(), detail.getComponent().getClassName());
        // The second row opens the detail, with its id as a string extra.
        assertEquals("2", detail.getStringExtra("informationId"));
        discover.findViewById(R.id.famousRelative).performClick();
        assertEquals(FamousListActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void famousListPagesUpAndReloadsDown() throws Exception {
        FamousListActivity famous = Robolectric.buildActivity(FamousListActivity.class).setup().get();
        ListView list = famous.listRefresh.getRefreshableView();
        // The first page holds ten items.
        waitUntil(() -> famous.adapter.getCount() == 10);
        // a pull-up whose request cannot be sent says so, and the next one asks for page 2 again
        String model = Build.MODEL;
        // With this model value, the request is not sent and the screen shows the network toast;
        // the model is restored right after.
        ShadowBuild.setModel("设备");
        pull(famous.listRefresh, false);
        assertEquals(famous.getString(R.string.please_check_you_internet), ShadowToast.getTextOfLatestToast());
        ShadowBuild.setModel(model);
        pull(famous.listRefresh, false);
        // The failed pull did not advance the page, so this pull loads page 2, which adds one item
        // after the first ten.
        assertEquals(11, famous.adapter.getCount());
        assertEquals("名家谈沉肩坠肘", title(list, 10));
        // page 3 is empty: nothing added, nothing lost
        pull(famous.listRefresh, false);
        assertEquals(11, famous.adapter.getCount());
        pull(famous.listRefresh, true);
        // Pulling down reloads page 1 and replaces the list instead of adding to it, so the count
        // goes from 11 back to 10.
        assertEquals(10, famous.adapter.getCount());
        assertEquals("名家谈松与沉", title(list, 0));
        assertEquals("5", clickRow(list, 1).getStringExtra("informationId"));
    }

    /**
     * Opens the list, clicks its first row and builds the detail screen from the resulting intent;
     * that item's id is 4, the id the collect check below uses.
     */
    private static DiscoverWebActivity openDetailOfFirstFamous() {
        FamousListActivity famous = Robolectric.buildActivity(FamousListActivity.class).setup().get();
        waitUntil(() -> famous.adapter.getCount() > 0);
        Intent intent = clickRow(famous.listRefresh.getRefreshableView(), 0);
        return Robolectric.buildActivity(DiscoverWebActivity.class, intent).setup().get();
    }

    private static String collectLabel(Activity web) {
        return ((TextView) web.findViewById(R.id.collectText)).getText().toString();
    }

    @Test
    public void detailShowsHtmlAndCollectsForLoggedInUser() {
        // Collecting needs a logged-in user, and the returned user's token is used to query the
        // server afterwards.
        User user = loginNewUser(true);
        DiscoverWebActivity web = openDetailOfFirstFamous();
        WebView webView = (WebView) web.findViewById(R.id.webView);
        // The HTML is loaded asynchronously through loadDataWithBaseURL.
        waitUntil(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("松是去除多余的紧张"));
        assertEquals("名家谈松与沉", ((TextView) web.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("收藏", collectLabel(web));

        web.findViewById(R.id.collectText).performClick();
        waitUntil(() -> "已收藏".equals(collectLabel(web)));
        // The server itself records the collect and reports isCollect as "1".
        assertEquals("1", call("information/checkCollect", "{\"informationId\":\"4\"}", user.getToken())
                .getAsJsonObject("data").get("isCollect").getAsString());
        // a later visit reads the state back (request 109)
        DiscoverWebActivity again = openDetailOfFirstFamous();
        waitUntil(() -> "已收藏".equals(collectLabel(again)));
    }

    @Test
    public void loggedOutCollectAsksToLogInAndUnknownItemShowsError() {
        // There is no user here, so collecting asks the user to log in first.
        DiscoverWebActivity web = openDetailOfFirstFamous();
        web.findViewById(R.id.collectText).performClick();
        AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(web.getString(R.string.please_login), shadowOf(hint).getMessage().toString());
        hint.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's button handler start the login screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        // Nothing was collected, so the label is unchanged.
        assertEquals("收藏", collectLabel(web));

        Intent unknown = new Intent(web, DiscoverWebActivity.class).putExtra("informationId", "999");
        DiscoverWebActivity missing = Robolectric.buildActivity(DiscoverWebActivity.class, unknown).setup().get();
        // The server does not know this id, so a new dialog shows the not-found error.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != hint);
        assertEquals(missing.getString(R.string.util_error_not_found),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
