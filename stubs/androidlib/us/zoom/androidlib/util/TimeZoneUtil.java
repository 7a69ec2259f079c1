/* Stand-in for the androidlib utilities (a helper library of the meeting engine): a small working replacement, called members only. */
package us.zoom.androidlib.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TimeZoneUtil {
    /** Every region time zone as a map with "id", "name", "gmt" ("GMT+08:00") and "offset" (ms). */
    public static List getTimeZones(Context context) {
        List<HashMap<String, Object>> zones = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (String id : TimeZone.getAvailableIDs()) {
            if (id.indexOf('/') < 0 || id.startsWith("Etc/") || id.startsWith("SystemV/")) {
                continue;
            }
            TimeZone tz = TimeZone.getTimeZone(id);
            int offset = tz.getOffset(now);
            int minutes = Math.abs(offset) / 60000;
            HashMap<String, Object> zone = new HashMap<>();
            zone.put("id", id);
            zone.put("name", tz.getDisplayName(Locale.getDefault()));
            zone.put("gmt", String.format(Locale.US, "GMT%s%02d:%02d", offset < 0 ? "-" : "+", minutes / 60, minutes % 60));
            zone.put("offset", offset);
            zones.add(zone);
        }
        return zones;
    }
}
