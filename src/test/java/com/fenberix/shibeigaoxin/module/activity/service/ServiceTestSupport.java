package com.fenberix.shibeigaoxin.module.activity.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiClient;

import com.fenberix.shibeigaoxin.bean.HttpResult;
import com.fenberix.shibeigaoxin.bean.UserBean;
import com.fenberix.shibeigaoxin.bieGuide.GuideLayout;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.PasswordEncoder;
import com.fenberix.shibeigaoxin.util.SpUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Waiting for the stand-in server's answers, and the seed user's login, for the service screens' tests. */
public final class ServiceTestSupport {

    private ServiceTestSupport() {
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the list out on a phone-sized area and gives its first row. */
    public static View firstRow(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    /** Waits for the list's rows from the server and gives the list. */
    public static RecyclerView filled(RecyclerView list) throws InterruptedException {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** The last button under the view, e.g. a dialog's confirm button. */
    public static Button lastButton(View v) {
        if (v instanceof Button) return (Button) v;
        Button found = null;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = lastButton(((ViewGroup) v).getChildAt(i));
                if (b != null) found = b;
            }
        }
        return found;
    }

    /** Every button under the view, in layout order. */
    public static void collect(View v, List<Button> out) {
        if (v instanceof Button) out.add((Button) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Waits until the laid-out screen shows the text in one of its views. */
    public static boolean shows(Activity activity, String text) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        boolean[] seen = {false};
        waitFor(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            return seen[0] = holds(root, text);
        });
        return seen[0];
    }

    private static boolean holds(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The first-run guide tip laid over the activity's window, or null when none shows. */
    public static GuideLayout guideTip(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof GuideLayout) return (GuideLayout) decor.getChildAt(i);
        }
        return null;
    }

    /** The day that many days after today, as the stand-in's seed writes {today+N} (its meeting rooms open on 11 and 13). */
    public static String comingDay(int days) {
        return java.time.LocalDate.now().plusDays(days).toString();
    }

    /** Logs the seed user in and stores the token and phone as the login screen does. */
    public static void login() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("username", "13800000001");
        map.put("password", new PasswordEncoder().encode("123456"));
        HttpResult<UserBean> result = ApiClient.getApi(map).custLogin(map).toBlocking().first();
        SpUtils.put(AppConstants.KEY_TOKEN, result.getData().getToken());
        SpUtils.put(AppConstants.KEY_USERNAME, "13800000001");
        SpUtils.put(AppConstants.KEY_PASSWORD, map.get("password"));
        SpUtils.put(AppConstants.KEY_PHONE, "13800000001");
    }
}
