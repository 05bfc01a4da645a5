/*
 * Static helpers shared by the UI: density conversion, parallel font resource and font name
 * tables, showing and hiding the keyboard, two preset color palettes, and recursive typeface and
 * text color setters for view trees. None of the methods keeps state, and each palette or table
 * call builds a new array or list. The two font arrays line up by index, and the two palettes
 * differ only by one inserted entry.
 */
package com.alvotra.ioswidget.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alvotra.ioswidget.R;
import com.alvotra.ioswidget.models.Color;

import java.util.ArrayList;

public class Utils {
    /**
     * Scales by densityDpi over the 160 dpi baseline, so at 480 dpi, 10 dp gives 10 × 3 = 30 px.
     */
    public static float dpToPixel(float dp, Context context) {
        return dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    /**
     * Index 0 holds 0 in place of a font resource and pairs with Default in getFontNames. Both
     * arrays have 14 entries and must keep the same order.
     */
    public static int[] getFonts() {
        return new int[]{
                0,
                R.font.aga,
                R.font.dancing,
                R.font.fabrizio,
                R.font.garamond,
                R.font.latype,
                R.font.nunito,
                R.font.pamega,
                R.font.playlist,
                R.font.quicksand,
                R.font.rukola,
                R.font.script,
                R.font.soupof,
                R.font.wallows
        };
    }

    /**
     * Display names use the same indexes as getFonts, so names[i] labels fonts[i].
     */
    public static String[] getFontNames() {
        return new String[]{
                "Default",
                "Aga",
                "Dancing",
                "Fabrizio",
                "Garamond",
                "Latype",
                "Nunito",
                "Pamega",
                "Playlist",
                "Quick Sand",
                "Rukola",
                "Script",
                "Soupof",
                "Wallows"
        };
    }

    /**
     * Opens the keyboard indirectly by sending a synthetic touch down and up 200 ms later, at the
     * field's right edge and y 0. The no-argument Handler binds to the calling thread's Looper, so
     * the caller must be on a thread that has one, normally the main thread.
     */
    public static void showKeyboard(EditText editText) {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, editText.getWidth(), 0, 0));
                editText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, editText.getWidth(), 0, 0));
            }
        }, 200);
    }

    /**
     * Does nothing when no view has focus or the input method service is unavailable.
     * HIDE_NOT_ALWAYS leaves a keyboard open if it was forced open.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean noNullFocus = view != null;
        boolean noNullIm = imm != null;
        if (noNullFocus & noNullIm) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static ArrayList<Color> getColors() {
        ArrayList<Color> colors = new ArrayList<>();
        // The list starts with a Custom entry that holds -1 instead of a parsed hex color. It is
        // followed by 21 preset colors, 22 entries in all.
        colors.add(new Color(-1, "Custom"));
        colors.add(new Color(android.graphics.Color.parseColor("#000000"), "Black"));
        colors.add(new Color(android.graphics.Color.parseColor("#ffffff"), "White"));
        colors.add(new Color(android.graphics.Color.parseColor("#d50000"), "Red"));
        colors.add(new Color(android.graphics.Color.parseColor("#c51162"), "Pink"));
        colors.add(new Color(android.graphics.Color.parseColor("#aa00ff"), "Purple"));
        colors.add(new Color(android.graphics.Color.parseColor("#6200ea"), "Deep Purple"));
        colors.add(new Color(android.graphics.Color.parseColor("#304ffe"), "Indigo"));
        colors.add(new Color(android.graphics.Color.parseColor("#2962ff"), "Blue"));
        colors.add(new Color(android.graphics.Color.parseColor("#0091ea"), "Light Blue"));
        colors.add(new Color(android.graphics.Color.parseColor("#00b8d4"), "Cyan"));
        colors.add(new Color(android.graphics.Color.parseColor("#00bfa5"), "Teal"));
        colors.add(new Color(android.graphics.Color.parseColor("#00c853"), "Green"));
        colors.add(new Color(android.graphics.Color.parseColor("#64dd17"), "Light Green"));
        colors.add(new Color(android.graphics.Color.parseColor("#aeea00"), "Lime"));
        colors.add(new Color(android.graphics.Color.parseColor("#ffd600"), "Yellow"));
        colors.add(new Color(android.graphics.Color.parseColor("#ffab00"), "Amber"));
        colors.add(new Color(android.graphics.Color.parseColor("#ff6d00"), "Orange"));
        colors.add(new Color(android.graphics.Color.parseColor("#dd2c00"), "Deep Orange"));
        colors.add(new Color(android.graphics.Color.parseColor("#3e2723"), "Brown"));
        colors.add(new Color(android.graphics.Color.parseColor("#212121"), "Grey"));
        colors.add(new Color(android.graphics.Color.parseColor("#263238"), "Blue Grey"));
        return colors;
    }

    /**
     * Same palette as getColors, but with Transparent (color 0) inserted at index 1, so each
     * preset sits one index later: Black is at index 2 here and at index 1 in getColors.
     */
    public static ArrayList<Color> getWithTransparent() {
        ArrayList<Color> colors = new ArrayList<>();
        colors.add(new Color(-1, "Custom"));
        colors.add(new Color(0, "Transparent"));
        colors.add(new Color(android.graphics.Color.parseColor("#000000"), "Black"));
        colors.add(new Color(android.graphics.Color.parseColor("#ffffff"), "White"));
        colors.add(new Color(android.graphics.Color.parseColor("#d50000"), "Red"));
        colors.add(new Color(android.graphics.Color.parseColor("#c51162"), "Pink"));
        colors.add(new Color(android.graphics.Color.parseColor("#aa00ff"), "Purple"));
        colors.add(new Color(android.graphics.Color.parseColor("#6200ea"), "Deep Purple"));
        colors.add(new Color(android.graphics.Color.parseColor("#304ffe"), "Indigo"));
        colors.add(new Color(android.graphics.Color.parseColor("#2962ff"), "Blue"));
        colors.add(new Color(android.graphics.Color.parseColor("#0091ea"), "Light Blue"));
        colors.add(new Color(android.graphics.Color.parseColor("#00b8d4"), "Cyan"));
        colors.add(new Color(android.graphics.Color.parseColor("#00bfa5"), "Teal"));
        colors.add(new Color(android.graphics.Color.parseColor("#00c853"), "Green"));
        colors.add(new Color(android.graphics.Color.parseColor("#64dd17"), "Light Green"));
        colors.add(new Color(android.graphics.Color.parseColor("#aeea00"), "Lime"));
        colors.add(new Color(android.graphics.Color.parseColor("#ffd600"), "Yellow"));
        colors.add(new Color(android.graphics.Color.parseColor("#ffab00"), "Amber"));
        colors.add(new Color(android.graphics.Color.parseColor("#ff6d00"), "Orange"));
        colors.add(new Color(android.graphics.Color.parseColor("#dd2c00"), "Deep Orange"));
        colors.add(new Color(android.graphics.Color.parseColor("#3e2723"), "Brown"));
        colors.add(new Color(android.graphics.Color.parseColor("#212121"), "Grey"));
        colors.add(new Color(android.graphics.Color.parseColor("#263238"), "Blue Grey"));
        return colors;
    }

    /**
     * Walks the view tree depth first and applies the typeface to every TextView, including
     * subclasses such as Button and EditText; other leaf views are skipped.
     */
    public static void setFont(View v, Typeface typeface) {
        // An exception is printed and swallowed. Each recursive call has its own catch, so a
        // failing child ends only its own subtree and the parent's loop goes on to the next child.
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    setFont(child, typeface);
                }
            } else if (v instanceof TextView) {
                ((TextView) v).setTypeface(typeface);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same recursive walk as setFont, but it sets one ARGB color on each TextView, and errors are
     * caught per call in the same way.
     */
    public static void setTextColor(View v, int color) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    setTextColor(child, color);
                }
            } else if (v instanceof TextView) {
                ((TextView) v).setTextColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
