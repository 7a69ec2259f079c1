/*
 * Copies a raw app resource byte for byte to a file path, skipping the copy when a non-empty file
 * already exists there. The result is true only when the resource opened and at least one byte was
 * written; bad arguments, an existing file, an empty resource or any exception give false.
 * copyRawResourceToDir builds the target inside the app data directory and ignores that result.
 */
package com.belrozo.videobox.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import storage.AppDirs;
import us.zoom.androidlib.util.StringUtil;

/**
 * help to copy a resource file to a dirPath
 */
public abstract class ResourceFileCopier {

    public static boolean copyRawResource(Context context, int resourceId, String targetPath) {
        if (context == null || resourceId == 0 || targetPath == null) {
            return false;
        }

        File toFile = new File(targetPath);
        // An existing zero-length file does not count and is overwritten.
        if (toFile.exists() && toFile.length() != 0) {
            // ignore if the target file exist.
            return false;
        }

        FileOutputStream out = null;
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(resourceId);

            if (in != null) {

                out = new FileOutputStream(toFile);

                // Reads into a buffer sized by available() repeat until end of stream. The file
                // holds exactly the bytes that were read.
                int length = in.available();
                // At least 4096 bytes, so a stream reporting 0 available still gets a usable
                // buffer.
                byte[] bytes = new byte[Math.max(length, 4096)];

                int total = 0;
                int len;
                while ((len = in.read(bytes)) > 0) {
                    out.write(bytes, 0, len);
                    total += len;
                }
                if (total <= 0) {
                    return false;
                }
            } else {
                return false;
            }
            return true;

        } catch (Exception e) {
            return false;
        } finally {
            // Both streams are closed here on every return path, with close errors ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ioe) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ioe) {
                }
            }
        }
    }

    public static void copyRawResourceToDir(Context context, int resourceId, String fileName) {
        if (context == null) {
            return;
        }

        // Returns silently when no data path is available; the file name is joined to it with a
        // slash.
        String dataPath = AppDirs.getDataPath(true, false);
        if (StringUtil.isEmptyOrNull(dataPath)) {
            return;
        }

        copyRawResource(context, resourceId, dataPath + "/" + fileName);
    }
}
