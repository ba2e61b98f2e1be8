/*
 * Unlike the SDK, login opens no QQ sign-in and answers on the main thread with a new token and an
 * openid saved per install.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QQ sign-in SDK (a sign-in service, not rebuilt here): login answers at once
 * with a token and an openid that stays the same for this install.
 */
public class Tencent {
    private final Context context;
    private final QQToken token = new QQToken();

    private Tencent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(context);
    }

    public boolean isSessionValid() {
        return token.getAccessToken() != null;
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        SharedPreferences sp = context.getSharedPreferences("qq_stand_in", Context.MODE_PRIVATE);
        if (!sp.contains("openid")) sp.edit().putString("openid", UUID.randomUUID().toString().replace("-", "").toUpperCase()).apply();
        try {
            final JSONObject answer = new JSONObject().put("access_token", UUID.randomUUID().toString())
                    .put("expires_in", "7776000").put("openid", sp.getString("openid", ""));
            new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(answer));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return 0;
    }

    /**
     * expiresIn is ignored, so isSessionValid only checks that a token is set.
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public QQToken getQQToken() {
        return token;
    }

    public void logout(Context context) {
        token.setAccessToken(null);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }
}
