// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationClient (the maker's positioning service and the
// device's GPS can't be had here). It reports the position that the setting amap.location ("latitude,longitude") gives.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Once started, reports a fix every interval on the main thread until stopped: the position from
 * the system property amap.location, or error 12 when that is unset or unreadable.
 */
public class AMapLocationClient {
    public static final String POSITION_SETTING = "amap.location";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocationListener current = listener;
            if (current != null) {
                current.onLocationChanged(currentFix());
            }
            if (started) {
                handler.postDelayed(this, option.getInterval());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        handler.post(report);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    static AMapLocation currentFix() {
        AMapLocation fix = new AMapLocation("gps");
        String setting = System.getProperty(POSITION_SETTING, "");
        String[] parts = setting.split(",");
        try {
            if (parts.length != 2) {
                throw new NumberFormatException(setting);
            }
            fix.setLatitude(Double.parseDouble(parts[0].trim()));
            fix.setLongitude(Double.parseDouble(parts[1].trim()));
            fix.setAccuracy(10f);
            fix.setTime(System.currentTimeMillis());
        } catch (NumberFormatException e) {
            fix.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            fix.setErrorInfo("no position: set " + POSITION_SETTING + " to \"latitude,longitude\"");
        }
        return fix;
    }
}
