/*
 * Picks log files by a case-sensitive ".log" suffix, ignoring the directory.
 */
package com.vc.utils.file;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts log files.
 */
public class LogsFilenameFilter implements FilenameFilter {

    public static final String LOG_EXTENSION = ".log";

    @Override
    public boolean accept(File dir, String name) {
        return name.endsWith(LOG_EXTENSION);
    }
}
