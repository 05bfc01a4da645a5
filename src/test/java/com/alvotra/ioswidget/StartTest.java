/*
 * Checks the launch path: after two seconds of main-looper time the splash screen has started
 * MainActivity, whose list holds three section titles plus seven default widgets. With titles at
 * 0, 5 and 7, the rows fall as four small widgets at 1 to 4, one medium at 6 and two large at 8
 * and 9.
 */
package com.alvotra.ioswidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvotra.ioswidget.activities.MainActivity;
import com.alvotra.ioswidget.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensMainWithTheSevenDefaults() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Robolectric's main looper is paused, so a start the splash posts with a delay only runs
        // once the clock is moved on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView list = main.findViewById(R.id.rcv_widgets);
        list.measure(0, 0);
        // A 20000-pixel-tall layout binds every one of the ten rows, since rows laid out off
        // screen would have no holder and title() would throw.
        list.layout(0, 0, 1080, 20000);
        assertEquals(3 + 7, list.getAdapter().getItemCount());
        assertEquals("Small Widgets", title(list, 0));
        assertEquals("Medium Widgets", title(list, 5));
        assertEquals("Large Widgets", title(list, 7));
    }

    private static String title(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return ((TextView) holder.itemView.findViewById(R.id.tv_title)).getText().toString();
    }
}
