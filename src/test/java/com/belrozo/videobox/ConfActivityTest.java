/*
 * Drives ConfActivity on a phone-sized screen over a three-member meeting built with ConfMgr. Ann
 * is host, Bob is the active speaker, and Cai is added with the flags reversed, making him the
 * member the tests expect to show an avatar. setUp starts the activity and renders once. Each test
 * then changes meeting state, tells the activity through onActiveSpeakerChanged or onShareChanged
 * or by taps and swipes, renders again, and reads the scene's current page and the video manager's
 * tiles.
 */
package com.belrozo.videobox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.belrozo.annotate.AnnotateManager;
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
        meeting.addUser(101, "Ann", true, false).host = true;
        meeting.addUser(102, "Bob", true, false);
        meeting.addUser(103, "Cai", false, true);
        meeting.setActiveSpeaker(102);
        activity = Robolectric.buildActivity(ConfActivity.class).setup().get();
        scene = activity.getScene();
        render();
    }

    /**
     * Runs queued main-looper work first, then draws the whole window into a throwaway bitmap, so
     * work done while drawing has happened before the test reads state.
     */
    void render() {
        shadowOf(Looper.getMainLooper()).idle();
        View v = activity.getWindow().getDecorView();
        v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /**
     * Sends a down and an up 50 ms apart at one point straight to onVideoTouch, not through view
     * dispatch, then renders.
     */
    void tap(float x, float y) {
        long t = SystemClock.uptimeMillis();
        activity.onVideoTouch(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.onVideoTouch(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        render();
    }

    /**
     * A horizontal drag at y 600 through the renderer's normal dispatch: a down, ten moves 20 ms
     * apart each covering a tenth of the way, and an up at 220 ms. 600 to 100 is a 500-pixel drag;
     * 600 to 500 is only 100.
     */
    void swipe(float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        activity.renderer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 600, 0));
        for (int i = 1; i <= 10; i++) {
            activity.renderer.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, 600, 0));
        }
        activity.renderer.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, toX, 600, 0));
        render();
    }

    /**
     * Overlay key 0 on the tile behind this view is what the tests read as the avatar being shown.
     */
    boolean hasAvatar(VideoTileOverlay tile) {
        return meeting.getVideoSessionMgr().getTile(tile.getTileId()).overlays.containsKey(0);
    }

    @Test
    public void swipesMoveBetweenTheMainVideoAndTheGalleryAndAShortOneSnapsBack() {
        // A 500-pixel leftward drag from the main page lands on the gallery.
        swipe(600, 100);
        assertSame(scene.leftVideoPage, scene.currentPage);
        tap(300, 300);
        swipe(100, 600);
        assertSame(scene.mainPage, scene.currentPage);
        // A 100-pixel drag is too short: the main page stays current and no pending page is left
        // behind.
        swipe(600, 500);
        assertSame(scene.mainPage, scene.currentPage);
        assertEquals(null, scene.pendingPage);
    }

    @Test
    public void onlyMembersWithoutVideoShowTheirAvatar() {
        VideoTileOverlay main = scene.mainPage.activeVideo;
        assertFalse(hasAvatar(main));
        // The meeting's speaker and the activity hook are both updated; the activity is told
        // separately.
        meeting.setActiveSpeaker(103);
        activity.onActiveSpeakerChanged(103);
        render();
        assertTrue(hasAvatar(main));
        meeting.setActiveSpeaker(101);
        activity.onActiveSpeakerChanged(101);
        render();
        assertFalse(hasAvatar(main));

        scene.switchToPage(scene.leftVideoPage);
        render();
        VideoTileOverlay[] units = scene.leftVideoPage.units;
        // Unit 0 is Ann, who has video; unit 2 is Cai, who shows the avatar.
        assertFalse(hasAvatar(units[0]));
        assertTrue(hasAvatar(units[2]));
        assertTrue(meeting.getVideoSessionMgr().getTile(units[2].getTileId()).overlays.containsKey(1));
    }

    @Test
    public void galleryShowsEveryMemberAndPagesWhenMoreThanFit() {
        scene.switchToPage(scene.leftVideoPage);
        render();
        // The gallery shows all three members, in the order they joined.
        assertEquals(Arrays.asList(101L, 102L, 103L), meeting.getVideoSessionMgr().getShownUsers());
        VideoTileOverlay last = scene.leftVideoPage.units[2];
        // The last tile's bottom edge must not pass the toolbar's top.
        assertTrue(last.getTop() + last.getHeight() <= activity.toolbar.getTop());
        assertEquals(2, scene.getPageCount());
        // Two more members raise the page count from 2 to 3 even before any render.
        meeting.addUser(104, "Dan", true, false);
        meeting.addUser(105, "Eve", true, false);
        assertEquals(3, scene.getPageCount());
        scene.onOrientationChanged(2);
        render();
        // After the orientation change and a render, only member 105 is shown.
        assertEquals(Arrays.asList(105L), meeting.getVideoSessionMgr().getShownUsers());
    }

    @Test
    public void mainVideoFollowsTheActiveSpeakerAndSwitchesBackFromAPinnedMemberWithTheirOwnAvatar() {
        VideoSessionMgr video = meeting.getVideoSessionMgr();
        // At first the main video shows the active speaker, Bob (102).
        assertEquals(Arrays.asList(102L), video.getShownUsers());
        meeting.setActiveSpeaker(101);
        activity.onActiveSpeakerChanged(101);
        render();
        assertEquals(Arrays.asList(101L), video.getShownUsers());

        scene.switchToPage(scene.leftVideoPage);
        render();
        VideoTileOverlay cai = scene.leftVideoPage.units[2];
        // Tapping Cai's gallery tile pins him, so back on the main page he replaces the speaker,
        // with his name, his avatar and no host mark.
        tap(cai.getLeft() + 10, cai.getTop() + 10);
        scene.showMainPage();
        render();
        assertEquals(Arrays.asList(103L), video.getShownUsers());
        VideoTileOverlay main = scene.mainPage.activeVideo;
        assertTrue(hasAvatar(main));
        assertEquals("Cai", main.userName);
        assertFalse(main.isHostUser);

        // Tapping the main tile again returns it to the active speaker, Ann, whose video needs no
        // avatar.
        tap(main.getLeft() + 10, main.getTop() + 10);
        assertEquals(Arrays.asList(101L), video.getShownUsers());
        assertFalse(hasAvatar(main));
    }

    @Test
    public void unmutingClearsTheMuteIconOnMyTile() {
        scene.switchToPage(scene.leftVideoPage);
        // The first click turns my audio off and the second back on; overlay key 3 on my own
        // gallery tile, unit 0, follows it.
        activity.btnAudio.performClick();
        render();
        VideoSessionMgr.Tile mine = meeting.getVideoSessionMgr().getTile(scene.leftVideoPage.units[0].getTileId());
        assertTrue(mine.overlays.containsKey(3));
        activity.btnAudio.performClick();
        render();
        assertFalse(mine.overlays.containsKey(3));
    }

    @Test
    public void stoppingMyVideoShowsMyAvatarOnTheMainTileWhileISpeakAndLeavesTheSpeakerThereOtherwise() {
        VideoTileOverlay main = scene.mainPage.activeVideo;
        // Stopping my video while Bob speaks leaves Bob on the main tile.
        activity.btnVideo.performClick();
        render();
        assertEquals("Bob", main.userName);
        activity.btnVideo.performClick();
        meeting.setActiveSpeaker(101);
        activity.onActiveSpeakerChanged(101);
        // Video back on, me as speaker, then off again: the main tile now shows my avatar.
        activity.btnVideo.performClick();
        render();
        assertTrue(hasAvatar(main));
    }

    @Test
    public void aStartedShareIsReceivedAnnotatedAndASwipeLeavesIt() {
        // After Bob starts a share and the activity is told, it switches to the share page,
        // receives the share, hides the async hint and hands the share session, with Bob's id, to
        // AnnotateManager.
        meeting.getShareSessionMgr().startShare(102, 1, 1280, 720);
        activity.onShareChanged(102);
        render();
        assertSame(scene.sharePage, scene.currentPage);
        assertTrue(scene.sharePage.isShareReceiving());
        assertFalse(activity.findViewById(app.resources.R.id.asyncShareHint).isShown());
        assertEquals(102, AnnotateManager.getInstance().session.getUserId());
        // A leftward swipe from the share page goes to the gallery.
        swipe(600, 100);
        assertSame(scene.leftVideoPage, scene.currentPage);
    }

    @Test
    public void aSilentMemberWhoLeavesKeepsMyGalleryPageASharingSpeakerWhoLeavesEndsTheShareAndTheMainVideoPassesToTheEarlierSpeakerThenToMe() {
        // Dan joins as a second member without video and leaves while the gallery is open; the
        // gallery must stay current.
        meeting.addUser(104, "Dan", false, true);
        swipe(600, 100);
        meeting.removeUser(104);
        render();
        assertSame(scene.leftVideoPage, scene.currentPage);
        meeting.setActiveSpeaker(103);
        activity.onActiveSpeakerChanged(103);
        meeting.getShareSessionMgr().startShare(103, 1, 1280, 720);
        activity.onShareChanged(103);
        // Expelling Cai while he speaks and shares ends the share and returns to the main page,
        // where Bob, the earlier speaker, takes over.
        meeting.expelAttendee("jid103");
        render();
        assertSame(scene.mainPage, scene.currentPage);
        assertEquals("Bob", scene.mainPage.activeVideo.userName);
        // When Bob leaves too, the main video passes to Ann.
        meeting.removeUser(102);
        render();
        assertEquals("Ann", scene.mainPage.activeVideo.userName);
    }
}
