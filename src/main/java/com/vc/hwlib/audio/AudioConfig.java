/*
 * Reads once, on the first getInstance call, whether the system declares low-latency and
 * professional audio features, and serves those fixed flags afterwards.
 */
package com.vc.hwlib.audio;

import android.content.pm.PackageManager;

import com.vc.app.App;

/**
 * Audio features of the device.
 */
public class AudioConfig {

    /**
     * The JVM initializes the holder once, thread-safely, on the first getInstance call;
     * App.getAppContext must be ready by then.
     */
    private static class SingletonHolder {
        static final AudioConfig INSTANCE = new AudioConfig();
    }

    public static AudioConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private final boolean mLowLatency;
    private final boolean mProfessionalAudio;

    private AudioConfig() {
        PackageManager packageManager = App.getAppContext().getPackageManager();
        mLowLatency = packageManager.hasSystemFeature(PackageManager.FEATURE_AUDIO_LOW_LATENCY);
        mProfessionalAudio = packageManager.hasSystemFeature(PackageManager.FEATURE_AUDIO_PRO);
    }

    public boolean getSystemLowLatency() {
        return mLowLatency;
    }

    public boolean getSystemProfessionalAudio() {
        return mProfessionalAudio;
    }
}
