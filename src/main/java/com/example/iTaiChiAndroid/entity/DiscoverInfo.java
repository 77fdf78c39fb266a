/*
 * Read-only holder for one information item from the server. It carries the id, title, subtitle
 * and image URL, the HTML body, and the collect flag, all as strings.
 */
package com.example.iTaiChiAndroid.entity;

/**
 * 发现资讯
 */
public class DiscoverInfo {
    private String informationId;
    private String informationTitle;
    private String informationSubTitle;
    private String informationImgURL;
    // html，只有详情接口返回
    private String informationContent;
    // "1" 已收藏 "0" 未收藏
    private String isCollect;

    public String getInformationId() {
        return informationId;
    }

    public String getInformationTitle() {
        return informationTitle;
    }

    public String getInformationSubTitle() {
        return informationSubTitle;
    }

    public String getInformationImgURL() {
        return informationImgURL;
    }

    public String getInformationContent() {
        return informationContent;
    }

    public String getIsCollect() {
        return isCollect;
    }

    @Override
    public String toString() {
        // informationContent is left out, so logging an item never prints its HTML body.
        return "DiscoverInfo{informationId='" + informationId + "', informationTitle='" + informationTitle
                + "', informationSubTitle='" + informationSubTitle + "', informationImgURL='" + informationImgURL
                + "', isCollect='" + isCollect + "'}";
    }
}
