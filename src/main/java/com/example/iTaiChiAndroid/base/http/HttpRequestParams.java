/*
 * Builds JSON request bodies as strings, suitable for the requestStr argument of
 * HttpRequestUtil.post. Each static method puts its arguments into a new JSONObject under fixed
 * key names and returns its toString(). Most methods build a flat object. The training-target and
 * password builders nest their fields under a "user" key instead. A JSONException from put is
 * printed and swallowed, so the method still returns whatever was put before the failure. With
 * Android's JSONObject, putting a null value drops that key rather than writing null.
 */
package com.example.iTaiChiAndroid.base.http;

import com.baidu.location.BDLocation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestParams {

    /**
     * 获取课程详情的参数
     *
     * @param courseId 课程id
     */
    public static String getCourseDetailParams(String courseId) {
        // One key only: a courseId of "12" yields {"courseId":"12"}, and a null courseId yields
        // {}.
        JSONObject objet = new JSONObject();
        try {
            objet.put("courseId", courseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return objet.toString();
    }

    /**
     * Builds the body for finishing a training session. All measured values arrive already
     * formatted as strings, and the position fields are taken from the optional BDLocation.
     */
    public static String getCompleteTrainParams(String courseId,
                                                String completionTime, String consumeCalories,
                                                String completionFeeling, String isDone, BDLocation location) {
        JSONObject objet = new JSONObject();
        try {
            // These empty defaults stay in place when location is null, so the three position keys
            // are still sent, with empty text.
            String latitude = "";//纬度
            String longitude = "";//经度
            String address = "";
            if (location != null) {
                // String.valueOf turns the coordinate into text, so a latitude of 31.2 is sent as
                // "31.2", not as a JSON number.
                latitude = String.valueOf(location.getLatitude());
                longitude = String.valueOf(location.getLongitude());
                // If getAddrStr returns null, the later put removes the address key instead of
                // sending an empty string.
                address = location.getAddrStr();
            }
            objet.put("courseId", courseId);
            objet.put("completionTime", completionTime);
            objet.put("consumeCalories", consumeCalories);
            objet.put("completionFeeling", completionFeeling);
            objet.put("latitude", latitude);
            objet.put("longitude", longitude);
            objet.put("address", address);
            // isDone is sent as whatever text the caller passes; it is not turned into a boolean.
            objet.put("isDone", isDone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return objet.toString();
    }

    /**
     * 通知列表数据
     *
     * @param noticeType 0-代表系统通知 1-代表课程通知
     * @param pageNum    分页
     * @return String
     */
    public static String getNoticeListParams(String noticeType, String pageNum) {
        // Both values go out as strings: noticeType "1" with pageNum "2" produces an object
        // holding "noticeType":"1" and "pageNum":"2".
        JSONObject objet = new JSONObject();
        try {
            objet.put("noticeType", noticeType);
            objet.put("pageNum", pageNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return objet.toString();
    }

    /**
     * 通知详情数据
     *
     * @param noticeType 0-代表系统通知 1-代表课程通知
     * @param noticeId   通知id
     * @return String
     */
    public static String getNoticeDetailParams(String noticeType, String noticeId) {
        // The same noticeType convention as the list builder, paired with the id of one notice.
        JSONObject objet = new JSONObject();
        try {
            objet.put("noticeType", noticeType);
            objet.put("noticeId", noticeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return objet.toString();
    }

    /**
     * 通知删除数据
     *
     * @return String
     */
    public static String getNoticeDeleteParams(String noticeId) {
        // The notice to delete is identified only by its id; the notice type is not sent here.
        JSONObject objet = new JSONObject();
        try {
            objet.put("noticeId", noticeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return objet.toString();
    }

    /**
     * 音乐列表数据
     *
     * @return String
     */
    public static String getBackgroundMusicListParams(String courseId) {
        JSONObject objet = new JSONObject();
        try {
            objet.put("courseId", courseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return objet.toString();
    }

    /**
     * 推送消息设置参数
     *
     * @return String
     */
    public static String getPushMessageSettingParams(String systemMessgeSetting) {
        JSONObject objet = new JSONObject();
        try {
            objet.put("systemMessgeSetting", systemMessgeSetting);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return objet.toString();
    }

    /**
     * 推送训练消息设置参数
     *
     * @return String
     */
    public static String getPushTrainMessageSettingParams(String trainMessageSetting) {
        // The setting is passed through as text; this method does not check its allowed values.
        JSONObject objet = new JSONObject();
        try {
            objet.put("trainMessageSetting", trainMessageSetting);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return objet.toString();
    }

    /**
     * 修改训练消息参数
     *
     * @return String
     */
    public static String getUpdateTrainMessageParams(String trainingReminderMessageId,
                                                     String trainingReminderTime, JSONArray trainingReminderCycle) {
        // Sends a reminder's id, its time and its repeat cycle together in one object.
        JSONObject objet = new JSONObject();
        try {
            objet.put("trainingReminderMessageId", trainingReminderMessageId);
            objet.put("trainingReminderTime", trainingReminderTime);
            // The JSONArray is put as a nested array, so trainingReminderCycle appears as a JSON
            // array in the output, not as a quoted string.
            objet.put("trainingReminderCycle", trainingReminderCycle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return objet.toString();
    }

    /**
     * 删除训练提醒参数
     *
     * @return String
     */
    public static String getDeleteTrainMessageParams(String trainingReminderMessageId) {
        // Takes the same reminder id key as the update builder, but sends nothing else.
        JSONObject objet = new JSONObject();
        try {
            objet.put("trainingReminderMessageId", trainingReminderMessageId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return objet.toString();
    }

    /**
     * 是否允许通过手机号码搜索参数
     *
     * @return String
     */
    public static String getAllowsSearchThroughPhoneNumberToMeParams(String AllowsSearchThroughPhoneNumberToMe) {
        JSONObject objet = new JSONObject();
        try {
            objet.put("AllowsSearchThroughPhoneNumberToMe", AllowsSearchThroughPhoneNumberToMe);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return objet.toString();
    }


    /**
     * 简易反馈的参数
     *
     * @return String
     */
    public static String getFeedBackParams(String content) {
        // A null content drops the key, leaving {}.
        JSONObject objet = new JSONObject();
        try {
            objet.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return objet.toString();
    }

    /**
     * 修改训练目标的参数
     *
     * @return String
     */
    public static String getUpdateTrainTraget(String trainBaseType, String trainTargetType) {
        JSONObject objet = new JSONObject();
        // The two fields go into this inner object, which is then placed under "user". For
        // example, ("1","2") produces {"user":{...}} with trainTargetType "2" and trainBaseType
        // "1". Note that the arguments are put in the opposite order from the parameter list.
        JSONObject params = new JSONObject();
        try {


            params.put("trainTargetType", trainTargetType);
            params.put("trainBaseType", trainBaseType);
            objet.put("user", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return objet.toString();
    }


    /**
     * 修改密码的参数
     *
     * @return String
     */
    public static String getModifyPwdParams(String oldPassword, String newPassword) {
        JSONObject objet = new JSONObject();
        // Same nesting as the training-target body: both passwords sit inside the "user" object,
        // and nothing is at the top level besides it.
        JSONObject params = new JSONObject();
        try {
            params.put("oldPassword", oldPassword);
            params.put("newPassword", newPassword);
            objet.put("user", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return objet.toString();
    }

    /**
     * 获取是否收藏的参数
     *
     * @return String
     */
    public static String getIsCollectParams(String informationId) {
        JSONObject objet = new JSONObject();
        try {
            objet.put("informationId", informationId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return objet.toString();
    }
}
