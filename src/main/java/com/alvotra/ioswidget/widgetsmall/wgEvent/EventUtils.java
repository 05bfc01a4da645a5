/*
 * Queries the device calendar for event instances whose begin lies between local midnight today
 * and the same clock time tomorrow, sorted by begin. It formats only the first row, as a title
 * line and a time line. The result is a plain String for widget text views.
 */
package com.alvotra.ioswidget.widgetsmall.wgEvent;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.StyleSpan;

import com.alvotra.ioswidget.App;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EventUtils {
    /**
     * Returns the earliest event whose start falls in the window, or "No more events today" when
     * there is none.
     */
    public static String getTodayEvent() {
        // The reads below go by position: index 1 is the title, 3 the instance begin and 4 its
        // end.
        String[] INSTANCE_PROJECTION = new String[] {
                CalendarContract.Events.CALENDAR_ID,
                CalendarContract.Events.TITLE,
                CalendarContract.Events.DESCRIPTION,
                CalendarContract.Instances.BEGIN,
                CalendarContract.Instances.END,
                CalendarContract.Events.ALL_DAY,
                CalendarContract.Events.EVENT_LOCATION
        };
        // The window starts at local midnight: at 15:20 this becomes 00:00:00.000 of the same day.
        Calendar startDate = Calendar.getInstance();
        startDate.set(Calendar.HOUR_OF_DAY, 0);
        startDate.set(Calendar.MINUTE, 0);
        startDate.set(Calendar.SECOND, 0);
        startDate.set(Calendar.MILLISECOND, 0);
        // The window ends at now plus one day, not at midnight: at 15:20 it is 15:20 tomorrow, so
        // events tomorrow morning can be returned.
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.DAY_OF_MONTH, 1);
        // Both bounds are inclusive and are spliced in as literal millis; rows flagged deleted are
        // dropped.
        String selection = "(( " + CalendarContract.Instances.BEGIN + " >= " + startDate.getTimeInMillis() + " ) AND ( " + CalendarContract.Instances.BEGIN + " <= " + endDate.getTimeInMillis() + " ) AND ( deleted != 1 ))";
        Uri.Builder instancesUri = CalendarContract.Instances.CONTENT_URI.buildUpon();
        // The Instances URI needs the window as two appended ids, begin first and then end.
        ContentUris.appendId(instancesUri, startDate.getTimeInMillis());
        ContentUris.appendId(instancesUri, endDate.getTimeInMillis());
        // Ascending begin order makes the first row the earliest instance.
        Cursor calendarCursor = App.get().getContentResolver().query(instancesUri.build(), INSTANCE_PROJECTION, selection, null, CalendarContract.Instances.BEGIN + " ASC");
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // A null or empty cursor leaves the builder empty, which selects the fallback text below.
        if (calendarCursor != null && calendarCursor.getCount() > 0) {
            if (calendarCursor.moveToFirst()) {
                long begin = calendarCursor.getLong(3);
                long end = calendarCursor.getLong(4);
                String eventName = calendarCursor.getString(1);
                if (TextUtils.isEmpty(eventName)){
                    eventName = "(No name)";
                }
                StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

                String time;
                // Events lasting 24 hours or longer show "All day";
                // others show local times, e.g. "09:00 - 10:30".
                if (end - begin >= DateUtils.DAY_IN_MILLIS){
                    time = "All day";
                }else{
                    String timeBegin = dateFormat.format(new Date(begin));
                    String timeEnd = dateFormat.format(new Date(end));
                    time = timeBegin + " - " + timeEnd;
                }

                // A trailing "..." marks that more rows follow; two events give "⏰ Standup", a
                // line break, then "09:00 - 09:15...". Only the first row is ever read.
                Spannable eventText = new SpannableString("⏰ " + eventName + "\n" + time + (calendarCursor.isLast() ? "" : "..."));
                // Bold covers the clock emoji and the title, not the time line.
                eventText.setSpan(boldSpan, 0, ("⏰ " + eventName).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                builder.append(eventText);
            }
        }
        if (calendarCursor != null) {
            calendarCursor.close();
        }
        if (builder.length()>0){
            return builder.toString();
        }else {
            return "No more events today";
        }
    }
}
