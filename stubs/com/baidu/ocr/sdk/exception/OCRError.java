package com.baidu.ocr.sdk.exception;

/** Replacement for the OCR SDK: a failed call, with the reason as its message. */
public class OCRError extends Exception {
    public OCRError(String message) {
        super(message);
    }
}
