/*
 * Stores three groups of remote-config strings in one private SharedPreferences file:
 * update-prompt values, in-app ad settings, and system ad settings. Each group is written in a
 * single batch by its setter and read back key by key through read, which supplies a fallback for
 * each key. The system group reuses the in-app key names with an "s_" prefix, so the two groups
 * share the file without clashing. UpdateDialog reads the version code and update texts from the
 * shared instance returned by get.
 */
package com.alvotra.ioswidget.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.alvotra.ioswidget.App;

/**
 * Holds the ad and update settings from the remote config. They are kept in SharedPreferences, so
 * a launch whose fetch brings no change or fails goes on with the values loaded earlier; before
 * the first activation every getter answers the loader's fallback.
 */
public class AdsConfigLoaded {

    /**
     * The one shared instance, created on the first call to get and reused afterwards.
     */
    private static AdsConfigLoaded adsConfigLoaded;

    private final SharedPreferences preferences;

    /**
     * Creates the instance lazily, so the preferences file is first opened through App.get() on
     * the first call rather than at class load.
     */
    public static AdsConfigLoaded get() {
        if (adsConfigLoaded == null) {
            adsConfigLoaded = new AdsConfigLoaded();
        }
        return adsConfigLoaded;
    }

    private AdsConfigLoaded() {
        // The file name is the class's simple name, so renaming the class points at a new, empty
        // file, and every getter then answers its fallback.
        preferences = App.get().getSharedPreferences(AdsConfigLoaded.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    /**
     * Writes all eleven update and frequency values in one editor. apply() makes them visible to
     * the getters at once and writes them to disk in the background. A null argument removes its
     * key, so its getter falls back again.
     */
    public void setUpdate(String updateLink, String updateMessage, String updateActionTitle, String updateMode,
                          String updateTitle, String updateIcon, String updateIsAd, String targetId,
                          String adsFrequency, String adsLimit, String appVersionCode) {
        preferences.edit()
                .putString("update_link", updateLink)
                .putString("update_message", updateMessage)
                .putString("update_action_title", updateActionTitle)
                .putString("update_mode", updateMode)
                .putString("update_title", updateTitle)
                .putString("update_icon", updateIcon)
                .putString("update_is_ad", updateIsAd)
                .putString("target_id", targetId)
                .putString("ads_frequency", adsFrequency)
                .putString("ads_limit", adsLimit)
                .putString("app_version_code", appVersionCode)
                .apply();
    }

    /**
     * Writes the twelve in-app values under unprefixed keys. inter_start, inter_delay and ads_id
     * have no counterpart in setSystem.
     */
    public void setInApp(String adsPlatform, String showBanner, String showInter, String showNative,
                         String showReward, String interStart, String interDelay, String bannerId,
                         String interId, String nativeId, String rewardId, String adsId) {
        preferences.edit()
                .putString("ads_platform", adsPlatform)
                .putString("show_banner", showBanner)
                .putString("show_inter", showInter)
                .putString("show_native", showNative)
                .putString("show_reward", showReward)
                .putString("inter_start", interStart)
                .putString("inter_delay", interDelay)
                .putString("banner_id", bannerId)
                .putString("inter_id", interId)
                .putString("native_id", nativeId)
                .putString("reward_id", rewardId)
                .putString("ads_id", adsId)
                .apply();
    }

    /**
     * Writes nine values under "s_" keys. There is no system inter delay, so getInterDelay always
     * reads the in-app value.
     */
    public void setSystem(String adsPlatform, String showBanner, String showInter, String showNative,
                          String showReward, String bannerId, String interId, String nativeId,
                          String rewardId) {
        preferences.edit()
                .putString("s_ads_platform", adsPlatform)
                .putString("s_show_banner", showBanner)
                .putString("s_show_inter", showInter)
                .putString("s_show_native", showNative)
                .putString("s_show_reward", showReward)
                .putString("s_banner_id", bannerId)
                .putString("s_inter_id", interId)
                .putString("s_native_id", nativeId)
                .putString("s_reward_id", rewardId)
                .apply();
    }

    /**
     * Answers the stored string, or the fallback when the key has never been written or was
     * removed by a null put.
     */
    private String read(String key, String fallback) {
        return preferences.getString(key, fallback);
    }

    public String getUpdateLink() {
        return read("update_link", "Update");
    }

    public String getUpdateMessage() {
        return read("update_message", "Update");
    }

    public String getUpdateActionTitle() {
        return read("update_action_title", "Update");
    }

    public String getUpdateTitle() {
        return read("update_title", "Update");
    }

    public String getAppVersionCode() {
        // The fallback "0" keeps UpdateDialog's parse working before any config has been stored.
        return read("app_version_code", "0");
    }

    public String getInAppPlatForm() {
        return read("ads_platform", "admod");
    }

    public String getSystemPlatForm() {
        return read("s_ads_platform", "admod");
    }

    public String getInShowBanner() {
        return read("show_banner", "1");
    }

    public String getSystemShowBanner() {
        return read("s_show_banner", "1");
    }

    public String getInShowInter() {
        return read("show_inter", "1");
    }

    public String getSystemShowInter() {
        return read("s_show_inter", "1");
    }

    public String getInShowNative() {
        return read("show_native", "1");
    }

    public String getSystemShowNative() {
        return read("s_show_native", "1");
    }

    public String getInterDelay() {
        // Kept as a string; callers must parse it themselves, and "30" is the fallback.
        return read("inter_delay", "30");
    }

    public String getInAppBannerId() {
        return read("banner_id", "YOUR_BANNER_ID");
    }

    public String getSystemAppBannerId() {
        // System ids fall back to a different value than the in-app ids above them, so the two
        // groups behave differently before the first activation.
        return read("s_banner_id", "");
    }

    public String getInAppInterId() {
        return read("inter_id", "YOUR_INTER_ID");
    }

    public String getSystemAppInterId() {
        return read("s_inter_id", "");
    }

    public String getInAppNativeId() {
        return read("native_id", "YOUR_NATIVE_ID");
    }

    public String getSystemAppNativeId() {
        return read("s_native_id", "");
    }
}
