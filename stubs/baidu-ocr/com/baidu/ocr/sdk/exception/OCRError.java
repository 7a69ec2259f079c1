// Stand-in for the recognition SDK's com.baidu.ocr.sdk.exception.OCRError (its cloud service can't be had here).
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {
    public OCRError(int errorCode, String message) {
        super(errorCode + ": " + message);
    }
}
