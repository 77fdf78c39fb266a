/*
 * Fetches the user's training history once in onCreate and shows it in a ListView through a
 * SimpleAdapter. Each server entry is turned into a row of display strings: the course name, a
 * formatted completion date, a minute count and a calorie value. The rows list is the adapter's
 * own data, so rows are appended to it and the adapter is notified after the loop.
 */
package com.example.iTaiChiAndroid.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.example.iTaiChiAndroid.BaseActivity;
import com.example.iTaiChiAndroid.R;
import com.example.iTaiChiAndroid.base.http.HttpConstant;
import com.example.iTaiChiAndroid.base.http.HttpRequestInterface;
import com.example.iTaiChiAndroid.base.http.HttpRequestUtil;
import com.example.iTaiChiAndroid.base.util.JsonUtil;
import com.example.iTaiChiAndroid.base.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 训练历史: the logged-in user's completions in the server's order (newest first).
 */
public class TrainHistoryActivity extends BaseActivity {

    /**
     * Parallel to TO: the key at each index fills the view id at the same index.
     */
    private static final String[] FROM = {"courseName", "completionTime", "duration", "consumeCalories"};
    private static final int[] TO = {R.id.historyCourseName, R.id.historyDate, R.id.historyMinutes, R.id.historyCalories};

    ListView historyListView;
    /**
     * Backing data of the SimpleAdapter; only the request in onCreate fills it.
     */
    List<Map<String, Object>> rows = new ArrayList<>();

    @Override
    protected void initView() {
        historyListView = (ListView) findViewById(R.id.historyListView);
        historyListView.setAdapter(new SimpleAdapter(appContext, rows, R.layout.item_train_history, FROM, TO));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede the request, because the callback uses historyListView, which initView
        // assigns during this call.
        setChildContentView(R.layout.activity_train_history, true, getString(R.string.train_history_title));
        setBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        new HttpRequestUtil(appContext, true).post(HttpConstant.PARAMS_TRAIN_HISTORY_LIST, "", true, false, new HttpRequestInterface() {
            @Override
            public void onSuccess(JSONObject result) {
                // Formats with the device's default locale and time zone.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                // Each entry must carry numeric completionTime, duration and consumeCalories; a
                // missing value becomes the text null, and the parse throws.
                for (Map<String, Object> map : JsonUtil.getMapList(result.optJSONArray(JsonUtil.RESULT_LIST))) {
                    // completionTime is ms since epoch, duration seconds, calories shown /1000 as on the course page
                    Map<String, Object> row = new HashMap<>();
                    row.put("courseName", String.valueOf(map.get("courseName")));
                    // For example, 0 becomes 1970-01-01 00:00 in UTC, shifted by the local time
                    // zone.
                    row.put("completionTime", format.format(new Date(Long.parseLong(String.valueOf(map.get("completionTime"))))));
                    // For example, a duration of 1800 seconds gives 1800 / 60 = 30 before
                    // StringUtil.getMathRound and the minute suffix.
                    row.put("duration", StringUtil.getMathRound(Double.parseDouble(String.valueOf(map.get("duration"))) / 60) + getString(R.string.minute_num));
                    // For example, consumeCalories of 125000 gives 125 before rounding and the
                    // suffix.
                    row.put("consumeCalories", StringUtil.getMathRound(Double.parseDouble(String.valueOf(map.get("consumeCalories"))) / 1000) + getString(R.string.fat_num));
                    rows.add(row);
                }
                ((SimpleAdapter) historyListView.getAdapter()).notifyDataSetChanged();
            }

            @Override
            public void onSuccess(JSONArray resultJsonArray) {
            }

            @Override
            public void onSuccess(String resultStr) {
            }

            // Errors leave the list empty and show no message.
            @Override
            public void onError(String errorString) {
            }
        });
    }
}
