/*
 * Declares an empty SmallSize class that has no fields or methods.
 */
package com.alvotra.ioswidget.models.wgSize;

public class SmallSize {
}
