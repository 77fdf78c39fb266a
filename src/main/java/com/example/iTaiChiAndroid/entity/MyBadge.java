package com.example.iTaiChiAndroid.entity;

/**
 * 徽章
 */
public class MyBadge {
    private String badgeId;
    private String badgeName;
    private String badgeImgURL;
    // 获得时间
    private String getTime;

    public String getBadgeId() {
        return badgeId;
    }

    public String getBadgeName() {
        return badgeName;
    }

    public String getBadgeImgURL() {
        return badgeImgURL;
    }

    public String getGetTime() {
        return getTime;
    }
}
