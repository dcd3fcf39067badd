/*
 * Holds the four strings the platform returns for a verified login; loginSuccess fills every field
 * with optString, so a key missing from the reply arrives as an empty string, while a fresh
 * LoginParams starts with all four null.
 */
package com.dorratia.cdk;

/**
 * The platform's answer to a verified login.
 */
public class LoginParams {
    private String openId;
    private String snOpenId;
    private String sign;
    private String snUserInfoJson;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getSnOpenId() {
        return snOpenId;
    }

    public void setSnOpenId(String snOpenId) {
        this.snOpenId = snOpenId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSnUserInfoJson() {
        return snUserInfoJson;
    }

    public void setSnUserInfoJson(String snUserInfoJson) {
        this.snUserInfoJson = snUserInfoJson;
    }
}
