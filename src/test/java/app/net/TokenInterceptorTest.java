/*
 * Exercises recovery from a rejected token against the service at AppConstants.BASE_URL. Both
 * tests first write a username, an encoded password and a bogus token into SpUtils. The first test
 * sends a request through the Retrofit API and expects it to succeed with the stored token
 * replaced, which needs a login in between. The second rebuilds the app's OkHttp client with a
 * recording interceptor and checks the second request it sees: it must be the login call, with
 * exactly one sign header.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.fenberix.shibeigaoxin.bean.HttpResult;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.PasswordEncoder;
import com.fenberix.shibeigaoxin.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class TokenInterceptorTest {

    @Test
    public void wrongTokenLogsInAgainAndRetries() {
        SpUtils.put(AppConstants.KEY_USERNAME, "13800000001");
        // The password is stored already run through PasswordEncoder, not as plain text.
        SpUtils.put(AppConstants.KEY_PASSWORD, new PasswordEncoder().encode("123456"));
        SpUtils.put(AppConstants.KEY_TOKEN, "not-a-token");

        JSONObject data = new JSONObject();
        data.put("service_title", "token test");
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("data", data.toString());
        // toBlocking().first() waits for the RxJava Observable to emit, so the assertions see the
        // result after any login and retry.
        HttpResult result = ApiClient.getApi(map).addServiceDemand(map).toBlocking().first();

        // The server message is the assertion text, so a failure shows why the call was refused.
        assertTrue(result.getMessage(), result.isState());
        assertNotEquals("not-a-token", SpUtils.getString(AppConstants.KEY_TOKEN));
    }

    @Test
    public void reLoginSendsOnlyItsOwnSign() throws Exception {
        SpUtils.put(AppConstants.KEY_USERNAME, "13800000001");
        SpUtils.put(AppConstants.KEY_PASSWORD, new PasswordEncoder().encode("123456"));
        SpUtils.put(AppConstants.KEY_TOKEN, "not-a-token");
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("data", "{\"service_title\":\"sign test\"}");
        ApiClient apiClient = new ApiClient();
        apiClient.createApi(map);
        final List<Request> sent = new ArrayList<>();
        // newBuilder keeps the app client's interceptors and adds the recorder after them. It
        // therefore sees every request an earlier interceptor passes on with chain.proceed,
        // including one it sends on its own.
        OkHttpClient client = ((OkHttpClient) apiClient.retrofit.callFactory()).newBuilder()
                .addInterceptor(chain -> {
                    sent.add(chain.request());
                    return chain.proceed(chain.request());
                }).build();
        // The form body carries the same data field the API call would send, taken from the same
        // map.
        client.newCall(new Request.Builder().url(AppConstants.BASE_URL + "cnp/webservice.cnp?action=addServiceDemand")
                .post(new FormBody.Builder().add("data", map.get("data")).build()).build()).execute().close();

        // Index 0 is the original addServiceDemand post; index 1 is the request that follows the
        // rejection.
        Request login = sent.get(1);
        assertTrue(login.url().toString().contains("cust_login"));
        // Exactly one sign header: the login must not carry the original request's sign as well as
        // its own.
        assertEquals(1, login.headers("sign").size());
    }
}
