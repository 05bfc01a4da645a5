/*
 * Robolectric tests of how the main screen creates and reopens widget editors, driven through the
 * Flow helpers. They check which editor a size and type index opens, and that an editor recreated
 * by the system still edits its saved widget on every tab. They also check that a rebound chooser
 * card holds a single preview, and that the event and contact editors open only once their
 * permissions are granted.
 */
package com.alvotra.ioswidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvotra.ioswidget.activities.MainActivity;
import com.alvotra.ioswidget.fragments.ChooseSmallWidgetTypeFragment;
import com.alvotra.ioswidget.widgetlarge.wgTime.LargeWidgetTimeFragment;
import com.alvotra.ioswidget.widgetmedium.wgTime.MediumWidgetTimeFragment;
import com.alvotra.ioswidget.widgetsmall.wgContact.SmallWidgetContactFragment;
import com.alvotra.ioswidget.widgetsmall.wgEvent.SmallWidgetEventFragment;
import com.alvotra.ioswidget.widgetsmall.wgTime.SmallWidgetTimeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AddWidgetTest {

    @Test
    public void plusOpensANewEditorOfThePickedSizeAndType() {
        // Type index 0 of each size is expected to open that size's time editor.
        assertTrue(Flow.newEditor(Flow.main(), Flow.SMALL, 0) instanceof SmallWidgetTimeFragment);
        assertTrue(Flow.newEditor(Flow.main(), Flow.MEDIUM, 0) instanceof MediumWidgetTimeFragment);
        assertTrue(Flow.newEditor(Flow.main(), Flow.LARGE, 0) instanceof LargeWidgetTimeFragment);
    }

    @Test
    public void aRecreatedEditorStillEditsItsSavedWidgetOnEveryTab() {
        // Each pair is a size and a type index: three small types, two medium ones and one large
        // one.
        int[][] editors = {{Flow.SMALL, 0}, {Flow.SMALL, 2}, {Flow.SMALL, 5}, {Flow.MEDIUM, 0}, {Flow.MEDIUM, 1}, {Flow.LARGE, 0}};
        for (int[] sizeAndType : editors) {
            MainActivity main = Flow.main();
            // Saves a fresh widget titled "Kept" and records its id and the row count, so the
            // later save can be compared against both.
            long id = Flow.edit(Flow.newEditor(main, sizeAndType[0], sizeAndType[1]), "Kept").getId();
            int rows = Flow.rows(main).size();
            // Reopens the saved widget, so the editor on top at the recreate is one editing an
            // existing widget.
            Flow.open(main, id);

            main = Flow.recreate();
            Fragment editor = Flow.top(main);
            // A visible delete button is what the test takes as the sign that the recreated editor
            // still has its saved widget.
            assertEquals(View.VISIBLE, editor.getView().findViewById(R.id.bt_delete).getVisibility());
            int tabs = ((ViewPager) editor.getView().findViewById(R.id.pager_widget)).getAdapter().getCount();
            // Lays out every page of the pager, so each tab's view is built after the recreate
            // before saving.
            for (int tab = 0; tab < tabs; tab++) Flow.layout(Flow.tab(editor, tab));
            Flow.save(editor, "Renamed");
            // Same id and same row count mean the save renamed the widget in place instead of
            // adding a second one.
            assertEquals(id, Flow.saved(main, "Renamed").getId());
            assertEquals(rows, Flow.rows(main).size());
            // Deletes the widget, so the next pair doesn't find a leftover row.
            Flow.remove(main, id);
        }
    }

    @Test
    public void aRecycledChooserCardShowsOnePreview() {
        RecyclerView grid = Flow.chooser(Flow.main(), Flow.SMALL).getView().findViewById(R.id.rcv_small_widgets_type);
        Flow.layout(grid);
        // Binds every card again in the holders that already exist. A bind that added a preview
        // without clearing the old one would leave two children in the frame checked below.
        grid.getAdapter().notifyDataSetChanged();
        Flow.layout(grid);
        ViewGroup card = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_frame);
        assertEquals(1, card.getChildCount());
    }

    @Test
    public void eventAndContactOpenOnlyOnceTheirPermissionsAreGranted() {
        MainActivity main = Flow.main();
        // Small type 3 opens the chooser, not the event editor, while calendar access is missing.
        Fragment chooser = Flow.newEditor(main, Flow.SMALL, 3);
        assertTrue(chooser instanceof ChooseSmallWidgetTypeFragment);
        String[] calendar = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        // Request code 12 with WRITE_CALENDAR denied: the chooser must stay on top.
        chooser.onRequestPermissionsResult(12, calendar,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        Flow.idle();
        assertEquals(chooser, Flow.top(main));

        // Both calendar permissions granted this time, so the event editor is expected on top.
        chooser.onRequestPermissionsResult(12, calendar,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Flow.idle();
        assertTrue(Flow.top(main) instanceof SmallWidgetEventFragment);

        // With contacts granted beforehand, type 9 goes straight to the contact editor without a
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        main = Flow.main();
        assertTrue(Flow.newEditor(main, Flow.SMALL, 9) instanceof SmallWidgetContactFragment);
    }
}
