// Stand-in for the recognition SDK's com.baidu.ocr.sdk.model.OcrRequestParams (its cloud service can't be had here).
package com.baidu.ocr.sdk.model;

import java.io.File;

/** One recognition request: the picture to read. */
public class OcrRequestParams {
    private File imageFile;

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }
}
