package com.alvotra.ioswidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvotra.ioswidget.activities.MainActivity;
import com.alvotra.ioswidget.adapters.WidgetsAdapter;
import com.alvotra.ioswidget.models.Widget;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The steps a user takes through the app's own screens, shared by the tests. */
final class Flow {

    static final int SMALL = 0, MEDIUM = 1, LARGE = 2;

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity main() {
        return main(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    private static ActivityController<MainActivity> started;

    static MainActivity main(Intent intent) {
        started = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return started.get();
    }

    /** The system recreates the last started MainActivity, as after a configuration change or a process restore. */
    static MainActivity recreate() {
        started.recreate();
        idle();
        return started.get();
    }

    /** Lays a view out on a phone-sized screen, so that lists bind their rows. */
    static <V extends View> V layout(V view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
        return view;
    }

    /** Lays a view (a placed home widget) out at the given size. */
    static <V extends View> V layout(V view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        return view;
    }

    /** The row at position, scrolled into a laid-out list. */
    static View at(RecyclerView list, int position) {
        layout(list);
        list.scrollToPosition(position);
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row at position, scrolled into a laid-out list. */
    static void click(RecyclerView list, int position) {
        at(list, position).performClick();
        idle();
    }

    /** The fragment on top of MainActivity's container. */
    static Fragment top(MainActivity main) {
        Fragment top = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.main) top = f;
        }
        return top;
    }

    /** "+" → the size page of the choose dialog → Add → the type chooser of that size. */
    static Fragment chooser(MainActivity main, int size) {
        main.findViewById(R.id.bt_add_widget).performClick();
        idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewPager) dialog.findViewById(R.id.pager_body)).setCurrentItem(size);
        dialog.findViewById(R.id.bt_add_widgets).performClick();
        idle();
        return top(main);
    }

    /** Opens the editor of a new widget: the type at typePosition of the size's chooser. */
    static Fragment newEditor(MainActivity main, int size, int typePosition) {
        Fragment chooser = chooser(main, size);
        click(chooser.getView().findViewById(R.id.rcv_small_widgets_type), typePosition);
        return top(main);
    }

    /** Shows the editor's tab and returns its page's view. */
    static View tab(Fragment editor, int index) {
        ViewPager pager = editor.getView().findViewById(R.id.pager_widget);
        pager.setCurrentItem(index, false);
        idle();
        if (pager.getAdapter() instanceof FragmentStatePagerAdapter) {
            return ((Fragment) pager.getAdapter().instantiateItem(pager, index)).getView();
        }
        layout(editor.getView());
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        throw new AssertionError("no page " + index);
    }

    /** Shows the editor's tab and taps the option at position in its list. */
    static void pick(Fragment editor, int tab, int position) {
        click(list(tab(editor, tab)), position);
    }

    static RecyclerView list(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Done → the result sheet → the name → Save. */
    static void save(Fragment editor, String name) {
        editor.getView().findViewById(R.id.bt_done).performClick();
        idle();
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.edt_name)).setText(name);
        sheet.findViewById(R.id.bt_save).performClick();
        idle();
    }

    /** Picks each (tab, position) pair in the editor, saves it under the name and returns the saved widget. */
    static Widget edit(Fragment editor, String name, int... picks) {
        Activity activity = editor.requireActivity();
        for (int i = 0; i < picks.length; i += 2) pick(editor, picks[i], picks[i + 1]);
        save(editor, name);
        return saved(activity, name);
    }

    /** The saved widget of that name in the activity's list of widgets. */
    static Widget saved(Activity activity, String name) {
        for (Widget w : rows(activity)) if (w.getWidget() != null && name.equals(w.getTitle())) return w;
        throw new AssertionError(name);
    }

    /** Delete in the editor of a saved widget. */
    static void delete(Fragment editor) {
        editor.getView().findViewById(R.id.bt_delete).performClick();
        idle();
    }

    /** Re-opens the saved widget from the home list, deletes it there and checks that its row is gone. */
    static void remove(MainActivity main, long widgetId) {
        delete(open(main, widgetId));
        assertEquals(-1, rowOf(main, widgetId));
    }

    /** Taps the saved widget's row in the home list, which opens its editor. */
    static Fragment open(MainActivity main, long widgetId) {
        RecyclerView list = main.findViewById(R.id.rcv_widgets);
        click(list, rowOf(main, widgetId));
        return top(main);
    }

    /** Position of the saved widget in the activity's list of widgets, or -1. */
    static int rowOf(Activity activity, long widgetId) {
        List<Widget> rows = rows(activity);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getId() == widgetId && rows.get(i).getWidget() != null) return i;
        }
        return -1;
    }

    /** The saved widget's row (its preview) in the activity's list of widgets. */
    static View row(Activity activity, long widgetId) {
        int row = rowOf(activity, widgetId);
        assertTrue(row > 0);
        return at(activity.findViewById(R.id.rcv_widgets), row);
    }

    /** The rows of the activity's widget list, as its adapter holds them. */
    @SuppressWarnings("unchecked")
    static List<Widget> rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rcv_widgets);
        try {
            java.lang.reflect.Field field = WidgetsAdapter.class.getDeclaredField("widgets");
            field.setAccessible(true);
            return (List<Widget>) field.get(list.getAdapter());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Places a home widget of the provider, picks the saved widget on the config screen the
     * launcher opens, and returns the home widget's id.
     */
    static int place(Class<? extends AppWidgetProvider> provider, Class<? extends Activity> config, long widgetId) {
        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        int appWidgetId = shadowOf(manager).createWidget(provider, R.layout.ios_widget42);
        Activity screen = Robolectric.buildActivity(config, new Intent()
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)).setup().get();
        click(screen.findViewById(R.id.rcv_widgets), rowOf(screen, widgetId));
        return appWidgetId;
    }

    /** The home widget's view as the launcher shows it. */
    static View home(int appWidgetId) {
        return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).getViewFor(appWidgetId);
    }

    /** Taps the home widget and returns the activity intent it starts. */
    static Intent tap(View home) {
        home.findViewById(R.id.frame).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The one view among ids that is shown (the bind shows the copy in the chosen font). */
    static View shown(View root, int... ids) {
        for (int id : ids) {
            View v = root.findViewById(id);
            if (v != null && v.getVisibility() == View.VISIBLE) return v;
        }
        return null;
    }

    /** The copy of a home widget text in the font at fontPosition, which must be the one shown. */
    static TextView shown(View root, String prefix, int fontPosition) {
        int[] ids = new int[14];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = root.getResources().getIdentifier(prefix + i, "id", root.getContext().getPackageName());
        }
        View shown = shown(root, ids);
        assertEquals(prefix + fontPosition, ids[fontPosition], shown == null ? 0 : shown.getId());
        return (TextView) shown;
    }

    /** The colour a home widget's image is tinted with. */
    static int tint(View root, int id) {
        return ((PorterDuffColorFilter) ((ImageView) root.findViewById(id)).getColorFilter()).getColor();
    }

    private Flow() {
    }
}
