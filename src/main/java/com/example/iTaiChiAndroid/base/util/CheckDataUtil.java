/*
 * Checks a nickname's length and rejects it if it contains any character from one shared pattern
 * of ASCII and full-width punctuation.
 */
package com.example.iTaiChiAndroid.base.util;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class CheckDataUtil {
    private static final Pattern SPECIAL_CHAR = Pattern.compile(
            "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");

    /**
     * 昵称：2 到 30 位且不含特殊字符（与注册时的规则相同）
     */
    public static boolean checkUserNickName(String nickName) {
        // Length counts UTF-16 units, so 2 to 30 of them pass, and find() rejects the name if any
        // listed character appears anywhere in it.
        return nickName.length() > 1 && nickName.length() < 31 && !SPECIAL_CHAR.matcher(nickName).find();
    }
}
