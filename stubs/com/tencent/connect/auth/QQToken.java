package com.tencent.connect.auth;

/** Stand-in for the QQ sign-in SDK: the signed-in session's token and openid. */
public class QQToken {
    String accessToken;
    String openId;

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
