// Stand-in for the AdMob SDK (com.google.android.gms.ads): the ad service cannot be had here, so
// no ad ever loads. Only what MyAdmobController calls is present.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
