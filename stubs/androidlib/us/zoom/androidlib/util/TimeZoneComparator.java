/* Stand-in for the androidlib utilities (a helper library of the meeting engine): a small working replacement, called members only. */
package us.zoom.androidlib.util;

import java.util.Comparator;
import java.util.Map;

/** Orders the maps of TimeZoneUtil.getTimeZones by the given key ("name" or "offset"). */
public class TimeZoneComparator implements Comparator<Map> {
    private final String key;

    public TimeZoneComparator(String key) {
        this.key = key;
    }

    @Override
    public int compare(Map a, Map b) {
        return ((Comparable) a.get(key)).compareTo(b.get(key));
    }
}
