// Stand-in for the recognition SDK's com.baidu.ocr.sdk.OnResultListener (its cloud service can't be had here).
package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

public interface OnResultListener<T> {
    void onResult(T result);

    void onError(OCRError error);
}
