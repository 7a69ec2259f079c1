package com.fenberix.shibeigaoxin.module.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSONObject;
import com.fenberix.shibeigaoxin.bean.User;
import com.fenberix.shibeigaoxin.bean.UserBean;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.PasswordEncoder;
import com.fenberix.shibeigaoxin.util.SpUtils;

import java.util.LinkedHashMap;

import app.net.ApiClient;
import res.ViewIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Edit profile: the email field is checked, then sent to the stand-in server, which then shows it. */
@RunWith(RobolectricTestRunner.class)
public class EditInfoActivityTest {

    @Before
    public void logIn() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        JSONObject data = new JSONObject();
        data.put("username", "13800000001");
        data.put("password", new PasswordEncoder().encode("123456"));
        map.put("data", data.toString());
        UserBean user = ApiClient.getApi(map).custLogin(map).toBlocking().first().getData();
        SpUtils.put(AppConstants.KEY_TOKEN, user.getToken());
    }

    private EditInfoActivity open(String key) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditInfoActivity.class)
                .putExtra("label", "邮箱").putExtra("key", key);
        ActivityController<EditInfoActivity> c = Robolectric.buildActivity(EditInfoActivity.class, intent);
        return c.setup().get();
    }

    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void editEmail_reachesServerAndShowsThere() throws Exception {
        EditInfoActivity activity = open("email");
        ((EditText) activity.findViewById(ViewIds.et_content)).setText("new.mail@park.cn");
        activity.findViewById(ViewIds.tb_save).performClick();
        waitUntil(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals("new.mail@park.cn", SpUtils.getString("email"));
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        User me = ApiClient.getApi(map).getPersonalInformation(map).toBlocking().first().getData();
        assertEquals("new.mail@park.cn", me.getEmail());
    }

    @Test
    public void badEmail_isRefusedWithTheCodesMessage() {
        EditInfoActivity activity = open("email");
        ((EditText) activity.findViewById(ViewIds.et_content)).setText("not-a-mail");
        activity.findViewById(ViewIds.tb_save).performClick();

        assertEquals("请输入正确的邮箱!", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
    }
}
