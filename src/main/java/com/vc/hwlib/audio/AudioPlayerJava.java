/*
 * Plays 16-bit mono PCM at the session output's rate. createPlayer must succeed before runPlayer,
 * which starts the track and a thread that pulls 10 ms frames from the native engine and writes
 * them to the track. When a dump file is open, the thread also writes the frames there as
 * little-endian bytes. stopPlayer ends and joins the thread before stopping the track, and
 * destroyPlayer then releases the track and closes the dump.
 */
package com.vc.hwlib.audio;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.util.Log;

import com.vc.app.App;
import com.vc.interfaces.observer.OnPeriodicEventListener;
import com.vc.utils.file.AppFilesHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Plays the call through an AudioTrack, pulling the samples from the native engine; the samples
 * also go to a file when asked.
 */
class AudioPlayerJava {

    private static final String TAG = AudioPlayerJava.class.getSimpleName();
    /**
     * Samples of one pull: 10 ms at the session's rate.
     */
    private static final int FRAMES_PER_SECOND = 100;

    private final OnPeriodicEventListener mListener;
    private AudioTrack mTrack;
    private Thread mThread;
    /**
     * Written by the caller's thread and read by the playback thread, hence volatile.
     */
    private volatile boolean mRunning;
    /**
     * Null when no dump was asked for or the file could not be opened; playback goes on either
     * way.
     */
    private FileOutputStream mDump;
    private int mFrameSize;

    AudioPlayerJava(OnPeriodicEventListener listener) {
        mListener = listener;
    }

    @SuppressWarnings("deprecation")
    boolean createPlayer(AudioSession session, boolean saveToFile) {
        int rate = session.device().getOutParams().sampleRate;
        // A value of 0 or below means the rate or format is unsupported, so no track is made.
        int minBytes = AudioTrack.getMinBufferSize(rate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (minBytes <= 0) {
            return false;
        }
        try {
            // The buffer in bytes is the larger of the system minimum and the session's preset
            // samples at 2 bytes each; 1920 samples give 3840 bytes.
            mTrack = new AudioTrack(session.getStream(), rate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    Math.max(minBytes, session.getBufferedSamplesPreset() * 2), AudioTrack.MODE_STREAM);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "createPlayer", e);
            return false;
        }
        // A track that failed to initialize is released here, so a failed create leaves mTrack
        // null.
        if (mTrack.getState() != AudioTrack.STATE_INITIALIZED) {
            mTrack.release();
            mTrack = null;
            return false;
        }
        mFrameSize = rate / FRAMES_PER_SECOND;
        // A period of rate frames fires onPeriodicNotification once per second of played audio.
        mTrack.setPositionNotificationPeriod(rate);
        mTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
            @Override
            public void onMarkerReached(AudioTrack track) {
            }

            @Override
            public void onPeriodicNotification(AudioTrack track) {
                mListener.onPeriodicNotification();
            }
        });
        // A dump that fails to open is only logged, and the player is still reported as created.
        if (saveToFile) {
            try {
                mDump = new FileOutputStream(new File(AppFilesHelper.getAppDir(), "player.pcm"));
            } catch (IOException e) {
                Log.e(TAG, "player dump", e);
            }
        }
        return true;
    }

    void runPlayer() {
        mTrack.play();
        mRunning = true;
        mThread = new Thread(() -> {
            short[] buffer = new short[mFrameSize];
            byte[] bytes = new byte[mFrameSize * 2];
            while (mRunning) {
                int samples = App.getManagers().getAppLogic().getJniManager().GetPlayoutData(buffer);
                // When the engine returns nothing, a whole frame of zeros is written so the track
                // keeps receiving data.
                if (samples <= 0) {
                    // Nothing came: silence keeps the track going.
                    java.util.Arrays.fill(buffer, (short) 0);
                    samples = buffer.length;
                }
                // In MODE_STREAM this write blocks until the data fits in the track's buffer,
                // which paces the loop to real time.
                mTrack.write(buffer, 0, samples);
                if (mDump != null) {
                    for (int i = 0; i < samples; i++) {
                        // Low byte first: the sample 0x1234 is stored as 0x34, then 0x12.
                        bytes[2 * i] = (byte) buffer[i];
                        bytes[2 * i + 1] = (byte) (buffer[i] >> 8);
                    }
                    try {
                        mDump.write(bytes, 0, samples * 2);
                    } catch (IOException e) {
                        Log.e(TAG, "player dump", e);
                    }
                }
            }
        }, TAG);
        mThread.start();
    }

    void stopPlayer() {
        // The loop ends after its current pull, and join waits for it, so the track is never
        // stopped mid-write.
        mRunning = false;
        if (mThread != null) {
            try {
                mThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            mThread = null;
        }
        if (mTrack != null) {
            mTrack.stop();
        }
    }

    void destroyPlayer() {
        // A player that was run but never stopped has its thread ended before the track is
        // released.
        if (mRunning) {
            stopPlayer();
        }
        if (mTrack != null) {
            mTrack.release();
            mTrack = null;
        }
        if (mDump != null) {
            try {
                mDump.close();
            } catch (IOException e) {
                Log.e(TAG, "player dump", e);
            }
            mDump = null;
        }
    }
}
