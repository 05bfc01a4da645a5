/*
 * Single-method callback that hands back a result of type T.
 */
package com.alvotra.ioswidget;

public interface Task<T> {
    void callback(T result);
}
