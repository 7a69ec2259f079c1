package com.belrozo.videobox.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.belrozo.videobox.VideoBoxApp;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.ConfMgr;

/**
 * The meeting window's layout rules: which members the gallery shows, in what order, and the
 * window's video layout state (0 main video, 1 gallery).
 */
public class ConfLocalHelper {
    public static int videoLayoutState = 0;

    /** Members the gallery pages show: everyone in the meeting. */
    public static int getVideoUserCount() {
        return ConfMgr.getInstance().getUserList().getUserCount();
    }

    public static int getVideoCount() {
        return getVideoUserCount();
    }

    /** The member in the given slot of the given gallery page, or null past the last one. */
    public static CmmUser getGalleryUser(CmmUserList users, CmmConfStatus status, int pageSize, int page, int index, boolean drivingMode) {
        return users.getUserAt(page * pageSize + index);
    }

    public static CmmUser getGalleryUserForRic(CmmUserList users, CmmConfStatus status, int pageSize, int page, int index, boolean drivingMode) {
        return getGalleryUser(users, status, pageSize, page, index, drivingMode);
    }

    public static boolean isRic() {
        return false;
    }

    /** 0: the active speaker fills the main page, with this device's video in a corner. */
    public static int getLayoutMode() {
        return 0;
    }

    public static int getColumnCount() {
        return 1;
    }

    public static int getVideoMode() {
        return 0;
    }

    public static boolean isConfVideoEnabled() {
        return ConfMgr.getInstance().isVideoEnabled();
    }

    public static boolean isSingleVideoMode() {
        return false;
    }

    public static boolean isPreviewSupported() {
        return true;
    }

    public static boolean isRemoteUser(long userId) {
        return !ConfMgr.getInstance().getConfStatus().isMyself(userId);
    }

    public static void setVideoLayoutState(int state) {
        videoLayoutState = state;
    }

    public static boolean shouldShowMyName() {
        return false;
    }

    /** A picture of the given size in the given color resource, at the given opacity (0..1). */
    public static Bitmap createBitmap(int width, int height, int colorRes, float alpha) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        int color = VideoBoxApp.getInstance().getResources().getColor(colorRes);
        bitmap.eraseColor(Color.argb((int) (Color.alpha(color) * alpha), Color.red(color), Color.green(color), Color.blue(color)));
        return bitmap;
    }

    public static Bitmap createWatermarkBitmap(int width, int height, int colorRes, int alpha) {
        return createBitmap(width, height, colorRes, alpha);
    }
}
