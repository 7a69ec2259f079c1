/*
 * Sends text fields and image files as one multipart form POST, blocks until the reply arrives,
 * and returns the reply body as text. A sign header is computed from the text fields, and a token
 * header is added when one is stored.
 */
package app.net;

import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.SignUtils;
import com.fenberix.shibeigaoxin.util.SpUtils;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 带图片的表单提交（multipart），在子线程里同步调用，返回服务端的 JSON 文本
 */
public class HttpUtils {

    /**
     * @param params 文本参数
     * @param files  每项是 Object[]{表单字段名, File}
     */
    public static String post(String url, Map<String, String> params, Map<String, ?> files) throws IOException {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.addFormDataPart(entry.getKey(), entry.getValue());
        }
        for (Object group : files.values()) {
            // Each value of files must be a List of Object[]{field name, File}; any other shape
            // throws ClassCastException.
            for (Object[] item : (List<Object[]>) group) {
                File file = (File) item[1];
                body.addFormDataPart((String) item[0], file.getName(),
                        RequestBody.create(MediaType.parse("image/*"), file));
            }
        }
        Request.Builder request = new Request.Builder().url(url).post(body.build())
                .header("sign", SignUtils.getSign(new LinkedHashMap<>(params)));
        if (!SpUtils.isEmpty(AppConstants.KEY_TOKEN)) {
            request.header("token", SpUtils.getString(AppConstants.KEY_TOKEN));
        }
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(20, TimeUnit.SECONDS).build();
        // The try closes the response after its body is read.
        try (Response response = client.newCall(request.build()).execute()) {
            return response.body().string();
        }
    }
}
