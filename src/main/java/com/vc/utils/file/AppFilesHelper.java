/*
 * Works on the app's private files directory. collectFiles zips matching files plus any extra ones
 * into the cache directory, and copyToExternalStorageFromCache copies named cache files to the
 * app's external files directory. Both report failure as false and log it under TAG instead of
 * throwing.
 */
package com.vc.utils.file;

import android.util.Log;

import com.vc.app.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Files of the video-call layer: its directory, zips made in the cache, copies to shared storage.
 */
public final class AppFilesHelper {

    private static final String TAG = AppFilesHelper.class.getSimpleName();

    private AppFilesHelper() {
    }

    public static File getAppDir() {
        return App.getAppContext().getFilesDir();
    }

    /**
     * Zips the files of the app directory the filter accepts, and any extra files, into the cache
     * directory under zipName.
     */
    public static boolean collectFiles(String zipName, FilenameFilter filter, List<File> extraFiles) {
        // listFiles returns null when the directory can't be read, which leaves only the extra
        // files in the zip.
        File[] files = getAppDir().listFiles(filter);
        // An existing zip of the same name is overwritten.
        File zip = new File(App.getAppContext().getCacheDir(), zipName);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            if (files != null) {
                for (File file : files) {
                    addToZip(out, file);
                }
            }
            if (extraFiles != null) {
                for (File file : extraFiles) {
                    addToZip(out, file);
                }
            }
            // The stream is closed after this return, which writes out the end of the zip.
            return true;
        } catch (IOException e) {
            Log.e(TAG, "collectFiles " + zipName, e);
            return false;
        }
    }

    private static void addToZip(ZipOutputStream out, File file) throws IOException {
        // Entries use the bare file name, so two files with the same name make putNextEntry throw,
        // and collectFiles then returns false.
        out.putNextEntry(new ZipEntry(file.getName()));
        try (InputStream in = new FileInputStream(file)) {
            copy(in, out);
        }
        out.closeEntry();
    }

    /**
     * Copies files from the cache directory into the app's directory on shared storage.
     */
    public static boolean copyToExternalStorageFromCache(String[] names) {
        File target = App.getAppContext().getExternalFilesDir(null);
        // getExternalFilesDir gives null when shared storage isn't available.
        if (target == null) {
            return false;
        }
        boolean result = true;
        for (String name : names) {
            try (InputStream in = new FileInputStream(new File(App.getAppContext().getCacheDir(), name));
                 OutputStream out = new FileOutputStream(new File(target, name))) {
                copy(in, out);
            } catch (IOException e) {
                Log.e(TAG, "copyToExternalStorageFromCache " + name, e);
                // A failed file doesn't stop the loop; the remaining files are still copied, and
                // the result reports that at least one failed.
                result = false;
            }
        }
        return result;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int length;
        while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
    }
}
