/*
 * Plays a short beep on the media stream. The tone generator is created on first use and released
 * on close, and the next beep after close creates a new one.
 */
package com.fenberix.shibeigaoxin.twodimecode.utils;

import android.app.Activity;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * The short beep when a code is read.
 */
public class BeepManager {

    private ToneGenerator toneGenerator;

    public BeepManager(Activity activity) {
        // Lets the volume keys adjust the media stream that the beep uses while this activity is
        // in front.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    public synchronized void playBeep() {
        if (toneGenerator == null) {
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
        }
        toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
    }

    public synchronized void close() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
