/* Stand-in for the meeting engine (a host that can't be had): holds one meeting's state so the library runs on it; no video frames are rendered. */
package com.belrozo.videobox.confapp;

public class ConfAppProtos {
    /** audiotype 0 computer audio, 1 phone, 2 no audio. */
    public static class CmmAudioStatus {
        public boolean muted;
        public boolean talking;
        public long audiotype;

        public boolean getIsMuted() { return muted; }
        public boolean getIsTalking() { return talking; }
        public long getAudiotype() { return audiotype; }
    }

    public static class CmmVideoStatus {
        public boolean sending;
        public boolean source = true;
        public int videoQuality = 2;
        /** Width in the low 16 bits, height in the next 16. */
        public long resolution = (360L << 16) | 640L;

        public boolean getIsSending() { return sending; }
        public boolean getIsSource() { return source; }
        public int getVideoQuality() { return videoQuality; }
        public long getResolution() { return resolution; }
    }

    public static class CmmShareStatus {
        public boolean receiving;

        public boolean getIsReceiving() { return receiving; }
    }
}
