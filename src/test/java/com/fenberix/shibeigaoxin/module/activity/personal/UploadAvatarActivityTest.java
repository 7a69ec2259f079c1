/*
 * Follows an avatar change across three screens. The profile opens the avatar screen. A blue
 * 200×200 bitmap is saved to the camera file and handed back as the camera's result. The clip
 * screen crops it, and the clipped file goes back to the avatar screen for upload. Success shows
 * in the toast, the stored avatar path, and a reloaded profile whose head URL points at the server
 * and sits in the image loader's memory cache. A second test gives the avatar screen's handler a
 * failure message directly.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.CameraPathUtils;
import com.fenberix.shibeigaoxin.util.ImageUtils;
import com.fenberix.shibeigaoxin.util.SpUtils;

import java.io.File;

import app.res.ResourceIds;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Avatar: the profile's avatar opens the avatar screen; a photo goes through the clipper and is uploaded, and the profile shows it from then on. */
@RunWith(RobolectricTestRunner.class)
public class UploadAvatarActivityTest {

    @Test
    public void photoIsClippedAndUploaded() throws Exception {
        PersonalTests.logInNewUser("123456");
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        // The head URL starts with the server's base URL only once the profile request has
        // answered, so the test waits for that first.
        PersonalTests.waitFor(() -> info.headUrl != null && info.headUrl.startsWith(AppConstants.BASE_URL));
        info.avatarView.performClick();
        Intent toAvatar = shadowOf(info).getNextStartedActivity();
        assertEquals(UploadAvatarActivity.class.getName(), toAvatar.getComponent().getClassName());
        UploadAvatarActivity avatar = Robolectric.buildActivity(UploadAvatarActivity.class, toAvatar).setup().get();

        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // The picture is written to the path the avatar screen reads as camera output, so its
        // result handler finds it there.
        ImageUtils.saveBitmap(photo, CameraPathUtils.getCameraFile(avatar).getAbsolutePath());
        // Calling the result handler directly with request code 1318 and no data makes the screen
        // take the saved camera file and start the clipper.
        avatar.onActivityResult(1318, Activity.RESULT_OK, null);
        Intent toClip = shadowOf(avatar).getNextStartedActivity();
        assertEquals(ClipPictureActivity.class.getName(), toClip.getComponent().getClassName());

        ClipPictureActivity clip = Robolectric.buildActivity(ClipPictureActivity.class, toClip).setup().visible().get();
        PersonalTests.waitFor(() -> clip.clipView != null);
        // The right-hand title button ends the clip, and the result intent carries the cropped
        // file's path under clippath.
        clip.findViewById(ResourceIds.tv_right_right).performClick();
        Intent clipped = shadowOf(clip).getResultIntent();
        assertTrue(new File(clipped.getStringExtra("clippath")).exists());

        // Handing the clip result back with code 1320 starts the upload; its toast arrives later,
        // so the test polls for it.
        avatar.onActivityResult(1320, Activity.RESULT_OK, clipped);
        PersonalTests.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("上传成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(clipped.getStringExtra("clippath"), SpUtils.getString(AppConstants.KEY_AVATAR));

        // the profile, loaded again, has the uploaded picture as the avatar, served by the server
        PersonalInfoActivity again = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        PersonalTests.waitFor(() -> again.headUrl != null && again.headUrl.startsWith(AppConstants.BASE_URL) && !again.headUrl.equals(info.headUrl)); // not the clipped file's path, shown before the answer
        // The loader caches the picture under its URL once fetched, so exactly one cached bitmap
        // for that URL shows it came from the server.
        PersonalTests.waitFor(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(again.headUrl, ImageLoader.getInstance().getMemoryCache()).isEmpty());
        assertEquals(1, MemoryCacheUtils.findCachedBitmapsForImageUri(again.headUrl, ImageLoader.getInstance().getMemoryCache()).size());
    }

    @Test
    public void failedUpload_isReported() {
        // The handler is fed a failure message directly, and idling the main looper delivers it
        // before the toast is read.
        UploadAvatarActivity avatar = Robolectric.buildActivity(UploadAvatarActivity.class).setup().get();
        avatar.handler.obtainMessage(0, "Failed to connect to /127.0.0.1:1").sendToTarget(); // what the upload thread hands on
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
    }
}
