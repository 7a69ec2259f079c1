/*
 * Reads and writes one private SharedPreferences file, named by FILE_NAME, through the App
 * singleton. put picks the editor method by the value's runtime type. The getters read back
 * through getAll and convert whatever type is stored, falling back to "", 0 or false when a key is
 * missing.
 */
package com.fenberix.shibeigaoxin.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenberix.shibeigaoxin.app.App;

/**
 * SharedPreferences 工具，所有键见 AppConstants
 */
public class SpUtils {

    public static final String FILE_NAME = "shibeigaoxin";

    public static SharedPreferences sp() {
        return App.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Integer, Boolean and Long keep their type; everything else, Float and Double included, is
     * stored as its string form, and null is stored as "". apply updates the in-memory values at
     * once and writes to disk in the background.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value == null ? "" : String.valueOf(value));
        }
        editor.apply();
    }

    public static String getString(String key) {
        Object value = sp().getAll().get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * A missing key reaches parseInt as "null" and gives 0. A stored "12" gives 12, and a stored
     * Boolean gives 0.
     */
    public static int getInt(String key) {
        Object value = sp().getAll().get(key);
        if (value instanceof Integer) {
            return (Integer) value;
        }
        try {
            return Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A missing key gives false, and a stored string "TRUE" gives true because parseBoolean
     * ignores case.
     */
    public static boolean getBoolean(String key) {
        Object value = sp().getAll().get(key);
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(String.valueOf(value));
    }

    public static boolean contains(String key) {
        return sp().contains(key);
    }

    public static boolean isEmpty(String key) {
        return StringUtils.isEmpty(getString(key));
    }
}
