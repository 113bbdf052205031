/*
 * Mutable holder whose path field starts as an empty string until a caller sets it.
 */
package com.vc.data.value_object;

/**
 * The directory the native library keeps its files in.
 */
public class JniExternalStorageDir {
    public String path = "";
}
