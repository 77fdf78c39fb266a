/*
 * Checks the shared helpers one rule at a time: number rounding and text checks, the seven-day
 * chart labels and clock strings, the JSON-to-map conversion, and how HttpRequestUtil routes a
 * server reply to a callback or to an error dialog. The first three tests call static helpers
 * directly. The last posts real requests from a Robolectric activity and polls, through waitUntil,
 * a Probe that records whichever callback fired. A new Probe is made for each request, so a null
 * out means no callback has run yet.
 */
package com.example.iTaiChiAndroid.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.example.iTaiChiAndroid.AppTestBase;
import com.example.iTaiChiAndroid.R;
import com.example.iTaiChiAndroid.base.http.HttpConstant;
import com.example.iTaiChiAndroid.base.http.HttpRequestInterface;
import com.example.iTaiChiAndroid.base.http.HttpRequestUtil;
import com.example.iTaiChiAndroid.base.util.CheckDataUtil;
import com.example.iTaiChiAndroid.base.util.JsonUtil;
import com.example.iTaiChiAndroid.base.util.StringUtil;
import com.example.iTaiChiAndroid.base.util.TimeUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Rules of the util classes and HttpRequestUtil's envelope routing (real requests to the stand-in server). */
public class RulesTest extends AppTestBase {

    @Test
    public void numbersAndTexts() {
        // callers show or Integer.parseInt the text: whole numbers, half rounds up
        assertEquals("30", StringUtil.getMathRound(1800.0 / 60));
        // Below half rounds down, so 125.4 gives "125".
        assertEquals("125", StringUtil.getMathRound(125.4));
        // 90/60 is 1.5, exactly half, and comes out as "2".
        assertEquals("2", StringUtil.getMathRound(90.0 / 60));
        // A zero result still yields text that Integer.parseInt accepts, giving 0.
        assertEquals(0, Integer.parseInt(StringUtil.getMathRound(0.0 / 1000)));
        assertTrue(StringUtil.isEmpty(null));
        assertTrue(StringUtil.isEmpty(""));
        // There is no trimming, so a single space counts as text.
        assertFalse(StringUtil.isEmpty(" "));

        assertTrue(CheckDataUtil.checkUserNickName("太极"));
        // Thirty characters still passes; the loop below shows that 31 fails, and that a single
        // character fails while the two-character name above passes.
        assertTrue(CheckDataUtil.checkUserNickName(repeat('a', 30)));
        // Each bad name breaks one rule: too short, one over the limit, an ASCII symbol, or a
        // full-width punctuation mark. The name is the assertion message, so a failure says which
        // one.
        for (String bad : new String[]{"a", repeat('a', 31), "tai@chi", "太极！"}) {
            assertFalse(bad, CheckDataUtil.checkUserNickName(bad));
        }
    }

    @Test
    public void chartAndClockTimes() {
        // Seven labels run from six days ago to today, oldest first, in MM/dd form; the expected
        // values use the same Calendar arithmetic.
        List<String> labels = TimeUtil.getStateTime();
        SimpleDateFormat label = new SimpleDateFormat("MM/dd", Locale.US);
        Calendar first = Calendar.getInstance();
        first.add(Calendar.DAY_OF_MONTH, -6);
        assertEquals(7, labels.size());
        assertEquals(label.format(first.getTime()), labels.get(0));
        assertEquals(label.format(new Date()), labels.get(6));
        // The matching data series is seven zero strings, one for each label.
        assertEquals(Arrays.asList("0", "0", "0", "0", "0", "0", "0"), TimeUtil.getStateData());

        // A year-month-day string keeps only its month and day parts.
        assertEquals("03/05", TimeUtil.getTime2("2024-03-05"));
        // 125 seconds is 2 minutes and 5 seconds, each part padded to two digits.
        assertEquals("02:05", TimeUtil.getMinuteSecondStr(125));
        assertEquals("00:00", TimeUtil.getMinuteSecondStr(0));
    }

    @Test
    public void mapListKeepsObjectsValues() throws Exception {
        // A null array gives an empty list rather than an exception.
        assertTrue(JsonUtil.getMapList(null).isEmpty());
        List<Map<String, Object>> list = JsonUtil.getMapList(
                new JSONArray("[{\"courseId\":\"3\",\"duration\":125,\"gone\":null}]"));
        assertEquals(1, list.size());
        assertEquals("3", list.get(0).get("courseId"));
        // Values keep their JSON types: the quoted id stays a String and the bare number stays an
        // Integer.
        assertEquals(125, list.get(0).get("duration"));
        assertTrue(list.get(0).containsKey("gone"));
        // A JSON null keeps its key but reads back as Java null.
        assertNull(list.get(0).get("gone"));
    }

    @Test
    public void envelopeRoutesDataOrServerError() {
        // setup() drives the activity to resumed, so dialogs can attach to it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        Probe about = new Probe();
        // The third flag shows a loading dialog while the request runs; the fourth is false, so
        // the data arrives as a JSONObject.
        new HttpRequestUtil(activity, false).post(HttpConstant.PARAMS_ABOUT, "{}", true, false, about);
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(loading.isShowing());
        waitUntil(() -> about.out != null);
        assertEquals("400-000-0000", ((JSONObject) about.out).optString("telphone"));
        // The loading dialog is dismissed once the reply has been handled.
        assertFalse(loading.isShowing());

        Probe feedback = new Probe();
        // With the fourth flag true, the reply's data is delivered as a JSONArray.
        new HttpRequestUtil(activity, false).post(HttpConstant.PARAMS_FEEDBACK, "{\"content\":\"rules\"}", false, true, feedback);
        waitUntil(() -> feedback.out != null);
        assertEquals("rules", ((JSONArray) feedback.out).optJSONObject(0).optString("content"));

        // no user: the server refuses (20001); the error dialog shows and no callback runs
        Probe history = new Probe();
        new HttpRequestUtil(activity, true).post(HttpConstant.PARAMS_TRAIN_HISTORY_LIST, "{}", true, false, history);
        AlertDialog waiting = ShadowAlertDialog.getLatestAlertDialog();
        // The not-login error dialog replaces the waiting dialog as the latest one, so comparing
        // identities waits for that switch.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != waiting);
        assertEquals(activity.getString(R.string.util_error_not_login),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(waiting.isShowing());
        assertNull(history.out);

        // an array where an object is expected, and a status other than 200, end in onError
        Probe notObject = new Probe();
        new HttpRequestUtil(activity, false).post(HttpConstant.PARAMS_FEEDBACK, "{\"content\":\"rules\"}", false, false, notObject);
        waitUntil(() -> notObject.out != null);
        // The feedback reply holds an array, so asking for an object fails while parsing, and the
        // exception text reaches onError.
        assertTrue(notObject.out.toString().startsWith("error org.json.JSONException"));
        Probe missing = new Probe();
        // The body is empty, and the push-setting path answers 404; that status code is formatted
        // into the service error string.
        new HttpRequestUtil(activity, false).post(HttpConstant.PARAMS_GET_PUSH_SETTING, "", false, false, missing);
        waitUntil(() -> missing.out != null);
        assertEquals("error " + activity.getString(R.string.service_return_error_code, "404"), missing.out);
    }

    /**
     * Builds a string of n copies of c, used for the nickname length bounds.
     */
    private static String repeat(char c, int n) {
        char[] chars = new char[n];
        Arrays.fill(chars, c);
        return new String(chars);
    }

    /** Keeps what the request handed to its callback. */
    private static class Probe implements HttpRequestInterface {
        /**
         * This field is volatile so that waitUntil's polling sees a value set from whichever
         * thread runs the callback.
         */
        volatile Object out;

        public void onSuccess(JSONArray o) { out = o; }

        public void onSuccess(JSONObject o) { out = o; }

        public void onSuccess(String o) { out = o; }

        /**
         * The prefix keeps an error apart from a successful string and makes out non-null even
         * when the message is empty.
         */
        public void onError(String e) { out = "error " + e; }
    }
}
