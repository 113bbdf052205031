/*
 * Converts between strings and UTF-8 bytes, crops text and parses integers, turning null or bad
 * input into an empty or default value rather than an exception.
 */
package com.vc.utils.txt;

import java.nio.charset.StandardCharsets;

public final class FormatHelper {

    private static final String ELLIPSIS = "…";

    private FormatHelper() {
    }

    /**
     * A null array gives an empty string.
     */
    public static String fromUTF8(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }

    public static byte[] toUTF8(String text) {
        return (text == null ? "" : text).getBytes(StandardCharsets.UTF_8);
    }

    public static Object[] fromUTF8Array(byte[][] array) {
        // A null outer array gives an empty array, and a null element becomes an empty string
        // through fromUTF8.
        if (array == null) {
            return new Object[0];
        }
        Object[] result = new Object[array.length];
        for (int i = 0; i < array.length; i++) {
            result[i] = fromUTF8(array[i]);
        }
        return result;
    }

    /**
     * The first maxLength characters, with an ellipsis added when addEllipsis is set and the text
     * was cut.
     */
    public static String cropText(String text, int maxLength, boolean addEllipsis) {
        // Null and text no longer than maxLength come back as they are; cropText("abcdef", 3,
        // true) gives "abc…", four characters, as the ellipsis is added after the cut.
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength) + (addEllipsis ? ELLIPSIS : "");
    }

    public static int parseIntSafe(String value, int defaultValue) {
        try {
            // trim lets " 42 " parse as 42.
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            // Catching RuntimeException covers both the NumberFormatException of input such as
            // "4x" and the NullPointerException of a null value.
            return defaultValue;
        }
    }
}
