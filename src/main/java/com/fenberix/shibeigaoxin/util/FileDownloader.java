/*
 * Streams the body at a URL into a file named fileName, in the app's external files folder or
 * internal storage if that is missing. The dialog's progress is updated by bytes written, and the
 * file is returned.
 */
package com.fenberix.shibeigaoxin.util;

import android.app.ProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file (blocking; call it off the main thread) into the app's files folder,
 * showing the progress on the given dialog.
 */
public class FileDownloader {

    public static File download(String url, ProgressDialog pd, String fileName) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        File dir = pd.getContext().getExternalFilesDir(null);
        if (dir == null) {
            dir = pd.getContext().getFilesDir();
        }
        File file = new File(dir, fileName);
        // When the server sends no length, getContentLength gives -1.
        pd.setMax(conn.getContentLength());
        // A file of the same name is overwritten. An HTTP error makes getInputStream throw, and
        // that exception reaches the caller.
        try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            int total = 0;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                total += len;
                pd.setProgress(total);
            }
        } finally {
            conn.disconnect();
        }
        return file;
    }
}
