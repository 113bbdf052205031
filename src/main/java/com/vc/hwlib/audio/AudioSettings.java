/*
 * Works out the audio sample rate and the smallest playback buffer from what the system reports,
 * and falls back to fixed values when it reports nothing usable.
 */
package com.vc.hwlib.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.vc.app.App;
import com.vc.utils.txt.FormatHelper;

public final class AudioSettings {

    private static final int FALLBACK_SAMPLE_RATE = 16000;

    private AudioSettings() {
    }

    /**
     * The device's native output rate, which its microphone path also runs at; 16000 Hz when the
     * system doesn't tell it.
     */
    public static int getSampleRateDefaultRecorder() {
        AudioManager audioManager = (AudioManager) App.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        String rate = audioManager == null ? null : audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
        // A missing AudioManager or property gives 16000 at once; a present string goes to
        // FormatHelper.parseIntSafe with 16000 passed as its fallback argument.
        return rate == null ? FALLBACK_SAMPLE_RATE : FormatHelper.parseIntSafe(rate, FALLBACK_SAMPLE_RATE);
    }

    /**
     * The smallest buffer of mono 16-bit samples playback at this rate takes.
     */
    public static int getBufferSizeInSamples(int sampleRate) {
        int bytes = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // getMinBufferSize counts bytes, two per mono 16-bit sample, so 3840 bytes gives 1920
        // samples; a zero or negative error result falls back to a tenth of a second, 4800 samples
        // at 48000 Hz.
        return bytes > 0 ? bytes / 2 : sampleRate / 10;
    }
}
