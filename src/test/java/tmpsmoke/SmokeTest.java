package tmpsmoke;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.PasswordEncoder;
import com.fenberix.shibeigaoxin.util.SpUtils;

import java.util.LinkedHashMap;

import app.net.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void openAll() throws Exception {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        JSONObject data = new JSONObject();
        data.put("username", "13800000001");
        data.put("password", new PasswordEncoder().encode("123456"));
        map.put("data", data.toString());
        SpUtils.put(AppConstants.KEY_TOKEN, ApiClient.getApi(map).custLogin(map).toBlocking().first().getData().getToken());
        StringBuilder sb = new StringBuilder();
        for (String n : System.getProperty("smoke.classes").split(",")) {
            try {
                Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(n);
                Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
                i.putExtra("id", "1"); i.putExtra("orderid", "1"); i.putExtra("key", "email"); i.putExtra("label", "x");
                Activity a = Robolectric.buildActivity(c, i).setup().get();
                for (int k = 0; k < 20; k++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }
                sb.append("OK ").append(n).append('\n');
            } catch (Throwable t) {
                Throwable r = t; while (r.getCause() != null) r = r.getCause();
                StackTraceElement at = null;
                for (StackTraceElement e : r.getStackTrace()) if (e.getClassName().startsWith("com.fenberix")) { at = e; break; }
                sb.append("FAIL ").append(n).append(": ").append(r).append(" at ").append(at).append('\n');
            }
        }
        java.nio.file.Files.writeString(java.nio.file.Path.of("/tmp/pers/smoke.txt"), sb.toString());
    }
}
