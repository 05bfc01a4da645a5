/*
 * Checks the social screen end to end: opening the Instagram row raises its open counter and
 * starts the web screen, which loads the site and whose reload and back controls drive the shadow
 * WebView. The web activity is built from the intent the list click started. A second open then
 * shows the counter at 2 while the next row stays at 0.
 */
package com.alvotra.ioswidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvotra.ioswidget.activities.SocialActivity;
import com.alvotra.ioswidget.activities.SocialWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {

    @Test
    public void aSiteOpensInTheBrowserReloadsGoesBackAndCountsEachOpen() {
        SocialActivity social = Robolectric.buildActivity(SocialActivity.class).setup().get();
        RecyclerView list = social.findViewById(R.id.rcv_social_all);
        assertEquals("Instagram", text(list, 4, R.id.tv_social_name));
        assertEquals("0 times open", text(list, 4, R.id.tv_social_time_open));

        Flow.click(list, 4);
        assertEquals("1 times open", text(list, 4, R.id.tv_social_time_open));
        // Robolectric records the intent SocialActivity started, so the web screen is built with
        // the same extras the click produced.
        Activity web = Robolectric.buildActivity(SocialWebActivity.class, shadowOf(social).getNextStartedActivity()).setup().get();
        WebView view = web.findViewById(R.id.web_view);
        ShadowWebView browser = shadowOf(view);
        assertEquals("Instagram", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("https://instagram.com", browser.getLastLoadedUrl());

        web.findViewById(R.id.bt_reload).performClick();
        assertEquals(1, browser.getReloadInvocations());
        // Two history entries give the shadow WebView a page to go back to: the first back press
        // returns to the first entry and keeps the screen open, and the second, with no history
        // left, finishes it.
        browser.pushEntryToHistory("https://instagram.com");
        browser.pushEntryToHistory("https://instagram.com/explore");
        web.onBackPressed();
        assertEquals("https://instagram.com", view.getUrl());
        assertFalse(web.isFinishing());
        web.onBackPressed();
        assertTrue(web.isFinishing());

        Flow.click(list, 4);
        assertEquals("2 times open", text(list, 4, R.id.tv_social_time_open));
        // Row 5 still at 0 shows the counter is kept per site, not shared by the list.
        assertEquals("0 times open", text(list, 5, R.id.tv_social_time_open));
    }

    private static String text(RecyclerView list, int row, int id) {
        // Laying out first makes the holder for the row exist and rebinds it, since
        // findViewHolderForAdapterPosition gives null for an unbound row and the chained lookup
        // would then throw.
        Flow.layout(list);
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }
}
