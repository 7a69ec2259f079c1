/* Stand-in for the meeting engine (a host that can't be had): holds one meeting's state so the library runs on it; no video frames are rendered. */
package com.belrozo.cmmlib;

public class CmmTime {
    /** Seconds since the epoch. */
    public static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
