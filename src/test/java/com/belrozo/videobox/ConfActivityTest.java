package com.belrozo.videobox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import app.conf.video.ConfPageController;
import app.render.VideoTileOverlay;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ConfActivityTest {
    ConfMgr meeting;
    ConfActivity activity;
    ConfPageController scene;

    @Before
    public void setUp() {
        meeting = ConfMgr.join(false);
        meeting.addUser(101, "Ann", true, false);
        meeting.addUser(102, "Bob", true, false);
        meeting.addUser(103, "Cai", false, true);
        meeting.setActiveSpeaker(102);
        activity = Robolectric.buildActivity(ConfActivity.class).setup().get();
        scene = activity.getScene();
        render();
    }

    void render() {
        shadowOf(Looper.getMainLooper()).idle();
        View v = activity.getWindow().getDecorView();
        v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    void tap(float x, float y) {
        long t = SystemClock.uptimeMillis();
        activity.onVideoTouch(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.onVideoTouch(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        render();
    }

    @Test
    public void galleryShowsEveryMemberAndPagesWhenMoreThanFit() {
        scene.switchToPage(scene.leftVideoPage);
        render();
        assertEquals(Arrays.asList(101L, 102L, 103L), meeting.getVideoSessionMgr().getShownUsers());
        assertEquals(2, scene.getPageCount());
        meeting.addUser(104, "Dan", true, false);
        meeting.addUser(105, "Eve", true, false);
        assertEquals(3, scene.getPageCount());
        scene.onOrientationChanged(2);
        render();
        assertEquals(Arrays.asList(105L), meeting.getVideoSessionMgr().getShownUsers());
    }

    @Test
    public void mainVideoFollowsTheActiveSpeakerAndSwitchesBackFromAPinnedMember() {
        VideoSessionMgr video = meeting.getVideoSessionMgr();
        assertEquals(Arrays.asList(102L), video.getShownUsers());
        meeting.setActiveSpeaker(101);
        activity.onActiveSpeakerChanged(101);
        render();
        assertEquals(Arrays.asList(101L), video.getShownUsers());

        scene.switchToPage(scene.leftVideoPage);
        render();
        VideoTileOverlay cai = scene.leftVideoPage.units[2];
        tap(cai.getLeft() + 10, cai.getTop() + 10);
        scene.showMainPage();
        render();
        assertEquals(Arrays.asList(103L), video.getShownUsers());

        VideoTileOverlay main = scene.mainPage.activeVideo;
        tap(main.getLeft() + 10, main.getTop() + 10);
        assertEquals(Arrays.asList(101L), video.getShownUsers());
    }
}
