/*
 * Unlike the SDK, fetches nothing: it posts a nickname from the openid's first four characters and
 * no picture.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the QQ sign-in SDK: the profile of the signed-in user, a nickname and no picture. */
public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        try {
            String openId = token.getOpenId();
            final JSONObject answer = new JSONObject().put("figureurl_qq", "")
                    .put("nickname", "QQ用户" + openId.substring(0, Math.min(4, openId.length())));
            new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(answer));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
