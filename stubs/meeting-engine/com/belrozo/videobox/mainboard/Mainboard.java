/* Stand-in for the meeting engine (a host that can't be had): holds one meeting's state so the library runs on it; no video frames are rendered. */
package com.belrozo.videobox.mainboard;

/** The engine core; created and initialized once per process. */
public class Mainboard {
    private static Mainboard mainboard;
    private boolean initialized;

    public static synchronized Mainboard getMainboard() { return mainboard; }

    public static synchronized Mainboard createMainboard() {
        if (mainboard == null) {
            mainboard = new Mainboard();
        }
        return mainboard;
    }

    public void initialize() { initialized = true; }
    public boolean isInitialized() { return initialized; }
}
