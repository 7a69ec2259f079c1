/*
 * Copies an asset's bytes into memory 4 KB at a time and decodes the whole buffer as UTF-8 only at
 * the end, so a character split across two chunks stays intact.
 */
package com.fenberix.shibeigaoxin.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** Reads a text file from the app's assets ("" when it can't be read). */
public class AssetReader {

    public String read(Context context, String fileName) {
        // try-with-resources closes the stream on both the success path and the failure path.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
