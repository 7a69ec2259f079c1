package plate;

import android.content.Context;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;

import java.io.File;

/**
 * Reads a licence plate from a picture file through the recognition service. The callback gets the
 * service's JSON answer (with log_id and words_result) on success, or the error's message otherwise.
 */
public class PlateRecognizer {

    public interface RecognizeCallback {
        void onRecognized(String result);
    }

    public static void recognize(Context context, String imagePath, final RecognizeCallback callback) {
        OcrRequestParams params = new OcrRequestParams();
        params.setImageFile(new File(imagePath));
        OCR.getInstance(context).recognizeLicensePlate(params, new OnResultListener<OcrResponseResult>() {
            @Override
            public void onResult(OcrResponseResult result) {
                callback.onRecognized(result.getJsonRes());
            }

            @Override
            public void onError(OCRError error) {
                callback.onRecognized(error.getMessage());
            }
        });
    }
}
