/*
 * Integer request codes that HttpRequestUtil.post takes as requestType and switches on to pick the
 * HttpRequestService endpoint to call. Every constant here has exactly one matching case in that
 * switch.
 */
package com.example.iTaiChiAndroid.base.http;

/**
 * The values are only compared for equality, so they just need to be distinct. Two constants with
 * the same value would make the switch in post fail to compile, because its case labels would
 * repeat. A new request needs three things: a constant here, a method in HttpRequestService and a
 * case in post that links the two.
 */
public class HttpConstant {

    /**
     * 课程详情
     */
    public static final int PARAMS_COURSE_DETAIL = 1;

    /**
     * 加入课程
     */
    public static final int PARAMS_JOIN_COURSE = 2;

    /**
     * 服务条款
     */
    public static final int PARAMS_SERVICE_TERMS = 3;

    /**
     * 隐私条款
     */
    public static final int PARAMS_PRIVACY_TERMS = 4;

    /**
     * 完成训练
     */
    public static final int PARAMS_COMPLETE_TRAIN = 5;

    /**
     * 课程列表
     */
    public static final int PARAMS_COURSE_LIST = 6;

    /**
     * 通知列表
     */
    public static final int PARAMS_NOTICE_LIST = 7;

    /**
     * 通知删除
     */
    public static final int PARAMS_NOTICE_DELETE = 8;

    /**
     * 通知详情
     */
    public static final int PARAMS_NOTICE_DETAIL = 16;

    /**
     * 否还有未读消息
     */
    public static final int PARAMS_NOTICE_UNREAD = 24;

    /**
     * 背景音乐列表
     */
    public static final int PARAMS_MUSIC_LIST = 32;

    /**
     * 推送消息设置
     */
    public static final int PARAMS_PUSH_MESSAGE_SET = 40;

    /**
     * 推送训练消息设置
     */
    public static final int PARAMS_PUSH_TRAIN_MESSAGE_SET = 48;

    /**
     * 修改订训练消息
     */
    public static final int PARAMS_UPDATE_TRAIN_MESSAGE = 56;

    /**
     * 获取推送设置
     */
    public static final int PARAMS_GET_PUSH_SETTING = 100;

    /**
     * 删除训练提醒
     */
    public static final int PARAMS_DELETE_TRAIN_REMINDER = 101;

    /**
     * 设置推荐搜索
     */
    public static final int PARAMS_PRIVACY_SETTING = 102;

    /**
     * 反馈
     */
    public static final int PARAMS_FEEDBACK = 103;

    /**
     * 关于我
     */
    public static final int PARAMS_ABOUT = 104;

    /**
     * 训练历史信息
     */
    public static final int PARAMS_TRAIN_HISTORY_LIST = 105;

    /**
     * 首页数据
     */
    public static final int PARAMS_HOMEPAGE_DATA = 106;

    /**
     * 修改训练目标
     */
    public static final int PARAMS_UPDATE_TRAIN_TARGET = 107;

    /**
     * 修改密码
     */
    public static final int PARAMS_MODIFY_PWD = 108;

    /**
     * 是否收藏
     */
    public static final int PARAMS_IS_COLLECT = 109;

    /**
     * 欢迎使用太极
     */
    public static final int PARAMS_WELCOME_ITAICHI = 110;
}
