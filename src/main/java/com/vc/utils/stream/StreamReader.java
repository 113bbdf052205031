/*
 * Static helpers that drain an InputStream into a String, a byte array or a file, copy one stream
 * into another, and close Closeable objects quietly. Read failures are printed and swallowed, so
 * callers get whatever was read before the error instead of an exception; only copyStream lets
 * IOException through. stringFromStream and streamToFile close the input stream they are given,
 * while streamToBytes and copyStream leave it open for the caller.
 */
package com.vc.utils.stream;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * Class for reading stream data
 */

public class StreamReader {

    /**
     * Reads line by line with the platform default charset and appends "\n" after every line, so
     * non-empty results always end in a newline and "\r\n" endings become "\n"; for example
     * "a\r\nb" yields "a\nb\n".
     */
    public static String stringFromStream(InputStream inputStream) {

        InputStreamReader streamReader = new InputStreamReader(inputStream);
        BufferedReader bufferedReader = new BufferedReader(streamReader);
        StringBuilder stringBuilder = new StringBuilder();
        String inputString;

        try {
            while ((inputString = bufferedReader.readLine()) != null) {
                stringBuilder.append(inputString);
                stringBuilder.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The caller's stream is closed even after a read error, and the text gathered up to that
        // point is still returned.
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return stringBuilder.toString();

    }

    /**
     * Copies in 1024-byte chunks until read returns -1; a zero-length read just loops again. After
     * an IOException the bytes collected so far are returned, and the input stream is never closed
     * here.
     */
    public static byte[] streamToBytes(InputStream stream) {
        ByteArrayOutputStream byteBuff = new ByteArrayOutputStream(1024);
        byte[] buff = new byte[1024];
        int len;
        try {
            while ((len = stream.read(buff)) >= 0) {
                byteBuff.write(buff, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        byte[] resultArray = byteBuff.toByteArray();

        try {
            byteBuff.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return resultArray;
    }

    /**
     * Any existing file is deleted and recreated empty before copying. The copy loop stops on a
     * read of 0 as well as -1. Both streams are closed in finally through closeStream, which
     * tolerates the null output stream left when opening fails.
     */
    public static void streamToFile(InputStream stream, File file) {

        if (file.exists()) {
            file.delete();
        }
        // If the delete failed, the file still exists, so nothing is copied and neither stream is
        // closed.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }


            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int bytesRead = 0;
                while ((bytesRead = stream.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, bytesRead);
                }
            } catch (final FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                closeStream(stream);
                closeStream(fileOutputStream);
            }
        }
    }

    /**
     * Null-tolerant close that logs an IOException under the class's simple name instead of
     * throwing, so it can sit in finally blocks.
     */
    public static <T extends Closeable> void closeStream(T stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (final IOException e) {
                Log.e(StreamReader.class.getSimpleName(), "closeStream: ", e);
            }
        }
    }

    /**
     * Copies until end of stream and propagates any IOException; it neither flushes nor closes
     * either stream, which stays with the caller.
     */
    public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[1024];
        int n;
        while ((n = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, n);
        }
    }

}
