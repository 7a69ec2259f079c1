/*
 * Builds the app's picture folders and creates each one when it is asked for. Camera and compress
 * work files go under the external cache directory, or the internal cache when that is
 * unavailable. Saved pictures go under the external pictures directory, or files/pictures.
 * copyToCompressDir gives later processing a private copy of a picked file.
 */
package com.fenberix.shibeigaoxin.util;

import android.content.Context;
import android.os.Environment;

import com.fenberix.shibeigaoxin.app.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照、压缩和保存图片用的目录
 */
public class CameraPathUtils {

    public static boolean hasSdCard() {
        // Only a read-write mount counts, so a card mounted read-only returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 拍照输出的文件（拍照前后取到的是同一个文件）
     */
    public static File getCameraFile(Context context) {
        return new File(getCameraDir(context), "camera.jpg");
    }

    /**
     * 拍照后裁剪、缩放的图片目录
     */
    public static String getCameraScalePath(Context context) {
        File dir = new File(getCameraDir(context), "scale");
        // A folder that already exists is reused.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static File getCameraDir(Context context) {
        // getExternalCacheDir returns null when shared storage is not available, so the internal
        // cache is used instead.
        File dir = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), "camera");
        dir.mkdirs();
        return dir;
    }

    /**
     * 压缩后的图片目录
     */
    public static String getCompressDir() {
        // Uses the application object, so this method needs no context from the caller.
        Context context = App.getInstance();
        File dir = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), "compress");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Copies a picked picture into the compress directory, so that rotating, compressing and
     * deleting work on the app's own copy and never on the user's file. Null when it can't be read.
     */
    public static File copyToCompressDir(String sourcePath) {
        // The timestamp prefix keeps repeated picks of the same file apart: /x/IMG_1.jpg becomes
        // pick_<millis>_IMG_1.jpg.
        File target = new File(getCompressDir(), "pick_" + System.currentTimeMillis() + "_" + new File(sourcePath).getName());
        try (InputStream in = new FileInputStream(sourcePath); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int len; (len = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, len);
            }
            return target;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 保存图片（二维码等）的目录
     */
    public static String getSaveDir(Context context) {
        // getExternalFilesDir can return null when external storage is missing, so an internal
        // folder is used instead.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "pictures");
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
