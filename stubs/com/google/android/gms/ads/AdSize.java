// Stand-in for the AdMob SDK (com.google.android.gms.ads): the ad service cannot be had here, so
// no ad ever loads. Only what MyAdmobController calls is present.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
