/*
 * Tests the text-based small widgets (time, clock, date and week number, custom text, daily quote)
 * at xxhdpi. Each is built in the editor, checked in its row preview, placed, edited again and
 * removed. Further tests cover a custom colour from the picker wheel, format choices under a
 * 12-hour device setting, and the font list. Flow.edit takes the editor and a name, then
 * tab/option pairs. looks checks a preview's font, tint and card colour; home checks a placed
 * widget's background and border; copy checks the visible font copy of a text.
 */
package com.alvotra.ioswidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alvotra.ioswidget.activities.MainActivity;
import com.alvotra.ioswidget.activities.SmallConfigActivity;
import com.alvotra.ioswidget.helpers.AppWidgets;
import com.alvotra.ioswidget.models.Widget;
import com.alvotra.ioswidget.utils.Utils;
import com.alvotra.ioswidget.wgsize.IosWidgetSmall;
import com.alvotra.ioswidget.widgetsmall.wgDailyQuote.QuoteData;
import com.flask.colorpicker.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.temporal.WeekFields;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class SmallTextWidgetsTest {

    /**
     * Colours by their position in Utils.getColors, which is also the option index on colour tabs;
     * white is a literal.
     */
    private static final int BLACK = color(1), RED = color(3), BLUE = color(8), GREEN = color(12), WHITE = 0xffffffff;
    /**
     * Option indices on the border tab: 3 gives a white border, 1 a transparent one.
     */
    private static final int WHITE_BORDER = 3, TRANSPARENT_BORDER = 1;

    @Test
    public void time() {
        MainActivity main = Flow.main();
        // Pairs: format 1, font 3, tint option 3 (RED), background option 8 (BLUE), white border.
        long id = Flow.edit(Flow.newEditor(main, Flow.SMALL, 0), "Wake", 0, 1, 1, 3, 2, 3, 3, 8, 4, WHITE_BORDER).getId();
        looks(Flow.row(main, id), R.id.tc_time, 3, RED, BLUE);
        int appWidgetId = place(id);
        TextClock clock = (TextClock) copy(home(appWidgetId, BLUE, WHITE), "tc_time_", 3, RED);
        // Format option 1 sets both the 12- and 24-hour patterns to "HH:mm", so the device's 12/24
        // setting cannot change what shows.
        assertEquals("HH:mm", clock.getFormat12Hour().toString());
        assertEquals("HH:mm", clock.getFormat24Hour().toString());

        // Re-editing with format option 2 must keep the widget id and switch the pattern to "hh:mm
        // aa".
        assertEquals(id, Flow.edit(Flow.open(main, id), "Wake up", 0, 2).getId());
        clock = (TextClock) copy(home(appWidgetId, BLUE, WHITE), "tc_time_", 3, RED);
        assertEquals("hh:mm aa", clock.getFormat24Hour().toString());
        delete(main, id);
    }

    @Test
    public void clock() {
        MainActivity main = Flow.main();
        // Tab 0 chooses the dial; option 1 shows clock_1 in the preview and on the home widget.
        long id = Flow.edit(Flow.newEditor(main, Flow.SMALL, 1), "Dial", 0, 1, 1, 8, 2, TRANSPARENT_BORDER).getId();
        View preview = Flow.row(main, id);
        assertEquals(R.id.clock_1, Flow.shown(preview, R.id.clock_0, R.id.clock_1).getId());
        assertEquals(BLUE, ((CardView) preview.findViewById(R.id.cv_background)).getCardBackgroundColor().getDefaultColor());
        int appWidgetId = place(id);
        assertEquals(R.id.clock_1, Flow.shown(home(appWidgetId, BLUE, 0), R.id.clock_0, R.id.clock_1).getId());

        // Option 0 switches the placed widget to clock_0.
        Flow.edit(Flow.open(main, id), "Dial", 0, 0);
        assertEquals(R.id.clock_0, Flow.shown(home(appWidgetId, BLUE, 0), R.id.clock_0, R.id.clock_1).getId());
        delete(main, id);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dateAndWeekNumber() {
        MainActivity main = Flow.main();
        long id = Flow.edit(Flow.newEditor(main, Flow.SMALL, 2), "Today", 0, 3, 1, 5, 2, 12, 3, 3, 4, TRANSPARENT_BORDER).getId();
        // The editor sheet's tv_calendar_2 size is the reference; the home widget's second line
        // must be 0.8 times it, within 1 px.
        float sheetSize = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_calendar_2)).getTextSize();
        looks(Flow.row(main, id), R.id.tv_calendar_2, 5, GREEN, RED);
        int appWidgetId = place(id);
        View home = home(appWidgetId, RED, 0);
        // Date option 3 gives two lines, the weekday ("EEEE") and the day ("dd"), with c2 visible.
        assertEquals("EEEE", ((TextClock) copy(home, "tc_time_c1_", 5, GREEN)).getFormat24Hour().toString());
        TextClock second = (TextClock) copy(home, "tc_time_c2_", 5, GREEN);
        assertEquals("dd", second.getFormat12Hour().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.c2).getVisibility());
        assertEquals(0.8f * sheetSize, second.getTextSize(), 1f);

        // Option 0 is a one-line format; its home size is 0.8 times the sheet's tv_calendar_1.
        Flow.edit(Flow.open(main, id), "Date", 0, 0);
        float oneLine = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_calendar_1)).getTextSize();
        assertEquals(0.8f * oneLine, copy(home(appWidgetId, RED, 0), "tc_time_c1_", 5, GREEN).getTextSize(), 1f);

        Flow.edit(Flow.open(main, id), "Week", 0, 5);
        home = home(appWidgetId, RED, 0);
        // Option 5 shows "WEEK" and the week-of-week-based-year number for the default locale,
        // both on the home widget and in the preview.
        String week = String.valueOf(LocalDate.now().get(WeekFields.of(Locale.getDefault()).weekOfWeekBasedYear()));
        assertEquals("WEEK", copy(home, "tc_time_c1_", 5, GREEN).getText().toString());
        assertEquals(week, copy(home, "tc_time_c2_", 5, GREEN).getText().toString());
        assertEquals(week, ((TextView) Flow.row(main, id).findViewById(R.id.tv_calendar_2)).getText().toString());
        delete(main, id);
    }

    @Test
    public void customText() {
        MainActivity main = Flow.main();
        // Type 7 is custom text; its tab 0 holds the text tile used by type, so the colour and
        // font pairs start at tab 1.
        Fragment editor = Flow.newEditor(main, Flow.SMALL, 7);
        type(editor, "Hello there");
        long id = Flow.edit(editor, "Note", 1, 13, 2, 3, 3, 12, 4, WHITE_BORDER).getId();
        assertEquals("Hello there", looks(Flow.row(main, id), R.id.tv_custom_text, 13, RED, GREEN).getText().toString());
        int appWidgetId = place(id);
        assertEquals("Hello there", copy(home(appWidgetId, GREEN, WHITE), "tv_custom_text_", 13, RED).getText().toString());

        editor = Flow.open(main, id);
        type(editor, "Bye");
        // No pairs means a plain save; the placed widget must then show the new text.
        Flow.edit(editor, "Note");
        assertEquals("Bye", copy(home(appWidgetId, GREEN, WHITE), "tv_custom_text_", 13, RED).getText().toString());
        delete(main, id);
    }

    @Test
    public void dailyQuote() {
        MainActivity main = Flow.main();
        long id = Flow.edit(Flow.newEditor(main, Flow.SMALL, 8), "Quote", 0, 9, 1, 12, 2, 8, 3, TRANSPARENT_BORDER).getId();
        List<String> quotes = new ArrayList<>();
        // Any entry from QuoteData may be shown, so only membership in the quote list is asserted.
        for (QuoteData.Quote quote : QuoteData.get().gets()) quotes.add(quote.getQuote());
        assertTrue(quotes.contains(looks(Flow.row(main, id), R.id.tv_daily_quote, 9, GREEN, BLUE).getText().toString()));
        int appWidgetId = place(id);
        assertTrue(quotes.contains(copy(home(appWidgetId, BLUE, 0), "tv_daily_quote_", 9, GREEN).getText().toString()));

        Flow.edit(Flow.open(main, id), "Quote", 0, 0);
        // Setting the font back to option 0 must show the copy with suffix 0.
        copy(home(appWidgetId, BLUE, 0), "tv_daily_quote_", 0, GREEN);
        delete(main, id);
    }

    @Test
    public void customColourComesFromThePickerWheel() {
        Fragment editor = Flow.newEditor(Flow.main(), Flow.SMALL, 0);
        // Option 0 on the tint tab opens the colour picker dialog instead of choosing a preset.
        Flow.pick(editor, 2, 0);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The ColorPickerView sits two ViewGroups deep inside the dialog's custom area.
        ColorPickerView wheel = (ColorPickerView) ((ViewGroup) ((ViewGroup) picker.findViewById(R.id.custom)).getChildAt(0)).getChildAt(0);
        Flow.layout(wheel);
        // A touch at the wheel's right edge, half-way down, must end up as pure red 0xffff0000
        // once OK is pressed.
        float edge = wheel.getWidth() - 1;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, edge, wheel.getHeight() / 2f, 0));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Flow.idle();
        // Apart from the picked tint, the new widget keeps a black background and no border.
        copy(home(place(Flow.edit(editor, "Picked").getId()), BLACK, 0), "tc_time_", 0, 0xffff0000);
    }

    @Test
    public void formatChoices() {
        // With the device set to 12-hour, the default format must give "h:mm" followed by an am/pm
        // marker, with only non-word characters between them.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.TIME_12_24, "12");
        TextClock clock = (TextClock) copy(home(place(Flow.edit(Flow.newEditor(Flow.main(), Flow.SMALL, 0), "Device").getId()), BLACK, 0), "tc_time_", 0, WHITE);
        assertTrue(clock.getFormat24Hour().toString().matches("h:mm\\W*a"));

        // Date option 4 is the one-line "MM/dd" format, with the second line c2 hidden.
        View home = home(place(Flow.edit(Flow.newEditor(Flow.main(), Flow.SMALL, 2), "One line", 0, 4).getId()), BLACK, 0);
        assertEquals("MM/dd", ((TextClock) copy(home, "tc_time_c1_", 0, WHITE)).getFormat24Hour().toString());
        assertEquals(View.GONE, home.findViewById(R.id.c2).getVisibility());
    }

    @Test
    public void fontTabsNameEachFontInItsOwnFace() {
        // Tab 1 lists the fonts; it is laid out so that all 14 cells have bound view holders.
        RecyclerView fonts = Flow.list(Flow.tab(Flow.newEditor(Flow.main(), Flow.SMALL, 0), 1));
        Flow.layout(fonts);
        assertEquals(14, fonts.getAdapter().getItemCount());
        for (int i = 0; i < 14; i++) {
            View cell = fonts.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(Utils.getFontNames()[i], ((TextView) cell.findViewById(R.id.tv_title)).getText().toString());
            // Each font cell shows its own name and a tc_time sample in that font, white on black.
            looks(cell, R.id.tc_time, i, WHITE, BLACK);
        }
    }

    /** The custom text tab's tile opens the text dialog; OK takes the text. */
    private static void type(Fragment editor, String text) {
        // The custom text tile is option 0 on tab 0.
        Flow.pick(editor, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_input)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Flow.idle();
    }

    private static void delete(MainActivity main, long id) {
        Flow.remove(main, id);
        // The widget must also be gone from the store, not just from the list.
        for (Widget w : AppWidgets.get().getSmallWidgets()) assertFalse(w.getId() == id);
    }

    private static int place(long id) {
        return Flow.place(IosWidgetSmall.class, SmallConfigActivity.class, id);
    }

    /** An in-app preview: its text in the font at fontPosition and the chosen colours. */
    private static TextView looks(View preview, int textId, int fontPosition, int tint, int background) {
        TextView text = preview.findViewById(textId);
        // Position 0 is the default typeface; other positions are loaded from Utils.getFonts.
        // assertSame needs the very Typeface instance the view holds.
        assertSame(fontPosition == 0 ? Typeface.DEFAULT
                : ResourcesCompat.getFont(RuntimeEnvironment.getApplication(), Utils.getFonts()[fontPosition]), text.getTypeface());
        assertEquals(tint, text.getCurrentTextColor());
        assertEquals(background, ((CardView) preview.findViewById(R.id.cv_background)).getCardBackgroundColor().getDefaultColor());
        return text;
    }

    /** The home widget with its background tint, and its border tint or (border 0) no border. */
    private static View home(int appWidgetId, int background, int border) {
        View home = Flow.home(appWidgetId);
        assertEquals(background, Flow.tint(home, R.id.img_background));
        // Border 0 means an image alpha of 0 and no tint check; any other border must be drawn at
        // alpha 255 in that colour.
        assertEquals(border == 0 ? 0 : 255, ((ImageView) home.findViewById(R.id.img_border)).getImageAlpha());
        if (border != 0) assertEquals(border, Flow.tint(home, R.id.img_border));
        return home;
    }

    /** The one shown copy of a home widget's text: the copy in the chosen font, in the chosen colour. */
    private static TextView copy(View home, String idPrefix, int fontPosition, int tint) {
        // Finds the visible copy whose id is the prefix plus the font position.
        TextView text = Flow.shown(home, idPrefix, fontPosition);
        assertEquals(tint, text.getCurrentTextColor());
        return text;
    }

    private static int color(int position) {
        // The colour at this position in the app's colour list.
        return Utils.getColors().get(position).getColor();
    }
}
