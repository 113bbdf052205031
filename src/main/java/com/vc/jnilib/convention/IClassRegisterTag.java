/*
 * Implementers return the fixed name under which they are registered natively.
 */
package com.vc.jnilib.convention;

/**
 * A Java object the native library calls back; the tag is the name it is registered under.
 */
public interface IClassRegisterTag {
    String getTag();
}
