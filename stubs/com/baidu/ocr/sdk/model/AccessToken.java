package com.baidu.ocr.sdk.model;

/** Replacement for the OCR SDK: the token its sign-in hands out. */
public class AccessToken {
    private final String accessToken;

    public AccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
