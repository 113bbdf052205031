/*
 * Captures 16-bit mono PCM from the voice communication source at the given rate. startRecord
 * makes and starts the AudioRecord, then runs a thread that reads 10 ms frames and hands each one
 * to the native engine. When asked, the thread also writes the frames little-endian to a dump
 * file, which it closes when it ends. stopRecord ends and joins the thread, then stops and
 * releases the recorder.
 */
package com.vc.hwlib.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.vc.app.App;
import com.vc.utils.file.AppFilesHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records the microphone through an AudioRecord and hands the samples to the native engine; the
 * samples also go to a file when asked.
 */
class AudioRecorderJava {

    private static final String TAG = AudioRecorderJava.class.getSimpleName();
    private static final int FRAMES_PER_SECOND = 100;

    /**
     * Read by the capture thread while it runs; stopRecord releases it only after joining that
     * thread.
     */
    private AudioRecord mRecord;
    private Thread mThread;
    private volatile boolean mRunning;

    @SuppressWarnings("MissingPermission")
    boolean startRecord(boolean saveToFile, int sampleRate) {
        // A value of 0 or below means the rate or format is unsupported.
        int minBytes = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (minBytes <= 0) {
            return false;
        }
        try {
            // Bad arguments and a denied record permission both surface as exceptions here and
            // make startRecord return false.
            mRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, minBytes * 2);
        } catch (IllegalArgumentException | SecurityException e) {
            Log.e(TAG, "startRecord", e);
            return false;
        }
        // A recorder that failed to initialize is released, so mRecord stays null on failure.
        if (mRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            mRecord.release();
            mRecord = null;
            return false;
        }
        // A dump that cannot be opened is logged, and recording goes on without it.
        final FileOutputStream dump = saveToFile ? openDump() : null;
        // At 16000 Hz a frame is 160 samples, or 10 ms.
        final int frameSize = sampleRate / FRAMES_PER_SECOND;
        mRecord.startRecording();
        mRunning = true;
        mThread = new Thread(() -> {
            short[] buffer = new short[frameSize];
            byte[] bytes = new byte[frameSize * 2];
            while (mRunning) {
                int samples = mRecord.read(buffer, 0, buffer.length);
                // Reads that return 0 or an error code are skipped, and the loop reads again.
                if (samples <= 0) {
                    continue;
                }
                // Only the samples actually read are passed on.
                App.getManagers().getAppLogic().getJniManager().PutRecordedData(buffer, samples);
                if (dump != null) {
                    for (int i = 0; i < samples; i++) {
                        bytes[2 * i] = (byte) buffer[i];
                        bytes[2 * i + 1] = (byte) (buffer[i] >> 8);
                    }
                    try {
                        dump.write(bytes, 0, samples * 2);
                    } catch (IOException e) {
                        Log.e(TAG, "recorder dump", e);
                    }
                }
            }
            // The thread closes the dump after its loop, so the file is complete once stopRecord
            // has joined it.
            if (dump != null) {
                try {
                    dump.close();
                } catch (IOException e) {
                    Log.e(TAG, "recorder dump", e);
                }
            }
        }, TAG);
        mThread.start();
        return true;
    }

    private static FileOutputStream openDump() {
        try {
            return new FileOutputStream(new File(AppFilesHelper.getAppDir(), "recorder.pcm"));
        } catch (IOException e) {
            Log.e(TAG, "recorder dump", e);
            return null;
        }
    }

    void stopRecord() {
        // Clearing the flag and then joining makes sure the last read has returned before the
        // recorder is stopped and released.
        mRunning = false;
        if (mThread != null) {
            try {
                mThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            mThread = null;
        }
        if (mRecord != null) {
            mRecord.stop();
            mRecord.release();
            mRecord = null;
        }
    }
}
