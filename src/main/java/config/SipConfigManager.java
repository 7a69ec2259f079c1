package config;

import com.belrozo.videobox.util.ConfigPrefs;

/** Whether the SIP phone is switched on, kept in the library's preferences. */
public class SipConfigManager {
    public static SipConfigManager instance;

    public static synchronized SipConfigManager getInstance() {
        if (instance == null) {
            instance = new SipConfigManager();
        }
        return instance;
    }

    public boolean isEnabled() {
        return ConfigPrefs.getBoolean("sip_enabled", false);
    }
}
