/*
 * Robolectric tests for the practice tab hosted by MainActivity and the screens it opens, checking
 * lists and totals against course and training data read straight from the server. practiceTab
 * builds the main screen and takes its current tab. coursesOfType counts server courses of one
 * type to give a list its expected length. courseIdOf checks that an intent opens
 * CourseDetailActivity and reads the course id from it. Tests use a logged-out or freshly
 * logged-in user, record completions with completeOnServer, and wait with waitUntil because
 * loading runs asynchronously.
 */
package com.example.iTaiChiAndroid.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.iTaiChiAndroid.MainActivity;
import com.example.iTaiChiAndroid.R;
import com.example.iTaiChiAndroid.TrainTestBase;
import com.example.iTaiChiAndroid.base.common.SerializableMap;
import com.example.iTaiChiAndroid.entity.User;
import com.example.iTaiChiAndroid.module.login.LoginActivity;
import com.example.iTaiChiAndroid.view.PullToRefreshView;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import de.greenrobot.event.EventBus;

/** The practice tab and the screens it opens: course list, training history, web pages. */
public class PracticeTabTest extends TrainTestBase {

    private static MenuOneActivity practiceTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The cast only holds while the practice tab is the one MainActivity shows first.
        return (MenuOneActivity) main.getLocalActivityManager().getCurrentActivity();
    }

    private static int coursesOfType(String typeId) {
        int n = 0;
        for (JsonElement c : call("course/allData", null, null).getAsJsonObject("data").getAsJsonArray("resultList")) {
            // A null type id counts every course, which is what the add-course screen lists.
            n += typeId == null || typeId.equals(c.getAsJsonObject().get("courseTypeId").getAsString()) ? 1 : 0;
        }
        return n;
    }

    private static String courseIdOf(Intent detail) {
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the course as a SerializableMap under the key "map"; its
        // courseId is turned into a string for comparison.
        return ((SerializableMap) detail.getSerializableExtra("map")).getMap().get("courseId").toString();
    }

    /** A finger dragging the list down from its top, step by step, and letting go. */
    private static void pullDown(View view) {
        // Presses at y 10, then moves in 10-pixel steps up to 600, so the view sees a gradual drag
        // rather than one jump. Every event uses time 0 and x 20.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 10, 0));
        for (int y = 20; y <= 600; y += 10) view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 20, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 20, 600, 0));
    }

    @Test
    public void loggedOutShowsThePlaceholderChartAndAsksToLogIn() {
        MenuOneActivity tab = practiceTab();
        // Logged out, the begin-training list holds the type 1 courses. A placeholder text and a
        // single chart child replace the user's own data, and the greeting and my-training rows
        // stay hidden.
        waitUntil(() -> tab.beginTrainListView.getAdapter().getCount() == coursesOfType("1"));
        assertEquals(View.VISIBLE, tab.noDataText.getVisibility());
        assertEquals(1, tab.chartLinear.getChildCount());
        assertEquals(View.GONE, tab.loginNameLinear.getVisibility());
        assertEquals(View.GONE, tab.myTrainLinear.getVisibility());

        tab.beginTrainListView.performItemClick(null, 0, 0);
        // Position 0 of the begin-training list opens the detail of course 1.
        assertEquals("1", courseIdOf(nextStarted()));
        tab.moreRelative.performClick();
        // The more row needs a login, so it asks in a dialog whose positive button starts
        // LoginActivity.
        press(dialogSaying(str(R.string.please_login)), AlertDialog.BUTTON_POSITIVE);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void loggedInShowsTotalsGreetingAndTrainingAndReloadsOnEvent100() {
        User user = loginNewUser(true);
        call("course/joinCourse", "{\"courseId\":\"1\"}", user.getToken());
        // One completion of 1800 s and 250000 calories gives 1 completion, 30 minutes (1800 / 60)
        // and 250 calories (250000 / 1000), as the assertions below expect.
        completeOnServer(user, "1", "1800", "250000");
        MenuOneActivity tab = practiceTab();
        waitUntil(() -> "1".equals(tab.finishTimeText.getText().toString()));
        assertEquals("30", tab.trainAllTime.getText().toString());
        assertEquals("250", tab.finishConsumeText.getText().toString());
        assertEquals(View.GONE, tab.noDataText.getVisibility());
        // The greeting formats the account's name into the hello_loginer string.
        assertEquals(str(R.string.hello_loginer, "tester"), tab.loginName.getText().toString());
        assertEquals(user.getLevelName(), tab.loginGrade.getText().toString());
        // My-training lists only the one joined course, and the basis list holds the type 2
        // courses.
        assertEquals(1, tab.myTrainListView.getAdapter().getCount());
        assertEquals(coursesOfType("2"), tab.basisTrainListView.getAdapter().getCount());

        tab.myTrainListView.performItemClick(null, 0, 0);
        assertEquals("1", courseIdOf(nextStarted()));
        // The more image opens training history, and the welcome row opens WebActivity with type
        // 4. Both the add-course row and the title-bar button open AddCourseActivity.
        tab.moreImg.performClick();
        assertEquals(TrainHistoryActivity.class.getName(), nextStarted().getComponent().getClassName());
        tab.welcomeRelative.performClick();
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(4, web.getIntExtra("type", 0));
        tab.addCourseLinear.performClick();
        assertEquals(AddCourseActivity.class.getName(), nextStarted().getComponent().getClassName());
        tab.findViewById(R.id.base_ensure_img).performClick();
        assertEquals(AddCourseActivity.class.getName(), nextStarted().getComponent().getClassName());

        completeOnServer(user, "1", "600", "60000");
        // A second completion of 600 s, followed by posting 100 on the EventBus, makes the tab
        // reload. Completions rise to 2 while the joined-course list keeps one entry.
        EventBus.getDefault().post(100);
        waitUntil(() -> "2".equals(tab.finishTimeText.getText().toString()));
        assertEquals(1, tab.myTrainListView.getAdapter().getCount());
    }

    @Test
    public void addCourseListsAllCoursesRefreshesOnPullAndOpensADetail() {
        User user = loginNewUser(true);
        AddCourseActivity add = Robolectric.buildActivity(AddCourseActivity.class).setup().get();
        PullToRefreshView list = add.refreshView;
        waitUntil(() -> list.getCommonAdapter().getCount() == coursesOfType(null));
        // Row 1 is course 2, as its click below shows; its isJoin reads 0 before the join and 1
        // after the refresh.
        assertEquals("0", list.getCommonAdapter().getCurrentItem(1).get("isJoin"));

        call("course/joinCourse", "{\"courseId\":\"2\"}", user.getToken());
        // The join happened only on the server, so the row changes once the pull-down has reloaded
        // the list.
        pullDown(list);
        waitUntil(() -> "1".equals(list.getCommonAdapter().getCurrentItem(1).get("isJoin")));
        list.getCommonAdapter().getView(1, null, list.getRefreshableView()).performClick();
        assertEquals("2", courseIdOf(nextStarted()));
    }

    @Test
    public void trainHistoryListsCompletionsNewestFirst() {
        User user = loginNewUser(true);
        // Course 1 for 600 s, then course 2 for 1800 s. Course 2 must come first, showing 30
        // minutes and 250 calories, and course 1 second with 10 minutes.
        completeOnServer(user, "1", "600", "60000");
        completeOnServer(user, "2", "1800", "250000");
        TrainHistoryActivity history = Robolectric.buildActivity(TrainHistoryActivity.class).setup().get();
        ListView list = history.historyListView;
        waitUntil(() -> list.getAdapter().getCount() == 2);
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals(history.getString(R.string.train_history_title), ((TextView) history.findViewById(R.id.base_title_text)).getText());
        assertEquals(history(user).get(0).getAsJsonObject().get("courseName").getAsString(),
                ((TextView) newest.findViewById(R.id.historyCourseName)).getText());
        // The date text starts with today's date in yyyy-MM-dd form; only its first 10 characters
        // are compared.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()),
                ((TextView) newest.findViewById(R.id.historyDate)).getText().toString().substring(0, 10));
        assertEquals("30" + str(R.string.minute_num), ((TextView) newest.findViewById(R.id.historyMinutes)).getText());
        assertEquals("250" + str(R.string.fat_num), ((TextView) newest.findViewById(R.id.historyCalories)).getText());
        assertEquals("10" + str(R.string.minute_num),
                ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.historyMinutes)).getText());
    }

    @Test
    public void webPagesShowTheirTitleAndText() {
        // Parallel arrays: web types 1, 2 and 4 each map to a title and to the server path whose
        // content the page must show.
        int[] types = {1, 2, 4};
        int[] titles = {R.string.web_service_title, R.string.web_privacy_title, R.string.web_welcome_title};
        String[] paths = {"setting/appServiceProvision", "setting/appPrivacyPolicy", "other/guide"};
        for (int i = 0; i < types.length; i++) {
            WebActivity web = Robolectric.buildActivity(WebActivity.class,
                    new Intent().putExtra("type", types[i])).setup().get();
            assertEquals(str(titles[i]), ((TextView) web.findViewById(R.id.base_title_text)).getText());
            // Waits for the page's loadDataWithBaseURL call, then compares its data with the
            // content fetched from the same path.
            waitUntil(() -> shadowOf(web.webView).getLastLoadDataWithBaseURL() != null);
            String content = call(paths[i], null, null).getAsJsonObject("data").get("content").getAsString();
            assertEquals(content, shadowOf(web.webView).getLastLoadDataWithBaseURL().data);
        }
    }
}
