/*
 * Account and profile data for the user. LoginActivity stores the login reply's javaBean as-is in
 * Hawk under "userInfo", and pages read it back, change fields through setters and put it again.
 * Several fields hold server codes: sex is 0, 1 or 2, isActive is 1 when active, and birthdate is
 * in seconds. password, trainTargetType and trainBaseType have setters but no getters, and
 * levelName is read-only.
 */
package com.example.iTaiChiAndroid.entity;

/**
 * 用户信息，Hawk "userInfo" 里保存的也是它
 */
public class User {
    private int uId;
    private String token;
    private String email;
    private String password;
    private String nickName;
    // 0 未设置 1 男 2 女
    private int sex;
    // 秒
    private long birthdate;
    private int height;
    private int weight;
    private String city;
    private String headImgURL;
    // 没有简介时为 ""（资料页按长度计数）
    private String userDescription = "";
    private int trainTargetType;
    private int trainBaseType;
    private String levelName;
    // 1 已激活
    private int isActive;

    public int getUId() {
        return uId;
    }

    // 同一字段的另一种写法，调用方两种都用
    public int getuId() {
        return uId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public long getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(long birthdate) {
        this.birthdate = birthdate;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getHeadImgURL() {
        return headImgURL;
    }

    public void setHeadImgURL(String headImgURL) {
        this.headImgURL = headImgURL;
    }

    public String getUserDescription() {
        return userDescription;
    }

    public void setUserDescription(String userDescription) {
        this.userDescription = userDescription;
    }

    public void setTrainTargetType(int trainTargetType) {
        this.trainTargetType = trainTargetType;
    }

    public void setTrainBaseType(int trainBaseType) {
        this.trainBaseType = trainBaseType;
    }

    public String getLevelName() {
        return levelName;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    // 不含密码
    @Override
    public String toString() {
        // Token and email are printed, while password, headImgURL and userDescription are not; the
        // output still holds the login token.
        return "User{uId=" + uId + ", token='" + token + "', email='" + email + "', nickName='" + nickName
                + "', sex=" + sex + ", birthdate=" + birthdate + ", height=" + height + ", weight=" + weight
                + ", city='" + city + "', trainTargetType=" + trainTargetType + ", trainBaseType=" + trainBaseType
                + ", levelName='" + levelName + "', isActive=" + isActive + "}";
    }
}
