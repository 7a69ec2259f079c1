/*
 * Reads a photo's EXIF rotation and rewrites the file upright; the usual sequence is
 * readPictureDegree and then rotateImage on the same path. Saving writes JPEG at quality 90, and
 * the media-scanner variant also announces the file.
 */
package com.fenberix.shibeigaoxin.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件：读取拍照角度、旋转、保存、删除
 */
public class ImageUtils {

    /**
     * 照片的旋转角度（0、90、180、270）
     */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    // Mirrored or unknown orientations, and files without the tag, count as 0.
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable file also gives 0, so the caller skips rotation.
            return 0;
        }
    }

    /**
     * 把图片文件旋转 degree 度后写回原文件
     */
    public static void rotateImage(String path, int degree) {
        if (degree == 0) {
            // Returning early avoids re-encoding an image that is already upright.
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // A turn of 90 or 270 degrees swaps the sides, so 4000x3000 becomes 3000x4000.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The rewritten JPEG carries no EXIF orientation, so reading the degree again gives 0 and
        // the image is not turned twice.
        saveBitmap(rotated, path);
    }

    public static void saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // Write errors are only logged, and the caller is not told.
            e.printStackTrace();
        }
    }

    /**
     * 保存到相册目录并通知媒体库
     */
    public static void saveBitmap(Context context, Bitmap bitmap, String path, String fileName) {
        saveBitmap(bitmap, path);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }
}
