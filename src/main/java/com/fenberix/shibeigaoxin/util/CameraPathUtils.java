package com.fenberix.shibeigaoxin.util;

import android.content.Context;
import android.os.Environment;

import com.fenberix.shibeigaoxin.app.App;

import java.io.File;

/**
 * 拍照、压缩和保存图片用的目录
 */
public class CameraPathUtils {

    public static boolean hasSdCard() {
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
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static File getCameraDir(Context context) {
        File dir = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), "camera");
        dir.mkdirs();
        return dir;
    }

    /**
     * 压缩后的图片目录
     */
    public static String getCompressDir() {
        Context context = App.getInstance();
        File dir = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), "compress");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * 保存图片（二维码等）的目录
     */
    public static String getSaveDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "pictures");
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
