/*
 * Pulls ad and update settings from Flurry remote config, copies them into AdsConfigLoaded, then
 * notifies an optional one-shot Callback. A successful fetch is activated, and only
 * onActivateComplete reads the keys; no-change and error results go straight to the callback and
 * leave the stored values as they were. A single listener is registered for the life of the
 * process, and it reads the callback field when an event arrives, so later calls to syn or
 * synWithCallback reuse it.
 */
package com.alvotra.ioswidget.ads;

import com.flurry.android.FlurryConfig;
import com.flurry.android.FlurryConfigListener;

public class AdsConfigLoader {
    /**
     * Pending one-shot listener, cleared after it fires so a later fetch result does not call it
     * again. A second synWithCallback before a result replaces it, so only the latest caller is
     * notified.
     */
    private Callback callback;

    private static AdsConfigLoader adsConfigLoader;

    /**
     * Set once the listener is registered, so repeated syncs only refetch.
     */
    private boolean listenerRegistered;

    /**
     * Created lazily on first use; the one instance keeps the registration flag and the pending
     * callback across calls.
     */
    public static AdsConfigLoader get() {
        if (adsConfigLoader == null) {
            adsConfigLoader = new AdsConfigLoader();
        }
        return adsConfigLoader;
    }

    /**
     * The callback is stored before syn starts the fetch, so the listener sees it even if the
     * result arrives quickly.
     */
    public void synWithCallback(Callback callback) {
        this.callback = callback;
        syn();
    }

    /**
     * The first call registers a listener on the shared FlurryConfig; each call then starts a fetch.
     */
    public void syn() {
      final   FlurryConfig mFlurryConfig = FlurryConfig.getInstance();

        if (listenerRegistered) {
            mFlurryConfig.fetchConfig();
            return;
        }
        // Registration comes before the first fetch below, so the listener is in place when a
        // result arrives.
        listenerRegistered = true;
        mFlurryConfig.registerListener(new FlurryConfigListener() {
            @Override
            public void onFetchSuccess() {
                // Activation leads to onActivateComplete, which is where the fetched values are
                // read.
                mFlurryConfig.activateConfig();
            }

            @Override
            public void onFetchNoChange() {
                // Nothing changed remotely, so the stored values stay as they are and the caller
                // is released with (0, 0).
                if (callback != null) {
                    callback.callBack(0, 0);
                    callback = null;
                }
            }

            @Override
            public void onFetchError(boolean b) {
                if (callback != null) {
                    callback.callBack(0, 0);
                    callback = null;
                }
            }

            @Override
            public void onActivateComplete(boolean b) {
                // Update-prompt keys are stored as raw strings, and any missing key falls back to
                // the default given here.
                String updateLink = mFlurryConfig.getString("update_link", "Update");// default
                String updateMessage = mFlurryConfig.getString("update_message", "Update");// default
                String updateActionTitle = mFlurryConfig.getString("update_action_title", "Update");// default
                String updateMode = mFlurryConfig.getString("update_mode", "Update");// default
                String updateTitle = mFlurryConfig.getString("update_title", "Update");// default
                String updateIcon = mFlurryConfig.getString("update_icon", "Update");// default
                String updateIsAd = mFlurryConfig.getString("update_is_ad", "1");// default
                String targetId = mFlurryConfig.getString("target_id", "Update");// default
                String adsFrequency= mFlurryConfig.getString("ads_frequency", "70");// default
                String adsLimit= mFlurryConfig.getString("ads_limit", "10");// default
                String appVersionCode= mFlurryConfig.getString("app_version_code", "0");// default

                AdsConfigLoaded.get().setUpdate(updateLink,updateMessage,updateActionTitle,updateMode,updateTitle,updateIcon,updateIsAd,targetId,adsFrequency,adsLimit,appVersionCode);

                String adsPlatform = mFlurryConfig.getString("ads_platform", "admod");// default
                String showBanner = mFlurryConfig.getString("show_banner", "1");// default
                String showInter = mFlurryConfig.getString("show_inter", "1");// default
                String showNative = mFlurryConfig.getString("show_native", "1");// default
                String showReward = mFlurryConfig.getString("show_reward", "1");// default
                String interStart = mFlurryConfig.getString("inter_start", "0");// default
                String interDelay = mFlurryConfig.getString("inter_delay", "30");// default
                String bannerId = mFlurryConfig.getString("banner_id", "YOUR_BANNER_ID");// default
                String interId = mFlurryConfig.getString("inter_id", "YOUR_INTER_ID");// default
                String nativeId = mFlurryConfig.getString("native_id", "YOUR_NATIVE_ID");// default
                String rewardId = mFlurryConfig.getString("reward_id", "0");// default
                String adsId = mFlurryConfig.getString("ads_id", "0");// default
                // This comparison must run before setInApp, which overwrites the stored inter id.
                // A changed id makes the Facebook controller destroy its interstitial built with
                // the old id, and the next init builds a new one.
                if (!interId.equals(AdsConfigLoaded.get().getInAppInterId())) {
                    MyAds.clearAds();
                }
                AdsConfigLoaded.get().setInApp(adsPlatform, showBanner, showInter, showNative, showReward, interStart, interDelay, bannerId, interId, nativeId, rewardId,adsId);
                
                 // System slots reuse the same local variables with "s_"-prefixed keys; they have
                 // no inter start or delay, and their ids default to empty.
                 adsPlatform = mFlurryConfig.getString("s_ads_platform", "admod");// default
                 showBanner = mFlurryConfig.getString("s_show_banner", "1");// default
                 showInter = mFlurryConfig.getString("s_show_inter", "1");// default
                 showNative = mFlurryConfig.getString("s_show_native", "1");// default
                 showReward = mFlurryConfig.getString("s_show_reward", "1");// default
                 bannerId = mFlurryConfig.getString("s_banner_id", "");// default
                 interId = mFlurryConfig.getString("s_inter_id", "");// default
                 nativeId = mFlurryConfig.getString("s_native_id", "");// default
                 rewardId = mFlurryConfig.getString("s_reward_id", "0");// default
                AdsConfigLoaded.get().setSystem(adsPlatform, showBanner, showInter, showNative, showReward,  bannerId, interId, nativeId, rewardId);

                // Fired only after all three groups are stored, so the callback sees the new
                // values.
                if (callback != null) {
                    callback.callBack(0, 0);
                    callback = null;
                }
            }
        });
        // fetch config
        mFlurryConfig.fetchConfig();
    }
}
