package com.fenberix.shibeigaoxin.module.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import com.fenberix.shibeigaoxin.bean.HomeData;
import com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport;
import com.fenberix.shibeigaoxin.module.fragment.home.HomeFragmentNew;

import app.res.ResourceIds;
import res.ViewIds;

/**
 * The app's start here (README): `mvn -B -ntp test -Dtest=AppStart -Dpark.base.url=http://127.0.0.1:18080/`
 * with the stand-in server running. Robolectric hosts the app: it starts the manifest's launcher, follows the
 * app's own flow (guide pages, start button, main window, each tab, home modules, a login) and writes a picture of each screen under
 * target/screens/. Its name is outside surefire's test name patterns, so only -Dtest=AppStart runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    private final File screens = new File("target/screens");
    private int shots = 0;

    @Test
    public void start() throws Exception {
        screens.mkdirs();
        android.content.Context app = RuntimeEnvironment.getApplication();
        if (System.getProperty("amap.location") != null) { // a position given: the user let the app locate him, as the home asks
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.READ_PHONE_STATE);
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = start(launch);
        GuideActvity guide = (GuideActvity) launcher;
        for (int page = 0; page < GuideActvity.guideImages.length; page++) {
            guide.viewPager.setCurrentItem(page);
            shot(guide, "guide-page-" + (page + 1));
        }
        View last = (View) guide.pageViews.get(GuideActvity.guideImages.length - 1);
        last.findViewById(ResourceIds.btn_start).performClick();
        Intent mainIntent = shadowOf(guide).getNextStartedActivity();
        ActivityController<MainActivity> mainWindow = Robolectric.buildActivity(MainActivity.class, mainIntent).setup();
        MainActivity main = mainWindow.get();
        shot(main, "main-home");
        // first run: the home page's guide tips follow one another, each closed by its next button
        for (int tip = 2; ServiceTestSupport.guideTip(main) != null; tip++) {
            ServiceTestSupport.guideTip(main).findViewById(ResourceIds.guide_next).performClick();
            if (ServiceTestSupport.guideTip(main) != null) shot(main, "main-home-guide-" + tip);
        }
        int[] tabs = {ViewIds.tabFindLayout, ViewIds.tabServiceLayout, ViewIds.tabPersonalLayout};
        String[] names = {"main-find", "main-service", "main-personal"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            shot(main, names[i]);
        }

        // home modules: one open to guests, one behind the login check (the login screen), logged in there
        main.findViewById(ViewIds.tabHomeLayout).performClick();
        settle();
        tapModule(main, "共享会议室");
        shot(start(shadowOf(main).getNextStartedActivity()), "module-meeting-rooms");
        tapModule(main, "物业报修");
        mainWindow.pause().stop();
        Activity login = start(shadowOf(main).getNextStartedActivity());
        shot(login, "module-repair-guest-login");
        ((EditText) login.findViewById(ResourceIds.usernameEdit)).setText("13800000001");
        ((EditText) login.findViewById(ResourceIds.passwordEdit)).setText("123456");
        ((CheckBox) login.findViewById(ResourceIds.agreeCheckBox)).setChecked(true);
        login.findViewById(ResourceIds.loginButton).performClick();
        settle();
        mainWindow.restart().start().resume();
        tapModule(main, "物业报修");
        shot(start(shadowOf(main).getNextStartedActivity()), "module-repair");
        main.findViewById(ViewIds.tabPersonalLayout).performClick();
        shot(main, "main-personal-logged-in");
    }

    /** Taps the view as a finger does: a touch down and up at its middle, where it shows in the activity's window. */
    public static void tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                    at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
    }

    /** Taps the home tab's module of that name, as a finger does: turns the module pager to its page, then taps its cell where it shows. */
    private void tapModule(MainActivity main, String name) throws Exception {
        HomeFragmentNew home = main.homeFragment;
        for (int i = 0; i < home.moduleList.size(); i++) {
            HomeData.IndexDataBean.InfoListBean.ModuleListBean module =
                    (HomeData.IndexDataBean.InfoListBean.ModuleListBean) home.moduleList.get(i);
            if (name.equals(module.getModulename())) {
                home.vpModules.setCurrentItem(i / home.pageSize, false);
                settle();
                tap(main, ((GridView) home.gridViews.get(i / home.pageSize)).getChildAt(i % home.pageSize));
                settle();
                return;
            }
        }
        throw new AssertionError("no home module " + name);
    }

    /** Starts the activity that the intent names, as the system would. */
    private Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Draws the window, once settled, into target/screens/NN-name.png. */
    private void shot(Activity activity, String name) throws Exception {
        settle();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File(screens, String.format("%02d-%s.png", ++shots, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }

    /** Runs the main looper for a while, so that the stand-in server's answers arrive and animations end. */
    private void settle() throws Exception {
        long end = System.currentTimeMillis() + 2500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}
