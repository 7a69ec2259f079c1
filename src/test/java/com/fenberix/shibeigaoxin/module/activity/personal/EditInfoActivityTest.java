/*
 * Covers the single-field profile editor. Each test opens EditInfoActivity with a "label" extra
 * and a "key" extra naming the field, types into et_content and presses tb_save. A valid value is
 * expected to finish the activity and to be readable back through getPersonalInformation; an email
 * is also kept in SpUtils under "email". An invalid email is refused with a toast and the screen
 * stays open.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.fenberix.shibeigaoxin.bean.User;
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

/** Edit profile: the email field is checked, then sent to the stand-in server, which then shows it; a new username renames the user. */
@RunWith(RobolectricTestRunner.class)
public class EditInfoActivityTest {

    /**
     * Runs before every test, so each test edits the profile of a newly logged-in user.
     */
    @Before
    public void logIn() throws Exception {
        PersonalTests.logInNewUser("pass1234");
    }

    private EditInfoActivity open(String key) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditInfoActivity.class)
                .putExtra("label", "邮箱").putExtra("key", key);
        ActivityController<EditInfoActivity> c = Robolectric.buildActivity(EditInfoActivity.class, intent);
        return c.setup().get();
    }

    @Test
    public void editEmail_reachesServerAndShowsThere() throws Exception {
        EditInfoActivity activity = open("email");
        ((EditText) activity.findViewById(ViewIds.et_content)).setText("new.mail@park.cn");
        activity.findViewById(ViewIds.tb_save).performClick();
        PersonalTests.waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        // Checks the local copy, while the lines below check the server's copy separately.
        assertEquals("new.mail@park.cn", SpUtils.getString("email"));
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        User me = ApiClient.getApi(map).getPersonalInformation(map).toBlocking().first().getData();
        assertEquals("new.mail@park.cn", me.getEmail());
    }

    @Test
    public void editUsername_renamesTheUser() throws Exception {
        // nanoTime modulo 100000000 leaves at most eight digits, for example "user12345678", so
        // repeated runs are unlikely to reuse a username.
        String name = "user" + System.nanoTime() % 100000000L;
        EditInfoActivity activity = open("username");
        ((EditText) activity.findViewById(ViewIds.et_content)).setText(name);
        activity.findViewById(ViewIds.tb_save).performClick();
        PersonalTests.waitFor(activity::isFinishing);

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        assertEquals(name, ApiClient.getApi(map).getPersonalInformation(map).toBlocking().first().getData().getUsername());
    }

    @Test
    public void badEmail_isRefusedWithTheCodesMessage() {
        EditInfoActivity activity = open("email");
        ((EditText) activity.findViewById(ViewIds.et_content)).setText("not-a-mail");
        activity.findViewById(ViewIds.tb_save).performClick();

        // The refusal happens during the click itself, so the toast can be read without waiting.
        assertEquals("请输入正确的邮箱!", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
    }
}
