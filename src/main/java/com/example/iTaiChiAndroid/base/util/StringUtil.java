/*
 * Holds string checks, rounding to whole-number text, and a helper that sizes a ListView to its
 * rows so it can sit inside a scroll view.
 */
package com.example.iTaiChiAndroid.base.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 字符串工具
 */
public class StringUtil {
    /**
     * null 或 "" 为空
     */
    public static boolean isEmpty(String str) {
        // Whitespace is not treated as empty, so " " returns false.
        return str == null || str.length() == 0;
    }

    /**
     * 四舍五入取整，返回整数文本：1800/60 -> "30"，125.4 -> "125"
     */
    public static String getMathRound(double value) {
        // Math.round rounds halves toward positive infinity, so 2.5 gives "3" and -2.5 gives "-2".
        return String.valueOf(Math.round(value));
    }

    /**
     * ScrollView 中的 ListView：按每行测量的高度设置 ListView 的高度
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        // With no adapter the height is left as it is.
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row view is created fresh with no recycled view. The width spec is UNSPECIFIED,
            // so each row is measured at its unconstrained width.
            View item = adapter.getView(i, null, listView);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows. Three rows of 50 px with a 2 px divider give 150 + 2*2 =
        // 154 px, and an empty adapter gives 0.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }
}
