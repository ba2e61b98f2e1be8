package com.tencent.tauth;

/** Stand-in for the QQ sign-in SDK (a sign-in service, not rebuilt here): a call's answer. */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
