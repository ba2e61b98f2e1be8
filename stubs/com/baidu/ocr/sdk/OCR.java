/*
 * Runs recognition through the local tesseract command on a background thread instead of calling
 * the cloud service, and posts the JSON answer or an error to the main thread.
 */
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Replacement for the cloud OCR SDK. The sign-in is a plain stand-in that hands out a token a
 * moment later; recognition is real: Debian's tesseract reads the picture, and the answer has the
 * service's shape, {"log_id", "words_result_num", "words_result": [{"words": line}, ...]}, one
 * entry per non-empty line. Answers come on the main thread.
 */
public class OCR {
    private static OCR instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) instance = new OCR();
        return instance;
    }

    /**
     * The context goes unused and no request is made: the token is a random UUID, not one issued
     * by the service.
     */
    public void initAccessToken(final OnResultListener<AccessToken> listener, Context context) {
        final AccessToken token = new AccessToken(UUID.randomUUID().toString());
        mainHandler.postDelayed(() -> listener.onResult(token), 300);
    }

    public void recognizeGeneralBasic(final String imagePath, final OnResultListener<String> listener) {
        new Thread(() -> {
            try {
                Process process = new ProcessBuilder("tesseract", new File(imagePath).getAbsolutePath(), "stdout", "-l", "chi_sim+eng").start();
                String text = read(process.getInputStream());
                String errors = read(process.getErrorStream());
                int exit = process.waitFor();
                if (exit != 0) {
                    answerError(listener, new OCRError(errors.trim().isEmpty() ? "tesseract exit " + exit : errors.trim()));
                    return;
                }
                JSONArray words = new JSONArray();
                for (String line : text.split("\n")) {
                    if (!line.trim().isEmpty()) words.put(new JSONObject().put("words", line.trim()));
                }
                final String json = new JSONObject().put("log_id", System.nanoTime())
                        .put("words_result_num", words.length()).put("words_result", words).toString();
                mainHandler.post(() -> listener.onResult(json));
            } catch (Exception e) {
                answerError(listener, new OCRError(String.valueOf(e.getMessage())));
            }
        }).start();
    }

    private void answerError(final OnResultListener<String> listener, final OCRError error) {
        mainHandler.post(() -> listener.onError(error));
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toString(StandardCharsets.UTF_8.name());
    }

    public void release() {
    }
}
