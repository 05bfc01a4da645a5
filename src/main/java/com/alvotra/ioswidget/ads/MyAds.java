/*
 * Routes each ad request to the Facebook or Admob controller, checking AdsConfig.isFacebookAds
 * again on every call, so a new platform value takes effect without re-init. The init methods do
 * nothing when their show flag is off. isInterLoaded and both show methods always delegate and
 * leave any fallback to the controller.
 */
package com.alvotra.ioswidget.ads;

import android.app.Activity;
import android.content.Context;

public class MyAds {
    /**
     * Clears both networks whatever the platform, since the network in use may just have changed.
     */
    public static void clearAds() {
        MyFacebookAdsController.clearAds();
        MyAdmobController.clearAds();
    }

    public static void initInterAds(Context context) {
        if(!AdsConfig.isShowInter())return;
        if (AdsConfig.isFacebookAds()) {
            MyFacebookAdsController.initInterstitialAds(context);
        } else {
            MyAdmobController.initInterstitialAds(context);
        }
    }

    public static boolean isInterLoaded() {
        if (AdsConfig.isFacebookAds()) {
            return MyFacebookAdsController.isInterLoaded();
        } else {
            return MyAdmobController.isInterLoaded();
        }
    }

    public static void initBannerIds(Activity activity) {
        if(!AdsConfig.isShowBanner())return;
        if (AdsConfig.isFacebookAds()) {
            MyFacebookAdsController.initBannerAds(activity);
        } else {
            MyAdmobController.initBannerAds(activity);
        }

    }

    public static void initBigBannerIds(Activity activity) {
        if(!AdsConfig.isShowBanner())return;
        if (AdsConfig.isFacebookAds()) {
            MyFacebookAdsController.initBigBannerAds(activity);
        } else {
            MyAdmobController.initBigBannerAds(activity);
        }

    }


    /**
     * In the Facebook controller this honours the cooldown after a shown interstitial, while
     * showInterFullNow skips that check.
     */
    public static void showInterFull(Context context, final Callback callback) {
        if (AdsConfig.isFacebookAds()) {
            MyFacebookAdsController.showAdsFullBeforeDoAction(context, callback);
        } else {
            MyAdmobController.showAdsFullBeforeDoAction(context, callback);
        }

    }
 public static void showInterFullNow(Context context, final Callback callback) {
        if (AdsConfig.isFacebookAds()) {
            MyFacebookAdsController.showAdsFullNow(context, callback);
        } else {
            MyAdmobController.showAdsFullNow(context, callback);
        }

    }

}
