/*
 * Runs the activity through three pages and writes a PNG of each. It asserts nothing, so it passes
 * as long as start-up, the page switches and the file writes do not throw.
 */
package com.belrozo.videobox;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.belrozo.videobox.confapp.ConfMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's example: opens ConfActivity on a stand-in meeting of three members and writes a
 * picture of each of its screens (main video, gallery, shared screen) to target/meeting-screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MeetingScreens {
    @Test
    public void writeScreens() throws Exception {
        ConfMgr meeting = ConfMgr.join(false);
        meeting.addUser(101, "Ann", true, false);
        meeting.addUser(102, "Bob", true, false);
        meeting.addUser(103, "Cai", false, true);
        meeting.setActiveSpeaker(102);
        // setup takes the activity through create, start, resume and visible, so the decor view
        // has a size for the bitmap.
        ConfActivity activity = Robolectric.buildActivity(ConfActivity.class).setup().get();
        shot(activity, "1-main");
        activity.getScene().switchToPage(activity.getScene().leftVideoPage);
        shot(activity, "2-gallery");
        meeting.getShareSessionMgr().startShare(102, 1, 1280, 720);
        activity.onShareChanged(102);
        activity.getScene().switchToPage(activity.getScene().sharePage);
        shot(activity, "3-share");
    }

    /**
     * Three rounds of idling and drawing let work posted during a draw run and show up in the next
     * frame. Every round paints over the same bitmap.
     */
    static void shot(ConfActivity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            decor.draw(new Canvas(bitmap));
        }
        File dir = new File("target/meeting-screens");
        // The result of mkdirs is ignored; if the folder cannot be made, FileOutputStream throws
        // FileNotFoundException. The path is relative to the working directory.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // The quality value 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
