package com.tencent.tauth;

/** Stand-in for the QQ sign-in SDK: a failed call. */
public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;
}
