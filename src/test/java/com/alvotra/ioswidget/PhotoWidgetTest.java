/*
 * Checks the small photo widget. Gallery is a fake MediaStore provider, also used by
 * MediumLargePhotoTest, that serves a fixed list of bucket and file rows. The first test picks a
 * camera JPEG tagged with a 90-degree EXIF rotation in the chooser, saves it, and checks that the
 * home widget draws it upright, square, clipped and with a date. The second test runs
 * ExifUtil.rotateBitmap through all eight EXIF orientations. JPEG is lossy, so pixels are rounded
 * with near before they are compared.
 */
package com.alvotra.ioswidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alvotra.ioswidget.activities.MainActivity;
import com.alvotra.ioswidget.activities.SmallConfigActivity;
import com.alvotra.ioswidget.fragments.ChoosePhotoFragment;
import com.alvotra.ioswidget.helpers.AppWidgets;
import com.alvotra.ioswidget.models.Widget;
import com.alvotra.ioswidget.utils.ExifUtil;
import com.alvotra.ioswidget.utils.Utils;
import com.alvotra.ioswidget.wgsize.IosWidgetSmall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoWidgetTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The device's image store: bucket and file of each image, in the order they were added. */
    static class Gallery extends ContentProvider {
        /**
         * Each entry is {bucket name, file path or null}. Tests assign it before registering the
         * provider.
         */
        static Object[][] rows;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only the requested columns are filled, in the order the caller asked for them.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                MatrixCursor.RowBuilder builder = cursor.newRow();
                for (String column : projection) {
                    builder.add(column.equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME) ? row[0]
                            : column.equals(MediaStore.Images.Media.DATA) ? row[1]
                            : column.equals(MediaStore.Images.Media.DISPLAY_NAME) ? (row[1] == null ? null : new File((String) row[1]).getName())
                            : cursor.getCount());
                }
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The URI's trailing id indexes rows directly. A path with no file makes open throw
            // FileNotFoundException.
            return ParcelFileDescriptor.open(new File((String) rows[(int) ContentUris.parseId(uri)][1]), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        /**
         * Writes are not supported: insert returns null and delete and update change nothing.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void aGalleryPhotoIsPickedSavedAndDrawnUprightOnTheHomeWidget() throws IOException {
        String beach = jpeg("beach.jpg", ExifInterface.ORIENTATION_ROTATE_90).getPath();
        String screen = jpeg("screen.jpg", ExifInterface.ORIENTATION_NORMAL).getPath();
        // Rows: a Screenshots JPEG, a rotated Camera JPEG, a Camera path with no file, and a
        // Camera row with no path.
        Gallery.rows = new Object[][]{{"Screenshots", screen}, {"Camera", beach},
                {"Camera", new File(app.getFilesDir(), "gone.jpg").getPath()}, {"Camera", null}};
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);

        MainActivity main = Flow.main();
        Fragment editor = Flow.newEditor(main, Flow.SMALL, 5);
        Flow.pick(editor, 0, 0);
        assertSame(editor, Flow.top(main));
        // Here the permission request goes through the activity, so its code and permissions are
        // read from the shadow, not written out.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Flow.idle();
        RecyclerView grid = Flow.top(main).getView().findViewById(R.id.rcv_photo_gallery);
        assertTrue(Flow.top(main) instanceof ChoosePhotoFragment);
        // Headings are at positions 0 and 2, and four items in all leave one photo per bucket. The
        // missing and null Camera rows add nothing, and Camera is listed first even though it was
        // added second.
        assertEquals(4, grid.getAdapter().getItemCount());
        // Laying out the grid creates the view holders that are read next.
        Flow.layout(grid);
        assertEquals("Camera", ((TextView) grid.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        assertEquals("Screenshots", ((TextView) grid.findViewHolderForAdapterPosition(2).itemView).getText().toString());
        // Position 1 is the only Camera photo, beach.jpg.
        Flow.click(grid, 1);
        assertSame(editor, Flow.top(main));

        Flow.pick(editor, 1, 1);
        Flow.pick(editor, 2, 3);
        Flow.pick(editor, 3, 3);
        Flow.pick(editor, 4, 3);
        Flow.save(editor, "Beach");
        // The saved photo widget is found by its key prefix.
        Widget saved = PlaceWidgetTest.find(AppWidgets.get().getSmallWidgets(), "S!M!A!L!L!P!H!O!T!O");
        assertEquals("Beach", saved.getTitle());
        // A non-negative row means the widget is listed on the main screen.
        assertTrue(Flow.rowOf(main, saved.getId()) >= 0);

        View home = Flow.home(Flow.place(IosWidgetSmall.class, SmallConfigActivity.class, saved.getId()));
        // Returns whichever of the two ids is shown; it must be the second one.
        TextView date = (TextView) Flow.shown(home, R.id.tv_clock_0, R.id.tv_clock_3);
        assertEquals(R.id.tv_clock_3, date.getId());
        assertEquals(new SimpleDateFormat("MMMM dd", Locale.getDefault()).format(new Date()), date.getText().toString());
        // The text uses palette entry 3.
        assertEquals(Utils.getColors().get(3).getColor(), date.getCurrentTextColor());
        Bitmap drawn = ((BitmapDrawable) ((ImageView) home.findViewById(R.id.img_photo)).getDrawable()).getBitmap();
        int size = App.get().smallSize;
        assertEquals(size, drawn.getWidth());
        assertEquals(size, drawn.getHeight());
        // The 400 x 200 source has its left half red. Rotating it 90 degrees clockwise puts red on
        // top, so the top-right quarter is red and the bottom-left is blue.
        assertEquals(Color.RED, near(drawn.getPixel(size * 3 / 4, size / 4)));
        assertEquals(Color.BLUE, near(drawn.getPixel(size / 4, size * 3 / 4)));
        // The left edge at mid-height is white, and the outer corner is fully transparent, so the
        // picture is clipped there.
        assertEquals(Color.WHITE, near(drawn.getPixel(1, size / 2)));
        assertEquals(0, Color.alpha(drawn.getPixel(0, 0)));

        Flow.remove(main, saved.getId());
    }

    @Test
    public void exifOrientationTurnsTheRedCornerToWhereTheCameraSawIt() throws IOException {
        String path = jpeg("exif.jpg", ExifInterface.ORIENTATION_NORMAL).getPath();
        // The 40 x 20 bitmap that gets rotated. The file supplies only its EXIF tag.
        Bitmap photo = picture(40, 20, 20, 10);
        // {orientation, upright width, corner x, corner y}: where the red corner ends up
        int[][] expected = {{1, 40, 0, 0}, {2, 40, 1, 0}, {3, 40, 1, 1}, {4, 40, 0, 1},
                {5, 20, 0, 0}, {6, 20, 1, 0}, {7, 20, 1, 1}, {8, 20, 0, 1}};
        // Flags of 0 or 1 pick the first or last pixel on each axis. For orientation 6 the flags
        // are (1, 0), so the upright 20 x 40 bitmap must be red at (19, 0).
        for (int[] e : expected) {
            ExifInterface exif = new ExifInterface(path);
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + e[0]);
            // The tag is rewritten in the same file each time round, so each pass reads a new
            // orientation.
            exif.saveAttributes();
            Bitmap upright = ExifUtil.rotateBitmap(path, photo);
            assertEquals("orientation " + e[0], e[1], upright.getWidth());
            int x = e[2] * (upright.getWidth() - 1), y = e[3] * (upright.getHeight() - 1);
            assertEquals("orientation " + e[0], Color.RED, near(upright.getPixel(x, y)));
        }
        // A path with no file gives back the same bitmap instance.
        assertSame(photo, ExifUtil.rotateBitmap(new File(app.getFilesDir(), "none.jpg").getPath(), photo));
    }

    /** A blue picture with a red top-left corner of the given size. */
    private static Bitmap picture(int width, int height, int redWidth, int redHeight) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        canvas.drawRect(0, 0, redWidth, redHeight, red);
        return bitmap;
    }

    /** A camera JPEG, 400 x 200 with its left half red, tagged with the EXIF orientation. */
    static File jpeg(String name, int orientation) throws IOException {
        // The red square covers x 0 to 200, which is the left half.
        Bitmap bitmap = picture(400, 200, 200, 200);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The orientation tag is added to the file after it is written.
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + orientation);
        exif.saveAttributes();
        return file;
    }

    /** The pure colour a JPEG pixel stands for. */
    static int near(int pixel) {
        // Each channel is rounded at 128, and alpha is dropped. For example, (250, 6, 3) becomes
        // pure red.
        return Color.rgb(Color.red(pixel) > 128 ? 255 : 0, Color.green(pixel) > 128 ? 255 : 0, Color.blue(pixel) > 128 ? 255 : 0);
    }
}
