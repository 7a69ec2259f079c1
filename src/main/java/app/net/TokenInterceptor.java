/*
 * Reads each response body as a JSON result. When a token is stored and the server reports a
 * failed state with the exact token-rejection message, it logs in again with the saved
 * credentials, stores the new token and retries the original request once with new token and sign
 * headers. The body is read from a clone of the buffered source, so a response returned unchanged
 * still has its full body for the caller, and both the login and the retry go through
 * chain.proceed.
 */
package app.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.fenberix.shibeigaoxin.bean.HttpResult;
import com.fenberix.shibeigaoxin.bean.UserBean;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.LogUtils;
import com.fenberix.shibeigaoxin.util.SignUtils;
import com.fenberix.shibeigaoxin.util.SpUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

public class TokenInterceptor implements Interceptor {
    public static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response proceed = chain.proceed(request);

        ResponseBody responseBody = proceed.body();

        BufferedSource source = responseBody.source();
        // Buffer the entire body.
        source.request(Long.MAX_VALUE);

        // After the request for Long.MAX_VALUE bytes this buffer holds the entire body in memory.
        Buffer buffer = source.buffer();

        // Get the charset (if there is one) from the Content-Type header and use it to read
        // the response body. If no charset is specified, default to UTF-8.
        Charset charset = UTF8;
        MediaType contentType = responseBody.contentType();

        if (contentType != null) {
            charset = contentType.charset(UTF8);
        }

        // Read from a clone so the original body stays unconsumed.
        Buffer clone = buffer.clone();
        String bodyStr = clone.readString(charset);
        /**
         *判断是否是没有权限访问，是，则重新登录，获取到新的token ，放到新的请求中
         */
        LogUtils.log(bodyStr);
        // Null for a body that is not JSON, which skips the token check and returns the response
        // as it is.
        HttpResult httpResult = parseResult(bodyStr);

        // Only a parsed result with state false and a non-empty stored token can lead to a
        // refresh; any other failure message passes through unchanged.
        if (httpResult != null && !TextUtils.isEmpty(SpUtils.getString(AppConstants.KEY_TOKEN)) && !httpResult.isState()) {//后台返回的状态是false
            if ("token不正确".equals(httpResult.getMessage())) {//token无效
                // If the login fails or throws, the stored token stays as it was and the retry
                // below carries the old token.
                refreshToken(chain);//刷新token
                // Assumes a form-encoded body: another body type throws ClassCastException, and a
                // request without a body throws NullPointerException at size().
                FormBody formBody = (FormBody) request.body();
                LinkedHashMap<String, String> dataMap = new LinkedHashMap<>();//构造成请求参数
                // Copies the form fields in their order as the input for a new sign.
                for (int i = 0; i < formBody.size(); i++) {
                    dataMap.put(formBody.name(i), formBody.value(i));
                }
                String sign = SignUtils.getSign(dataMap);//再次构造Sign
                request = request.newBuilder()
                        .removeHeader("token")//去除之前的token
                        .removeHeader("sign")//去除之前sign
                        .addHeader("token", SpUtils.getString(AppConstants.KEY_TOKEN))//添加最新的token
                        .header("sign", sign)
                        .build();//保存最新的sign
                proceed.body().close();//注意关闭旧的响应
                // The retried response is returned without inspection, so a second rejection does
                // not trigger another refresh.
                return chain.proceed(request);//发起新的请求
            }
        }
        return proceed;
    }

    /**
     * The body as an HttpResult, or null when it is empty or not JSON (an error page, a file).
     */
    private static HttpResult parseResult(String body) {
        try {
            return JSON.parseObject(body, HttpResult.class);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 刷新Token
     *
     * @param chain
     */
    public final void refreshToken(Chain chain) {
        //更新token
        Request originalRequest = chain.request();
        // The login posts method and data form fields, where data is a JSON object holding
        // deviceType 0 and the saved username and password.
        FormBody.Builder formBuilder = new FormBody.Builder();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("deviceType", "0");
        jsonObject.put("username", SpUtils.getString(AppConstants.KEY_USERNAME));
        jsonObject.put("password", SpUtils.getString(AppConstants.KEY_PASSWORD));
        String data = jsonObject.toString();
        formBuilder.add("method", "cust_login");
        formBuilder.add("data", data);

        LinkedHashMap<String, String> dataMap = new LinkedHashMap<>();
        dataMap.put("data", data);
        // Only the data field enters the login sign; the method field is left out of it.
        String sign = SignUtils.getSign(dataMap);
        // newBuilder keeps the original request's other headers, including its old token header,
        // while the method, body, URL and sign are replaced.
        Request build = originalRequest.newBuilder()
                .method("POST", formBuilder.build())
                .url(AppConstants.BASE_URL + "cnp/webservice.cnp?action=noToken&method=cust_login")//不验证token
                .header("sign", sign)
                .build();
        Response proceedNew = null;
        try {
            proceedNew = chain.proceed(build);
            ResponseBody body = proceedNew.body();
            BufferedSource source = body.source();
            // Buffer the entire body.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            Charset charset = UTF8;
            MediaType contentType = body.contentType();

            if (contentType != null) {
                charset = contentType.charset(UTF8);
            }
            // Read from a clone so the original body stays unconsumed.
            Buffer clone = buffer.clone();
            HttpResult httpResult = parseResult(clone.readString(charset));
            // Skips the token update when data is absent, empty or the literal text null.
            if (httpResult != null && httpResult.getData() != null && !TextUtils.isEmpty(httpResult.getData().toString()) && !"null".equals(httpResult.getData().toString())) {
                UserBean userBean = JSON.parseObject(httpResult.getData().toString(), UserBean.class);//取出登录接口用户信息
                SpUtils.put(AppConstants.KEY_TOKEN, userBean.getToken());//保存最新的token
            }
        } catch (IOException e) {
            // An I/O failure is only printed; intercept continues and retries with whatever token
            // is stored.
            e.printStackTrace();
        } finally {
            if (proceedNew != null) {
                // Closes the login response on every path, releasing its connection before the
                // original request is retried.
                proceedNew.close();
            }
        }
    }


}
