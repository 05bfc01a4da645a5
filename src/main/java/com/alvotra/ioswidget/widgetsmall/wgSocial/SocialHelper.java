/*
 * Keeps a fixed catalogue of web-based social and media services. It uses a private
 * SharedPreferences file to remember which services the user shows, plus one integer per service.
 * Each service's display name is the prefix of its preference keys, so stored values stay attached
 * to a service only while its name is unchanged. getSocialAppShow reads a one-time first-open
 * flag: the first call seeds show flags for the leading catalogue entries, and later calls filter
 * the catalogue by those flags. getAllSocialApps returns the whole catalogue with each entry's
 * stored flag attached.
 */
package com.alvotra.ioswidget.widgetsmall.wgSocial;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.alvotra.ioswidget.App;
import com.alvotra.ioswidget.R;

import java.util.ArrayList;

public class SocialHelper {

    /**
     * Created lazily by get(); the constructor is public, so other instances can exist, but all of
     * them read and write the same preference file.
     */
    private static SocialHelper socialHelper;

    public static SocialHelper get() {
        if (socialHelper == null) {
            socialHelper = new SocialHelper();
        }
        return socialHelper;
    }

    private final SharedPreferences preferences;

    public SocialHelper() {
        // The file is named after the class, so every key used below lives in this one file.
        preferences = App.get().getSharedPreferences(SocialHelper.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    /**
     * Returns the services to display, in catalogue order. The result depends on call history: the
     * first call ever takes the seeding branch and writes flags, and every later call only reads
     * them.
     */
    public ArrayList<MyAppSocial> getSocialAppShow() {
        ArrayList<MyAppSocial> socialApps = new ArrayList<>();
        // isFirstSocialOpen clears the flag as it reads it, so this branch runs once per
        // preference file, even if the caller discards the result.
        if (isFirstSocialOpen()) {
            // On first open, show every app up to and including Telegram
            for (MyAppSocial appSocial : getAllSocialApp()) {
                socialApps.add(appSocial);
                // Writes the flag that later calls and getAllSocialApps read, so the seeded set
                // persists beyond this call.
                setSocialAppShow(appSocial.getName(), true);
                // Telegram is the eighth catalogue entry, so the first call returns the eight
                // services from Facebook through Telegram and stores true for each; the rest have
                // no key and read as hidden.
                if (appSocial.getName().equals("Telegram")) {
                    return socialApps;
                }
            }
        } else {
            // Names never written read as false, so a service added to the catalogue later stays
            // hidden until its flag is set.
            for (MyAppSocial appSocial:getAllSocialApp()){
                if(isSocialAppShow(appSocial.getName())){
                    appSocial.setShow(true);
                    socialApps.add(appSocial);
                }
            }
        }
        // Reached from the first branch only if no entry is named Telegram, in which case the
        // whole catalogue has been seeded.
        return socialApps;
    }

    /**
     * Every entry comes back, shown or not, with its stored flag. Changing an object's flag
     * afterwards does not touch the preferences; setSocialAppShow does that.
     */
    public ArrayList<MyAppSocial> getAllSocialApps(){
        ArrayList<MyAppSocial> socialApps = new ArrayList<>();
        for (MyAppSocial appSocial:getAllSocialApp()){
            appSocial.setShow(isSocialAppShow(appSocial.getName()));
            socialApps.add(appSocial);
        }
        return socialApps;
    }

    /**
     * Builds new objects on each call, so show flags set on one result never leak into another.
     * List order is display order and decides the first-open cut-off. Each name is also a
     * preference key prefix, so renaming an entry loses its stored flag and value.
     */
    private ArrayList<MyAppSocial> getAllSocialApp() {
        ArrayList<MyAppSocial> socialApps = new ArrayList<>();
        socialApps.add(new MyAppSocial("Facebook", R.drawable.ic_social_facebook, "https://m.facebook.com", Color.parseColor("#1976D2")));
        socialApps.add(new MyAppSocial("Messenger", R.drawable.ic_social_messenger, "https://messenger.com", Color.parseColor("#2196f3")));
        socialApps.add(new MyAppSocial("Weibo", R.drawable.ic_social_weibo, "https://m.weibo.cn", Color.parseColor("#f44336")));
        socialApps.add(new MyAppSocial("VKontakte", R.drawable.ic_social_vkcom, "https://m.vk.com", Color.parseColor("#4c75a3")));
        socialApps.add(new MyAppSocial("Instagram", R.drawable.ic_social_instagram, "https://instagram.com", Color.parseColor("#FF9C3495")));
        socialApps.add(new MyAppSocial("Skype", R.drawable.ic_social_skype, "https://web.skype.com", Color.parseColor("#1976D2")));
        socialApps.add(new MyAppSocial("Twitter", R.drawable.ic_social_twitter, "https://m.twitter.com", Color.parseColor("#FF00C3FF")));
        socialApps.add(new MyAppSocial("Telegram", R.drawable.ic_social_telegram, "https://web.telegram.org/#/login", Color.parseColor("#039be5")));
        socialApps.add(new MyAppSocial("WeChat", R.drawable.ic_social_wechat, "https://web.wechat.com", Color.parseColor("#2DC100")));
        socialApps.add(new MyAppSocial("QQ", R.drawable.ic_social_qq, "https://xw.qq.com/login.html", Color.parseColor("#FF3D00")));
        socialApps.add(new MyAppSocial("Snap Chat", R.drawable.ic_social_snapchat, "https://accounts.snapchat.com/accounts/login", Color.parseColor("#FFFC00")));
        socialApps.add(new MyAppSocial("Viber", R.drawable.ic_social_viber, "https://account.viber.com/login", Color.parseColor("#7b519d")));

        socialApps.add(new MyAppSocial("Kakao Talk", R.drawable.ic_social_kakaotalk, "https://accounts.kakao.com/login?continue=https%3A%2F%2Faccounts.kakao.com%2Fweblogin%2Faccount%2Finfo", Color.parseColor("#FFE812")));
        socialApps.add(new MyAppSocial("Baidu", R.drawable.ic_social_baidu, "https://tieba.baidu.com", Color.parseColor("#0277BD")));
        socialApps.add(new MyAppSocial("Badoo", R.drawable.ic_social_badoo, "https://badoo.com/landing", Color.parseColor("#039be5")));
        socialApps.add(new MyAppSocial("LinkedIn", R.drawable.ic_social_linkedin, "https://www.linkedin.com", Color.parseColor("#006999")));
        socialApps.add(new MyAppSocial("Pinterest", R.drawable.ic_social_pinterest, "https://www.pinterest.com", Color.parseColor("#ca2127")));
        socialApps.add(new MyAppSocial("Reddit", R.drawable.ic_social_reddit, "https://www.reddit.com", Color.parseColor("#ff4500")));
        socialApps.add(new MyAppSocial("RenRen", R.drawable.ic_social_renren, "http://www.renren.com", Color.parseColor("#005EAC")));
        socialApps.add(new MyAppSocial("Taringa", R.drawable.ic_social_taringa, "https://www.taringa.net", Color.parseColor("#005BB3")));
        socialApps.add(new MyAppSocial("Zalo", R.drawable.ic_social_zalo, "https://id.zalo.me/account", Color.parseColor("#0180c7")));

        socialApps.add(new MyAppSocial("9Gag", R.drawable.ic_social_9gag, "https://9gag.com/", Color.parseColor("#FF000000")));
        socialApps.add(new MyAppSocial("Aol", R.drawable.ic_social_aol, "https://www.aol.com/", Color.parseColor("#2d3140")));
        socialApps.add(new MyAppSocial("Buzzfeed", R.drawable.ic_social_buzzfeed, "https://www.buzzfeed.com/", Color.parseColor("#ee3624")));
        socialApps.add(new MyAppSocial("Classmates", R.drawable.ic_social_classmates, "https://www.classmates.com/", Color.parseColor("#cc2229")));
        socialApps.add(new MyAppSocial("Dailymotion", R.drawable.ic_social_dailymotion, "https://www.dailymotion.com/", Color.parseColor("#0066DC")));
        socialApps.add(new MyAppSocial("Digg", R.drawable.ic_social_digg, "http://digg.com/", Color.parseColor("#000000")));
        socialApps.add(new MyAppSocial("Fandango", R.drawable.ic_social_fandango, "https://www.fandango.com/", Color.parseColor("#039be5")));
        socialApps.add(new MyAppSocial("Flicker", R.drawable.ic_social_flickr, "https://www.flickr.com/", Color.parseColor("#e0912f")));
        socialApps.add(new MyAppSocial("Flipboard", R.drawable.ic_social_flipboard, "https://flipboard.com/", Color.parseColor("#F22C31")));
        socialApps.add(new MyAppSocial("Last.Fm", R.drawable.ic_social_lastfm, "https://www.last.fm/", Color.parseColor("#DF2703")));
        socialApps.add(new MyAppSocial("Medium", R.drawable.ic_social_medium, "https://medium.com/", Color.parseColor("#12100e")));
        socialApps.add(new MyAppSocial("Meetme", R.drawable.ic_social_meetme, "https://beta.meetme.com/", Color.parseColor("#8459a8")));
        socialApps.add(new MyAppSocial("Meetup", R.drawable.ic_social_meetup, "https://www.meetup.com/", Color.parseColor("#E71E27")));
        socialApps.add(new MyAppSocial("Myspace", R.drawable.ic_social_myspace, "https://myspace.com/", Color.parseColor("#043d99")));
        socialApps.add(new MyAppSocial("Netflix", R.drawable.ic_social_netflix, "https://www.netflix.com/", Color.parseColor("#860000")));
        socialApps.add(new MyAppSocial("Outlook", R.drawable.ic_social_outlook, "https://outlook.live.com/", Color.parseColor("#0071C5")));
        socialApps.add(new MyAppSocial("Plenty Of Fish", R.drawable.ic_social_plenty_of_fish, "https://www.pof.com/", Color.parseColor("#429fb8")));
        socialApps.add(new MyAppSocial("Quora", R.drawable.ic_social_quora, "https://quora.com", Color.parseColor("#A72822")));
        socialApps.add(new MyAppSocial("Slack", R.drawable.ic_social_slack, "https://slack.com", Color.parseColor("#2eb67d")));
        socialApps.add(new MyAppSocial("Soundcloud", R.drawable.ic_social_soundcloud, "https://soundcloud.com/", Color.parseColor("#FFFF3300")));
        socialApps.add(new MyAppSocial("Tumblr", R.drawable.ic_social_tumblr, "https://www.tumblr.com/", Color.parseColor("#303D4D")));
        socialApps.add(new MyAppSocial("Twoo", R.drawable.ic_social_twoo, "https://www.twoo.com/", Color.parseColor("#ff9203")));
        socialApps.add(new MyAppSocial("Vimeo", R.drawable.ic_social_vimeo, "https://vimeo.com", Color.parseColor("#44bbff")));
        socialApps.add(new MyAppSocial("Vine", R.drawable.ic_social_vine, "https://vine.co/", Color.parseColor("#00B386")));
        socialApps.add(new MyAppSocial("Zoosk", R.drawable.ic_social_zoosk, "https://www.zoosk.com/", Color.parseColor("#e83031")));


        return socialApps;
    }

    public boolean isSocialAppShow(String id) {
        // The key is the name plus a suffix; for example, Skype is stored under Skypesocial_show.
        // Returns false when the key was never written.
        return preferences.getBoolean(id + "social_show", false);
    }

    public void setSocialAppShow(String id, boolean isShow) {
        // apply() updates the in-memory value at once and writes to disk in the background, so an
        // immediate isSocialAppShow already sees the new value.
        preferences.edit().putBoolean(id + "social_show", isShow).apply();
    }

    private boolean isFirstSocialOpen() {
        // Defaults to true when the key is absent, that is, on a fresh install or after the file
        // is cleared.
        boolean isFirst = preferences.getBoolean("first_social_open", true);
        // Cleared before returning, so a second call returns false even within the same session.
        preferences.edit().putBoolean("first_social_open", false).apply();
        return isFirst;
    }

    public int getTimeSocialOpen(String id){
        // Stored per name under a separate suffix, and 0 when never set; what the number means is
        // left to callers.
        return preferences.getInt(id + "time_social_show",0);
    }

    public void setTimeSocialOpen(String id,int time){
        preferences.edit().putInt(id + "time_social_show",time).apply();
    }
}
