/*
 * Builds placeholder chart axes for a week with no data and turns dates and second counts into
 * short display labels. getStateTime and getStateData each produce seven entries, so the
 * placeholder labels and values match one to one.
 */
package com.example.iTaiChiAndroid.base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtil {
    private static final String DAY_PATTERN = "yyyy-MM-dd";
    private static final String LABEL_PATTERN = "MM/dd";

    /**
     * 无数据时图表的 x 轴：最近 7 天（含今天），由早到晚
     */
    public static List<String> getStateTime() {
        SimpleDateFormat format = new SimpleDateFormat(LABEL_PATTERN, Locale.US);
        Calendar calendar = Calendar.getInstance();
        // Going back six days and then adding one day seven times ends on today. Calendar rolls
        // across months, so from March 2 in a non-leap year the labels run 02/24 through 03/02.
        calendar.add(Calendar.DAY_OF_MONTH, -6);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            list.add(format.format(calendar.getTime()));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    /**
     * 无数据时图表的 y 轴：7 个 "0"
     */
    public static List<String> getStateData() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            list.add("0");
        }
        return list;
    }

    /**
     * 服务器的日期 "yyyy-MM-dd" 转成图表标签 "MM/dd"；无法解析时原样返回
     */
    public static String getTime2(String day) {
        try {
            // A new SimpleDateFormat is made per call, so no formatter is shared. parse reads from
            // the start and ignores text after the date, so a value with a time after the date
            // still converts.
            return new SimpleDateFormat(LABEL_PATTERN, Locale.US)
                    .format(new SimpleDateFormat(DAY_PATTERN, Locale.US).parse(day));
        } catch (ParseException e) {
            return day;
        }
    }

    /**
     * 秒数转 "mm:ss"，如 125 -> "02:05"
     */
    public static String getMinuteSecondStr(int seconds) {
        // Minutes are not capped at 59, so 3725 seconds gives "62:05".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
