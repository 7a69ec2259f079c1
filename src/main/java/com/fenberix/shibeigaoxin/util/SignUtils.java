/*
 * Builds a request signature. getSign joins the map's entries in iteration order as key=value
 * pairs separated by '&'. It then passes that string to md5, which hashes it as UTF-8 and returns
 * lowercase hex.
 */
package com.fenberix.shibeigaoxin.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求签名：按参数顺序拼成 key=value&key=value 后取 MD5
 */
public class SignUtils {

    /**
     * Order follows LinkedHashMap insertion order, so inserting a=1 then b=2 signs "a=1&b=2",
     * while inserting b first signs "b=2&a=1". A null key or value is appended as the text "null",
     * and an empty map hashes the empty string.
     */
    public static String getSign(LinkedHashMap<String, String> dataMap) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : dataMap.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return md5(sb.toString());
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255, so a byte of -1 prints as "ff"
                // rather than a sign-extended value; with %02x every byte gives two characters, 32
                // in all.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
