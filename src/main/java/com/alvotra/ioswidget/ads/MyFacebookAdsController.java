/*
 * Manages Facebook Audience Network ads: one shared interstitial held in a static field, and
 * banners placed in the activity's adView_container. initInterstitialAds creates and preloads the
 * interstitial, and each dismissal requests the next one. The show methods run the Callback either
 * after the ad is dismissed or at once when no ad can be shown. A dismissal starts a cooldown of
 * AdsConfig.getTimeDelay, during which showAdsFullBeforeDoAction skips the ad. A new interstitial
 * id takes effect only after clearAds.
 */
package com.alvotra.ioswidget.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.alvotra.ioswidget.R;

public class MyFacebookAdsController {




    /**
     * 1 means an interstitial may be shown and 0 means the post-dismissal cooldown is running;
     * runnable sets it back to 1.
     */
    public static int flagQC = 1;
    /**
     * Created when the class loads, so it posts to the looper of the thread that first touches
     * this class.
     */
    private static Handler handler =   new Handler();

    private static InterstitialAd mInterstitialAd;

    public static void clearAds() {
        // The instance is destroyed and dropped here; the next initInterstitialAds creates one
        // with the current id.
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
        mInterstitialAd = null;
    }

    /**
     * Destroys each AdView child before the container is emptied, so replaced banners release
     * their ad resources.
     */
    private static void destroyBanners(RelativeLayout container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof AdView) {
                ((AdView) child).destroy();
            }
        }
    }

    public static void initInterstitialAds(Context context) {

        // An existing instance is reused even if the id has changed, which is why clearAds sets
        // the field to null.
        if (mInterstitialAd == null) {
            mInterstitialAd = new InterstitialAd(context, AdsConfig.getFacebookInterId());
        }

        // Replaces any listener a show method set; reloading on dismissal keeps an ad ready for
        // the next show.
        mInterstitialAd.setAdListener(new AbstractAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                requestNewInterstitial();
            }

            @Override
            public void onError(Ad ad, AdError error) {
                super.onError(ad, error);
            }
        });

        // Skips the request when an ad is already waiting.
        if (!isInterLoaded()) {
            requestNewInterstitial();
        }


    }

    /**
     * Needs mInterstitialAd to be set; callers reach it after creating the instance or checking
     * that it is non-null.
     */
    private static void requestNewInterstitial() {
        mInterstitialAd.loadAd();
    }

    public static boolean isInterLoaded() {
        return mInterstitialAd != null && mInterstitialAd.isAdLoaded();
    }


    public static void showAdsFullBeforeDoAction(Context context, final Callback callback) {
        if (mInterstitialAd == null) {
            callback.callBack(0, 0);
            return;
        }
        // Example: with inter_delay "30", a dismissal sets flagQC to 0, so for the next 30000 ms
        // calls run the callback without an ad, and then runnable restores 1.
        if (flagQC == 1) {
            if (mInterstitialAd.isAdLoaded()) {

                mInterstitialAd.setAdListener(new AbstractAdListener() {
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        requestNewInterstitial();
                        flagQC = 0;
                        // Removing the pending reset first keeps a single timer, so the cooldown
                        // restarts from the latest dismissal.
                        handler.removeCallbacks(runnable);
                        handler.postDelayed(runnable, AdsConfig.getTimeDelay());
                        callback.callBack(0, 0);
                    }

                    @Override
                    public void onError(Ad ad, AdError error) {
                        super.onError(ad, error);
                    }
                });
                mInterstitialAd.show();
            } else {
                // No ad is ready, so the action runs at once and a load starts for a later call.
                callback.callBack(0, 0);
                requestNewInterstitial();
            }
        } else {
            callback.callBack(0, 0);
            requestNewInterstitial();
        }
    }
    private static Runnable runnable = new Runnable() {
        @Override
        public void run() {
            flagQC = 1;
        }
    };

    /**
     * Same as showAdsFullBeforeDoAction but without the flagQC check; its dismissal still starts
     * the cooldown that the other method honours.
     */
    public static void showAdsFullNow(Context context, final Callback callback) {
        if (mInterstitialAd == null) {
            callback.callBack(0, 0);
            return;
        }
        if (mInterstitialAd.isAdLoaded()) {

            mInterstitialAd.setAdListener(new AbstractAdListener() {
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    super.onInterstitialDismissed(ad);
                    requestNewInterstitial();
                    flagQC = 0;
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, AdsConfig.getTimeDelay());
                    callback.callBack(0, 0);
                }

                @Override
                public void onError(Ad ad, AdError error) {
                    super.onError(ad, error);
                }
            });
            mInterstitialAd.show();
        } else {
            callback.callBack(0, 0);
            requestNewInterstitial();
        }
    }


    public static void initBannerAds(final Activity activity) {

        // Uses BANNER_HEIGHT_50 here; initBigBannerAds differs only in using BANNER_HEIGHT_90.
        final AdView adView = new AdView(activity, AdsConfig.getFacebookBannerId(), AdSize.BANNER_HEIGHT_50);
        final RelativeLayout adViewContainer = (RelativeLayout) activity.findViewById(R.id.adView_container);
        destroyBanners(adViewContainer);
        adViewContainer.removeAllViews();
        try {
            adViewContainer.addView(adView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        adView.setAdListener(new AbstractAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                super.onAdLoaded(ad);
                // The container's visibility follows the latest load result: shown on success,
                // collapsed on error.
                adViewContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Ad ad, AdError error) {
                super.onError(ad, error);
                adViewContainer.setVisibility(View.GONE);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                super.onInterstitialDismissed(ad);
                adView.loadAd();
            }
        });
        adView.loadAd();

    }

    public static void initBigBannerAds(final Activity activity) {

        final AdView adView = new AdView(activity, AdsConfig.getFacebookBannerId(), AdSize.BANNER_HEIGHT_90);
        final RelativeLayout adViewContainer = (RelativeLayout) activity.findViewById(R.id.adView_container);
        destroyBanners(adViewContainer);
        adViewContainer.removeAllViews();
        try {
            adViewContainer.addView(adView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        adView.setAdListener(new AbstractAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                super.onAdLoaded(ad);
                adViewContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Ad ad, AdError error) {
                super.onError(ad, error);
                adViewContainer.setVisibility(View.GONE);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                super.onInterstitialDismissed(ad);
                adView.loadAd();
            }
        });
        adView.loadAd();

    }
}
