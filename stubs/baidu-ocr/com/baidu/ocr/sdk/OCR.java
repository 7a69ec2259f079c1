// Stand-in for the recognition SDK's com.baidu.ocr.sdk.OCR: a client of a cloud recognition service that can't be had
// here, signed in with the maker's keys. Like a refused sign-in, it issues no token, and every recognition answers
// with an error, so the app's "nothing recognized" path runs.
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;

public class OCR {
    /** The service refused the keys: no token. */
    public static final int ACCESS_TOKEN_REFUSED = 110;

    private static OCR instance;

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, Context context, String apiKey, String secretKey) {
        listener.onError(new OCRError(ACCESS_TOKEN_REFUSED, "no recognition service here: key refused"));
    }

    /** Reads a licence plate from params' picture; with no token, it answers with an error. */
    public void recognizeLicensePlate(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        listener.onError(new OCRError(ACCESS_TOKEN_REFUSED, "no recognition service here: no access token"));
    }
}
