package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.fenberix.shibeigaoxin.bean.HttpResult;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
public class TokenInterceptorTest {

    @Test
    public void wrongTokenLogsInAgainAndRetries() {
        SpUtils.put(AppConstants.KEY_USERNAME, "13800000001");
        SpUtils.put(AppConstants.KEY_PASSWORD, "123456");
        SpUtils.put(AppConstants.KEY_TOKEN, "not-a-token");

        JSONObject data = new JSONObject();
        data.put("service_title", "token test");
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("data", data.toString());
        HttpResult result = ApiClient.getApi(map).addServiceDemand(map).toBlocking().first();

        assertTrue(result.getMessage(), result.isState());
        assertNotEquals("not-a-token", SpUtils.getString(AppConstants.KEY_TOKEN));
    }
}
