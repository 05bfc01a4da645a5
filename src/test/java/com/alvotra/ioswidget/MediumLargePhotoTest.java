/*
 * Drives the photo widget at medium and large size from start to end with native graphics, so that
 * real pixels can be checked. Before each test, the shared fake gallery from PhotoWidgetTest is
 * filled with two PNGs. photoWidget then runs one path for either size. It opens an editor, grants
 * storage permission, chooses a gallery photo and saves. It then checks the list preview, places
 * the widget on the home screen, edits it again, and removes it. The last test binds RemoteViews
 * directly to a photo path that does not exist.
 */
package com.alvotra.ioswidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alvotra.ioswidget.activities.LargeConfigActivity;
import com.alvotra.ioswidget.activities.MainActivity;
import com.alvotra.ioswidget.activities.MediumConfigActivity;
import com.alvotra.ioswidget.fragments.ChoosePhotoFragment;
import com.alvotra.ioswidget.wgsize.IosWidgetLarge;
import com.alvotra.ioswidget.wgsize.IosWidgetMedium;
import com.alvotra.ioswidget.widgetmedium.wgPhoto.MediumPhotoWidget;
import com.alvotra.ioswidget.widgetmedium.wgPhoto.MediumPhotoWidgetBind;
import com.alvotra.ioswidget.widgetsmall.wgPhoto.PhotoFormat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediumLargePhotoTest {

    /**
     * Granted to the app shadow and reported as granted in the same order, so the result array
     * lines up with it position by position.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void gallery() throws IOException {
        // Rows are {bucket, file path}: a portrait 300 x 600 image and a landscape 600 x 300 one.
        // The field is static and PhotoWidgetTest also assigns it, so it is set again before every
        // test.
        PhotoWidgetTest.Gallery.rows = new Object[][]{{"Holiday", photo("beach.png", 300, 600)}, {"Pets", photo("dog.png", 600, 300)}};
        // Registers the fake under the MediaStore authority, so the chooser's image queries reach
        // Gallery.query.
        Robolectric.setupContentProvider(PhotoWidgetTest.Gallery.class, MediaStore.AUTHORITY);
    }

    @Test
    public void mediumPhotoIsCroppedTwoToOne() {
        // Medium expects the photo cropped to width 2 : height 1.
        photoWidget(Flow.MEDIUM, 4, 1, IosWidgetMedium.class, MediumConfigActivity.class, 2);
    }

    @Test
    public void largePhotoIsCroppedSquare() {
        // Large expects a square crop, ratio 1.
        photoWidget(Flow.LARGE, 1, 3, IosWidgetLarge.class, LargeConfigActivity.class, 1);
    }

    /** Photo, "Photo Day & Date", font 2, red text, light blue border; reopened as "Photo Day"; deleted. */
    private static void photoWidget(int size, int type, int photoRow, Class<? extends AppWidgetProvider> provider,
                                    Class<? extends Activity> config, int ratio) {
        MainActivity main = Flow.main();
        Fragment editor = Flow.newEditor(main, size, type);
        // The first pick needs storage access, so the editor stays on top until the permission
        // result arrives.
        Flow.pick(editor, 0, 0);
        assertEquals(editor, Flow.top(main));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // The result goes straight to the editor fragment. Idling afterwards lets it push the
        // photo chooser.
        editor.onRequestPermissionsResult(12, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Flow.idle();
        Fragment chooser = Flow.top(main);
        assertTrue(chooser instanceof ChoosePhotoFragment);
        // Tapping a gallery position chooses that photo and returns to the editor.
        Flow.click(chooser.getView().findViewById(R.id.rcv_photo_gallery), photoRow);
        assertEquals(editor, Flow.top(main));
        // Saves and keeps the widget id that every later step looks up.
        long id = Flow.edit(editor, "Trip " + size, 1, 3, 2, 2, 3, 3, 4, 10).getId();

        // The list row holds a frame whose first child has its own frame. That inner frame's
        // layout params carry the crop. Integer division turns 600 by 300 into 2, and a square
        // into 1.
        View preview = ((ViewGroup) Flow.row(main, id).findViewById(R.id.frame)).getChildAt(0).findViewById(R.id.frame);
        assertEquals(ratio, preview.getLayoutParams().width / preview.getLayoutParams().height);
        // The text the "Photo Day & Date" format shows for today, such as a weekday, then the
        // month name and a two-digit day.
        String date = new SimpleDateFormat("EEEE, MMMM dd", Locale.getDefault()).format(new Date());
        assertEquals(date, ((TextView) preview.findViewById(R.id.tv_clock)).getText().toString());

        int appWidgetId = Flow.place(provider, config, id);
        View home = Flow.home(appWidgetId);
        // The second argument picks the variant for font position 2.
        TextView text = Flow.shown(home, "tv_clock_", 2);
        assertEquals(date, text.getText().toString());
        // The red text chosen in the editor.
        assertEquals(Color.parseColor("#d50000"), text.getCurrentTextColor());
        Bitmap photo = ((BitmapDrawable) ((ImageView) home.findViewById(R.id.img_photo)).getDrawable()).getBitmap();
        // Width equals ratio times height, which shows the bitmap was cropped before binding.
        assertEquals(ratio * photo.getHeight(), photo.getWidth());
        // Each test photo is green in the middle third of its long side, and a centred crop keeps
        // that band. The PNG is lossless, so an exact comparison works.
        assertEquals(Color.GREEN, photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2));
        // One pixel in from the top edge is the light blue border, not the photo.
        assertEquals(Color.parseColor("#0091ea"), photo.getPixel(photo.getWidth() / 2, 1));

        // Editing again keeps the same id. The new choice switches the format to "Photo Day", and
        // the home widget redraws with only the weekday.
        assertEquals(id, Flow.edit(Flow.open(main, id), "Day " + size, 1, 2).getId());
        TextView day = Flow.shown(Flow.home(appWidgetId), "tv_clock_", 2);
        assertEquals(new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date()), day.getText().toString());

        Flow.remove(main, id);
    }

    @Test
    public void aPhotoGoneFromTheGalleryLeavesThePlaceholderAndTheText() {
        Context app = RuntimeEnvironment.getApplication();
        MediumPhotoWidget widget = MediumPhotoWidget.newDefault();
        widget.setPhotoUri(new File(app.getFilesDir(), "gone.png").getPath());
        widget.setPhotoFormat(new PhotoFormat("EEEE", "Photo Day"));
        RemoteViews views = new RemoteViews(app.getPackageName(), R.layout.bind_medium_widget_photo);
        // The photo file was never written, so binding must still succeed and set the text.
        MediumPhotoWidgetBind.bind(views, widget, 1);
        View home = views.apply(app, new FrameLayout(app));
        // No drawable means the layout's own placeholder stays in view.
        assertNull(((ImageView) home.findViewById(R.id.img_photo)).getDrawable());
        String day = new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());
        assertEquals(day, ((TextView) Flow.shown(home, R.id.tv_clock_0)).getText().toString());
    }

    /** A photo in three bands along its long side: red, green in the middle, red. */
    private static String photo(String name, int width, int height) throws IOException {
        // Solid red first; then the middle third along the longer side is painted green. A 600 x
        // 300 image gets green for x from 200 to 400, and a 300 x 600 image gets it for y from 200
        // to 400.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        Paint green = new Paint();
        green.setColor(Color.GREEN);
        if (width > height) new Canvas(bitmap).drawRect(width / 3f, 0, width * 2 / 3f, height, green);
        else new Canvas(bitmap).drawRect(0, height / 3f, width, height * 2 / 3f, green);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality is ignored for PNG. The lossless format keeps the pure red and green exact
            // for the pixel checks.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The full path becomes the gallery's DATA column.
        return file.getPath();
    }
}
