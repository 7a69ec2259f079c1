// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocation (the maker's positioning service can't be had here).
package com.amap.api.location;

import android.location.Location;

/** A fix, or an error code (0 means a good fix) with its text. */
public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    /** No position can be had: the client's setting names none. */
    public static final int ERROR_CODE_FAILURE_LOCATION = 12;

    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }
}
