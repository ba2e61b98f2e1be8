package com.baidu.ocr.sdk.exception;

/** Replacement for the OCR SDK: a failed call, with the reason as its message. */
public class OCRError extends Exception {
    private final int errorCode;

    public OCRError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
