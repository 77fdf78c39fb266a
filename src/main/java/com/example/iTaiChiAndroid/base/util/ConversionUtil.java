/*
 * Turns numeric string codes from the server into localized labels taken from string resources.
 * Unknown codes pass through unchanged, so a screen still shows some text.
 */
package com.example.iTaiChiAndroid.base.util;

import android.content.Context;

import com.example.iTaiChiAndroid.R;

/**
 * 服务器 id 转显示文字
 */
public class ConversionUtil {
    /**
     * 课程类型：1 基础，2 进阶，3 高级；其它原样返回
     */
    public static String formatCourseTypeId(Context context, String courseTypeId) {
        // Switching on a String throws NullPointerException for a null id; values such as "4" or "
        // 1" fall to default and are returned as they are.
        switch (courseTypeId) {
            case "1":
                return context.getString(R.string.util_course_type_basic);
            case "2":
                return context.getString(R.string.util_course_type_advanced);
            case "3":
                return context.getString(R.string.util_course_type_senior);
            default:
                return courseTypeId;
        }
    }

    /**
     * 练习姿势：1 站姿，2 坐姿，3 卧姿；其它原样返回
     */
    public static String formatPositionType(Context context, String positionType) {
        // This uses the same scheme as the course types, and only the exact strings "1", "2" and
        // "3" are translated.
        switch (positionType) {
            case "1":
                return context.getString(R.string.util_position_standing);
            case "2":
                return context.getString(R.string.util_position_sitting);
            case "3":
                return context.getString(R.string.util_position_lying);
            default:
                return positionType;
        }
    }
}
