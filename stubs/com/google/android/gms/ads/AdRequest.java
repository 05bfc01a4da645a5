// Stand-in for the AdMob SDK (com.google.android.gms.ads): the ad service cannot be had here, so
// no ad ever loads. Only what MyAdmobController calls is present.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
