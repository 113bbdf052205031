/*
 * Single-method callback that takes one value of type T and returns nothing.
 */
package com.vc.interfaces;

public interface Func<T> {
    void apply(T t);
}
