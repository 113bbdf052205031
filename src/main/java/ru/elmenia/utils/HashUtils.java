/*
 * Computes hex-encoded SHA-1 digests of byte arrays.
 */
package ru.elmenia.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    /**
     * SHA-1 of data as 40 lowercase hex digits.
     */
    public static String sha1(byte[] data) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(data);
        StringBuilder sb = new StringBuilder(digest.length * 2);
        // b & 0xff keeps each byte in the range 0–255, so a byte of -1 prints as "ff", always two
        // digits.
        for (byte b : digest)
            sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }
}
