// Stand-in for the recognition SDK's com.baidu.ocr.sdk.model.OcrResponseResult (its cloud service can't be had here).
package com.baidu.ocr.sdk.model;

/** The service's answer as JSON text. */
public class OcrResponseResult {
    private final String jsonRes;

    public OcrResponseResult(String jsonRes) {
        this.jsonRes = jsonRes;
    }

    public String getJsonRes() {
        return jsonRes;
    }
}
