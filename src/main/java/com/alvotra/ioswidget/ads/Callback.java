/*
 * One-method listener that the ad code invokes with (0, 0) when finished.
 */
package com.alvotra.ioswidget.ads;

public interface Callback {

    public void callBack(Object result, int requestCode);

}
