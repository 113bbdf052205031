/*
 * Runs a logcat child process that writes the device log into a file in the app directory, named
 * by the current time in milliseconds. prepareNewLogFile chooses the file, start launches one
 * process writing to it, and stop ends that process. All three lock the instance, so mLogFile and
 * mProcess always change together.
 */
package com.vc.utils.log;

import android.util.Log;

import com.vc.utils.file.AppFilesHelper;
import com.vc.utils.file.LogsFilenameFilter;

import java.io.File;
import java.io.IOException;

/**
 * Saves the system log of the app into a file of the app directory while it runs.
 */
public class Logcat {

    private static final String TAG = Logcat.class.getSimpleName();

    private File mLogFile;
    private Process mProcess;

    public synchronized void prepareNewLogFile() {
        mLogFile = new File(AppFilesHelper.getAppDir(), "logcat_" + System.currentTimeMillis() + LogsFilenameFilter.LOG_EXTENSION);
    }

    /**
     * Starts writing the log, only the lines of filter (a logcat filter spec) when it is set.
     */
    public synchronized void start(String filter) {
        // A running process is kept, so a second start neither restarts it nor applies a new
        // filter.
        if (mProcess != null) {
            return;
        }
        // After stop the old file is still chosen, so the next start writes to it again unless
        // prepareNewLogFile ran first.
        if (mLogFile == null) {
            prepareNewLogFile();
        }
        try {
            mProcess = filter == null
                    ? new ProcessBuilder("logcat", "-f", mLogFile.getPath()).start()
                    : new ProcessBuilder("logcat", "-f", mLogFile.getPath(), filter).start();
        } catch (IOException e) {
            // mProcess stays null here, so a later start tries again.
            Log.e(TAG, "start", e);
        }
    }

    public synchronized void stop() {
        if (mProcess != null) {
            mProcess.destroy();
            mProcess = null;
        }
    }
}
