/* Stand-in for the androidlib utilities (a helper library of the meeting engine): a small working replacement, called members only. */
package us.zoom.androidlib.util;

import java.util.HashMap;

public class ParamsBundle {
    private final HashMap<String, Integer> ints = new HashMap<>();

    public int getInt(String key, int defValue) {
        Integer v = ints.get(key);
        return v == null ? defValue : v;
    }

    public void putInt(String key, int value) {
        ints.put(key, value);
    }

    public void remove(String key) {
        ints.remove(key);
    }
}
