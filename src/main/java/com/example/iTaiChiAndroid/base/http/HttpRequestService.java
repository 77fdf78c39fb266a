/*
 * Retrofit interface declaring the server endpoints. Each path is relative to the base URL of the
 * Retrofit instance taken from HttpMethod. POST methods send the prepared JSON RequestBody as the
 * request body. GET methods take no arguments, so any body that HttpRequestUtil.post builds for
 * them is never sent. Every method returns a raw Call<ResponseBody>, and HttpRequestUtil reads and
 * decodes the JSON itself.
 */
package com.example.iTaiChiAndroid.base.http;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Retrofit generates the implementation through create, so the annotations alone set the HTTP
 * method, the path and whether a body goes out. Each method here is reached from exactly one case
 * in HttpRequestUtil.post, keyed by an HttpConstant value.
 */
public interface HttpRequestService {

    /**
     * 课程详情
     */
    @POST("course/detail")
    Call<ResponseBody> getCourseDetail(@Body RequestBody params);

    /**
     * 加入课程
     */
    @POST("course/joinCourse")
    Call<ResponseBody> getJoinCourse(@Body RequestBody params);

    /**
     * 服务条款
     */
    @GET("setting/appServiceProvision")
    Call<ResponseBody> getServiceProvision();

    /**
     * 隐私条款
     */
    @GET("setting/appPrivacyPolicy")
    Call<ResponseBody> getPrivacyPolicy();

    /**
     * 完成训练
     */
    @POST("training/completion")
    Call<ResponseBody> getCompleteTrain(@Body RequestBody params);

    /**
     * 课程列表
     */
    @GET("course/allData")
    Call<ResponseBody> getCourseList();

    /**
     * 收件箱-通知列表
     */
    @POST("notice/systemNoticeList")
    Call<ResponseBody> getNoticeList(@Body RequestBody params);

    /**
     * 通知删除
     */
    @POST("notice/delete")
    Call<ResponseBody> getNoticeDelete(@Body RequestBody params);

    /**
     * 通知详情
     */
    @POST("notice/systemNoticeDetail")
    Call<ResponseBody> getNoticeDetail(@Body RequestBody params);

    /**
     * 否还有未读消息
     */
    @GET("notice/unRead")
    Call<ResponseBody> getNoticeUnread();

    /**
     * 课程详情背景音乐列表
     */
    @POST("course/backgroundMusic")
    Call<ResponseBody> getMusicList(@Body RequestBody params);

    /**
     * 推送消息设置
     */
    @POST("setting/pushSystemMessage")
    Call<ResponseBody> getPushMessageSet(@Body RequestBody params);

    /**
     * 推送训练消息设置
     */
    @POST("setting/pushTrainingMessage")
    Call<ResponseBody> getPushTrainMessageSet(@Body RequestBody params);

    /**
     * 修改训练消息
     */
    @POST("setting/updateTrainingMessaage")
    Call<ResponseBody> getUpdateTrainMessage(@Body RequestBody params);

    /**
     * 获取推送设置
     */
    @GET("setting/getPushSetting")
    Call<ResponseBody> getPushSetting();

    /**
     * 删除训练提醒
     */
    @POST("setting/deleteTrainingReminderMessage")
    Call<ResponseBody> getDeleteTrainReminder(@Body RequestBody params);

    /**
     * 设置推荐搜索
     */
    @POST("setting/privacy")
    Call<ResponseBody> getPrivacySetting(@Body RequestBody params);

    /**
     * 反馈
     */
    @POST("other/feedback")
    Call<ResponseBody> getFeedBack(@Body RequestBody params);

    /**
     * 关于我
     */
    @GET("other/aboutMe")
    Call<ResponseBody> getAboutMe();

    /**
     * 训练历史数据
     */
    @GET("training/historyList")
    Call<ResponseBody> getTrainHistoryList();

    /**
     * 首页数据
     */
    @GET("training/allOfHomePage")
    Call<ResponseBody>  getHomePageData();

    /**
     * 修改训练目标
     */
    @POST("user/trainBaseAndTarget")
    Call<ResponseBody>  getUpdateTrainTarget(@Body RequestBody params);

    /**
     * 修改密码
     */
    @POST("user/changeUserPassword")
    Call<ResponseBody>  getModifyPwd(@Body RequestBody params);

    /**
     * 是否收藏
     */
    @POST("information/checkCollect")
    Call<ResponseBody>  getIsCollect(@Body RequestBody params);

    /**
     * 欢迎使用太极
     */
    @GET("other/guide")
    Call<ResponseBody>  getGuide();

}
