/*
 * Walks a directory tree depth-first and reports every plain file with its path and byte length.
 */
package com.vc.utils.file;

import java.io.File;

public final class ListFilesUtils {

    private ListFilesUtils() {
    }

    /**
     * The files under a directory, one path and size a line.
     */
    public static String listFiles(File dir) {
        StringBuilder sb = new StringBuilder();
        list(dir, sb);
        return sb.toString();
    }

    private static void list(File dir, StringBuilder sb) {
        File[] files = dir.listFiles();
        // A path that is not a directory, or can't be read, adds nothing.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Directories get no line of their own; only the files inside them do.
            if (file.isDirectory()) {
                list(file, sb);
            } else {
                sb.append(file.getPath()).append(' ').append(file.length()).append('\n');
            }
        }
    }
}
