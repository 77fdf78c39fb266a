/*
 * Read-only holder for one badge's name and image URL, as listed on the My tab.
 */
package com.example.iTaiChiAndroid.entity;

/**
 * 徽章
 */
public class MyBadge {
    private String badgeName;
    private String badgeImgURL;

    public String getBadgeName() {
        return badgeName;
    }

    public String getBadgeImgURL() {
        return badgeImgURL;
    }
}
