package com.alvotra.ioswidget.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.alvotra.ioswidget.R;

/**
 * AdMob interstitial and banner handling, held in static state shared across the app like
 * MyFacebookAdsController. Every "show" call runs its callback at once when no ad is shown, and
 * on dismissal otherwise.
 */
public class MyAdmobController {

    /**
     * Cooldown gate: 1 lets showAdsFullBeforeDoAction show an ad, 0 blocks it until inter_delay
     * has passed since the last dismissal.
     */
    public static int flagQC = 1;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private static InterstitialAd mInterstitialAd;

    private static final Runnable runnable = () -> flagQC = 1;

    public static void clearAds() {
        mInterstitialAd = null;
    }

    public static void initInterstitialAds(Context context) {
        if (mInterstitialAd == null) {
            mInterstitialAd = new InterstitialAd(context);
            mInterstitialAd.setAdUnitId(AdsConfig.getAdmobInterId());
        }
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        if (!isInterLoaded()) {
            requestNewInterstitial();
        }
    }

    private static void requestNewInterstitial() {
        // clearAds may have dropped the instance while its ad was on screen.
        if (mInterstitialAd != null) {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    public static boolean isInterLoaded() {
        return mInterstitialAd != null && mInterstitialAd.isLoaded();
    }

    public static void showAdsFullBeforeDoAction(Context context, final Callback callback) {
        if (flagQC == 1) {
            showAdsFullNow(context, callback);
        } else {
            callback.callBack(0, 0);
            requestNewInterstitial();
        }
    }

    /**
     * Skips the flagQC check but still starts the cooldown on dismissal.
     */
    public static void showAdsFullNow(Context context, final Callback callback) {
        if (!isInterLoaded()) {
            callback.callBack(0, 0);
            requestNewInterstitial();
            return;
        }
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                flagQC = 0;
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, AdsConfig.getTimeDelay());
                callback.callBack(0, 0);
            }
        });
        mInterstitialAd.show();
    }

    public static void initBannerAds(Activity activity) {
        initBanner(activity, AdSize.BANNER);
    }

    public static void initBigBannerAds(Activity activity) {
        initBanner(activity, AdSize.MEDIUM_RECTANGLE);
    }

    /**
     * The container stays GONE until an ad has loaded, so a missing banner takes no space.
     */
    private static void initBanner(Activity activity, AdSize adSize) {
        final AdView adView = new AdView(activity);
        adView.setAdSize(adSize);
        adView.setAdUnitId(AdsConfig.getAdmobBannerId());
        final ViewGroup adViewContainer = activity.findViewById(R.id.adView_container);
        adViewContainer.removeAllViews();
        adViewContainer.setVisibility(View.GONE);
        adViewContainer.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adViewContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adViewContainer.setVisibility(View.GONE);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }
}
