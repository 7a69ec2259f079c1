/*
 * Static wrappers over one shared-preferences file named "config", reading and writing single
 * strings, ints, longs, booleans or batches of strings. setAppContext must run before any other
 * call, since every method dereferences appContext. Each write builds its own editor and commits
 * synchronously, so the value is stored when the method returns.
 */
package com.belrozo.videobox.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class ConfigPrefs {

    public static Context appContext;

    public static void setAppContext(Context val) {
        appContext = val;
    }

    public static String getString(String key, String defaultVal) {
        // A null or empty key returns null, not defaultVal; getInt and getLong behave the same,
        // while getBoolean returns defaultVal.
        if (key == null || key.length() == 0) {
            return null;
        }
        // MODE_MULTI_PROCESS makes Android reload the file if another process changed it. Writers
        // below open it with MODE_PRIVATE.
        SharedPreferences prefs = appContext.getSharedPreferences("config", Context.MODE_MULTI_PROCESS);
        return prefs.getString(key, defaultVal);
    }

    /**
     * Reads every key in the set with the same default into a new map; a null or empty set yields
     * null. Keys must be Strings or the cast throws.
     */
    public static HashMap getStringMap(Set keys, String defaultVal) {
        if (keys == null || keys.size() == 0) {
            return null;
        }
        SharedPreferences prefs = appContext.getSharedPreferences("config", Context.MODE_MULTI_PROCESS);
        HashMap map = new HashMap();
        Iterator iter = keys.iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            map.put(key, prefs.getString(key, defaultVal));
        }
        return map;
    }

    public static Integer getInt(String key, int defaultVal) {
        if (key == null || key.length() == 0) {
            return null;
        }
        SharedPreferences prefs = appContext.getSharedPreferences("config", Context.MODE_MULTI_PROCESS);
        return prefs.getInt(key, defaultVal);
    }

    public static Long getLong(String key, long defaultVal) {
        if (key == null || key.length() == 0) {
            return null;
        }
        SharedPreferences prefs = appContext.getSharedPreferences("config", Context.MODE_MULTI_PROCESS);
        return prefs.getLong(key, defaultVal);
    }

    public static boolean getBoolean(String key, boolean defaultVal) {
        if (key == null || key.length() == 0) {
            return defaultVal;
        }
        SharedPreferences prefs = appContext.getSharedPreferences("config", Context.MODE_MULTI_PROCESS);
        return prefs.getBoolean(key, defaultVal);
    }

    public static void putString(String key, String val) {
        SharedPreferences prefs = appContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // A null value removes the key rather than storing null.
        if (val == null) {
            editor.remove(key);
        } else {
            editor.putString(key, val);
        }
        editor.commit();
    }

    /**
     * All entries go into one commit; each key and value is cast to String, so another type throws
     * ClassCastException before commit and nothing is saved.
     */
    public static void putStringMap(Map map) {
        SharedPreferences prefs = appContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Iterator iter = map.keySet().iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            editor.putString(key, (String) map.get(key));
        }
        editor.commit();
    }

    /**
     * Unlike the readers, the writers do not check the key for null or empty.
     */
    public static void putInt(String key, int val) {
        SharedPreferences prefs = appContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, val);
        editor.commit();
    }

    public static void putLong(String key, long val) {
        SharedPreferences prefs = appContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, val);
        editor.commit();
    }

    public static void putBoolean(String key, boolean val) {
        SharedPreferences prefs = appContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, val);
        editor.commit();
    }

    /**
     * Commits even when the key was not present.
     */
    public static void remove(String key) {
        SharedPreferences prefs = appContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.commit();
    }
}
