/*
 * Exposes the loaded ad settings as typed static getters, each reading the shared AdsConfigLoaded
 * instance on every call, so new values apply as soon as AdsConfigLoader stores a fetch. Flags are
 * turned from strings into booleans and the inter delay into milliseconds. The Facebook and Admob
 * id getters for a slot return the same stored id, so the caller picks the network.
 */
package com.alvotra.ioswidget.ads;

public class AdsConfig {

   private static final String ADMOB_ADS_BANNER_ID_TEST = "ca-app-pub-3940256099942544/6300978111";
    private static final String ADMOB_ADS_NATIVE_ID_TEST = "ca-app-pub-3940256099942544/2247696110";
    private static final String ADMOB_ADS_INTER_ID_TEST = "ca-app-pub-3940256099942544/1033173712";

    private static final String FACEBOOK_ADS_BANNER_ID_TEST = "YOUR_PLACEMENT_ID";
    private static final String FACEBOOK_ADS_NATIVE_ID_TEST = "YOUR_PLACEMENT_ID";
    private static final String FACEBOOK_ADS_INTER_ID_TEST = "YOUR_PLACEMENT_ID";

    /**
     * Substring match: any platform value containing "facebook" selects Facebook, and every other
     * value, including the default "admod", takes the Admob branch in MyAds.
     */
    public static boolean isFacebookAds() {
        return AdsConfigLoaded.get().getInAppPlatForm().contains("facebook");
    }

    public static boolean isFacebookSystemAds() {
        return AdsConfigLoaded.get().getSystemPlatForm().contains("facebook");
    }

    /**
     * Only the exact string "1" turns a slot on; "true", "01" or " 1" all read as off.
     */
    public static boolean isShowBanner() {
        return AdsConfigLoaded.get().getInShowBanner().equals("1");
    }

    public static boolean isShowSystemBanner() {
        return AdsConfigLoaded.get().getSystemShowBanner().equals("1");
    }

    public static boolean isShowInter() {
        return AdsConfigLoaded.get().getInShowInter().equals("1");
    }

    public static boolean isShowSystemInter() {
        return AdsConfigLoaded.get().getSystemShowInter().equals("1");
    }

    public static boolean isShowNative() {
        return AdsConfigLoaded.get().getInShowNative().equals("1");
    }

    public static boolean isShowSystemNative() {
        return AdsConfigLoaded.get().getSystemShowNative().equals("1");
    }

    public static String getAdmobBannerId() {
        return AdsConfigLoaded.get().getInAppBannerId();
    }

    /**
     * Same in-app id as getAdmobBannerId, because the config holds one id per slot rather than one
     * per network.
     */
    public static String getFacebookBannerId() {
        return AdsConfigLoaded.get().getInAppBannerId();
    }

    public static String getAdmobBannerSystemId(){
        return AdsConfigLoaded.get().getSystemAppBannerId();
    }
    public static String getFacebookBannerSystemId(){
        return AdsConfigLoaded.get().getSystemAppBannerId();
    }
    public static String getAdmobInterId() {
        return AdsConfigLoaded.get().getInAppInterId();
    }

    public static String getFacebookInterId() {
        return AdsConfigLoaded.get().getInAppInterId();
    }
    public static String getAdmobInterSystemId() {
        return AdsConfigLoaded.get().getSystemAppInterId();
    }

    public static String getFacebookInterSystemId() {
        return AdsConfigLoaded.get().getSystemAppInterId();
    }
    public static String getAdmobNativeId() {
        return AdsConfigLoaded.get().getInAppNativeId();
    }

    public static String getFacebookNativeId() {
        return AdsConfigLoaded.get().getInAppNativeId();
    }
    public static String getAdmobNativeSystemId() {
        return AdsConfigLoaded.get().getSystemAppNativeId();
    }

    public static String getFacebookNativeSystemId() {
        return AdsConfigLoaded.get().getSystemAppNativeId();
    }
    /**
     * inter_delay is in seconds, so the default "30" gives 30000 ms. A non-numeric value throws
     * NumberFormatException, and any value above 2147483 seconds overflows int.
     */
    public static int getTimeDelay() {
        return Integer.parseInt(AdsConfigLoaded.get().getInterDelay()) * 1000;
    }

}
