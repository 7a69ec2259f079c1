package com.fenberix.shibeigaoxin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/** Pictures taken or picked on the device. */
public class CameraFileUtils {
    /**
     * Decodes the picture at uri, scaled down by powers of two until its longer side is at most
     * size (size 0 or less keeps it whole; mutable asks for a mutable bitmap). Null when it can't be read.
     */
    public static Bitmap decodeBitmapFromUri(Context context, Uri uri, int size, boolean mutable) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            while (size > 0 && Math.max(options.outWidth, options.outHeight) / options.inSampleSize > size) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inMutable = mutable;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            return null;
        }
    }
}
