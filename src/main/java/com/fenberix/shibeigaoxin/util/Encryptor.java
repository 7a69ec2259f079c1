package com.fenberix.shibeigaoxin.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Packs the user's details for the partner site's login link (ModuleRouter, "心链e站"). The partner's
 * cipher and key are not in the code, so the text travels Base64-encoded; the caller URL-encodes it.
 */
public class Encryptor {

    public static String encrypt(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
