package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

/** Replacement for the OCR SDK (a cloud service that can't be had here): one call's answer. */
public interface OnResultListener<T> {
    void onResult(T result);

    void onError(OCRError error);
}
