/*
 * Robolectric tests of the small contact widget, with a fake contacts provider holding contact 7
 * with a name, a number and a green photo. The first test imports and edits the contact, picks a
 * photo from PhotoWidgetTest's gallery, saves, places the home widget and follows its tap into
 * ContactActivity, down to the call and SMS intents. The second sends a camera photo to an editor
 * recreated while the camera was open. The third calls ContactWidgetUtils directly for a contact
 * without photo or number and for the circular crop.
 */
package com.alvotra.ioswidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;

import com.alvotra.ioswidget.activities.ContactActivity;
import com.alvotra.ioswidget.activities.MainActivity;
import com.alvotra.ioswidget.activities.SmallConfigActivity;
import com.alvotra.ioswidget.helpers.AppWidgets;
import com.alvotra.ioswidget.models.Widget;
import com.alvotra.ioswidget.utils.Utils;
import com.alvotra.ioswidget.wgsize.IosWidgetSmall;
import com.alvotra.ioswidget.widgetsmall.wgContact.ContactWidgetUtils;
import com.alvotra.ioswidget.widgetsmall.wgContact.SmallContactWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Native graphics, so bitmaps are really drawn and pixels can be compared. Config puts the Images
 * shadow in place for every test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ContactWidgetTest.Images.class)
public class ContactWidgetTest {

    /** MediaStore.Images.Media as on a device: getBitmap reads the picked image (Robolectric's answers a blank one). */
    @Implements(MediaStore.Images.Media.class)
    public static class Images {
    }

    /**
     * The test application, used to grant permissions and reach the package manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The device's contacts: contact 7, Ann Lee, with a number and a green photo. */
    public static class Contacts extends ContentProvider {
        /**
         * Answers every query with the asked columns. There is a row only for contact 7, found
         * either in the URI's path or as the first selection argument.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Example: .../contacts/7, or any URI with args {"7"}, gets a row, while
            // .../contacts/8 with no args gets an empty cursor.
            if (!uri.getPathSegments().contains("7") && (args == null || !args[0].equals("7"))) return cursor;
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // Each column is filled by its name: the photo gets green PNG bytes, the number
                // and the display name get their strings, and any other column gets the id "7".
                row[i] = projection[i].equals(ContactsContract.Contacts.Photo.PHOTO) ? png(Color.GREEN)
                        : projection[i].equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? "+1 555 0100"
                        : projection[i].equals(ContactsContract.Contacts.DISPLAY_NAME) ? "Ann Lee" : "7";
            }
            cursor.addRow(row);
            return cursor;
        }

        /**
         * onCreate returns true so the provider counts as loaded. The write methods change
         * nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void devices() {
        // Registers the fake under the contacts authority before each test, so ContactsContract
        // queries reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    @Test
    public void anImportedContactIsEditedPlacedAndCalledFromTheHomeWidget() throws IOException {
        // The gallery holds one row: "Camera" and the path of a normally oriented JPEG, later
        // picked as image 0.
        PhotoWidgetTest.Gallery.rows = new Object[][]{{"Camera",
                PhotoWidgetTest.jpeg("ann.jpg", ExifInterface.ORIENTATION_NORMAL).getPath()}};
        Robolectric.setupContentProvider(PhotoWidgetTest.Gallery.class, MediaStore.AUTHORITY);
        // Contacts granted first, so type 9 opens the contact editor directly.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        MainActivity main = Flow.main();
        Fragment editor = Flow.newEditor(main, Flow.SMALL, 9);

        // Import must ask with ACTION_PICK, answered with contact 7.
        choose(editor, R.id.bt_import_contact);
        result(main, Intent.ACTION_PICK, ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7));
        choose(editor, R.id.bt_edit_number);
        // The edit dialog comes filled with the imported name, and the name and number are then
        // changed before OK.
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Ann Lee", ((EditText) edit.findViewById(R.id.edt_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.edt_name)).setText("Ann");
        ((EditText) edit.findViewById(R.id.edt_number)).setText("+1 555 0199");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        choose(editor, R.id.bt_choose_photo);
        // The photo request is expected as a chooser and is answered with gallery image 0.
        result(main, Intent.ACTION_CHOOSER, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 0));
        // Picks an item on each of tabs 1 to 4 before saving. Their effects are read from the
        // placed widget below.
        Flow.pick(editor, 1, 2);
        Flow.pick(editor, 2, 3);
        Flow.pick(editor, 3, 8);
        Flow.pick(editor, 4, 3);
        Flow.save(editor, "Ann");
        // Finds the saved widget among the small widgets by that type string.
        Widget saved = PlaceWidgetTest.find(AppWidgets.get().getSmallWidgets(), "S!M!A!L!L!C!O!N!T!A!C!T");
        assertEquals("Ann", saved.getTitle());
        // The widget also has a row in the main list.
        assertTrue(Flow.rowOf(main, saved.getId()) >= 0);

        // Places it as a home widget through the small config activity and takes the view it
        // shows.
        View home = Flow.home(Flow.place(IosWidgetSmall.class, SmallConfigActivity.class, saved.getId()));
        TextView name = (TextView) Flow.shown(home, R.id.tv_number_0, R.id.tv_number_2);
        // tv_number_2 is the visible name view, holding the edited name in colour 3 of
        // Utils.getColors().
        assertEquals(R.id.tv_number_2, name.getId());
        assertEquals("Ann", name.getText().toString());
        assertEquals(Utils.getColors().get(3).getColor(), name.getCurrentTextColor());
        // The border is fully opaque.
        assertEquals(255, ((ImageView) home.findViewById(R.id.img_border)).getImageAlpha());
        Bitmap avatar = ((BitmapDrawable) ((ImageView) home.findViewById(R.id.img_avatar)).getDrawable()).getBitmap();
        // The avatar is 256 px wide and round: the corner (8,8) is transparent, while the picked
        // image's left half reads red and its right half blue after near().
        assertEquals(256, avatar.getWidth());
        assertEquals(0, Color.alpha(avatar.getPixel(8, 8)));
        assertEquals(Color.RED, PhotoWidgetTest.near(avatar.getPixel(64, 128)));
        assertEquals(Color.BLUE, PhotoWidgetTest.near(avatar.getPixel(192, 128)));

        // The widget's tap opens ContactActivity showing the edited number, not the imported one.
        Intent tap = Flow.tap(home);
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class, tap).setup().get();
        assertEquals("+1 555 0199", ((TextView) contact.findViewById(R.id.tv_phone)).getText().toString());
        // A call without CALL_PHONE first requests it. Granting it and delivering the result
        // starts ACTION_CALL.
        contact.findViewById(R.id.bt_call).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(contact).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        contact.onRequestPermissionsResult(shadowOf(contact).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The tel: URI keeps the number as typed, spaces included.
        assertEquals("tel:+1 555 0199", call.getData().toString());

        // A new activity from the same tap for SMS, so no intent left over from the call is read.
        contact = Robolectric.buildActivity(ContactActivity.class, tap).setup().get();
        contact.findViewById(R.id.bt_sms).performClick();
        Intent sms = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:+1 555 0199", sms.getData().toString());

        // Deletes the widget so it doesn't remain for other tests.
        Flow.remove(main, saved.getId());
    }

    @Test
    public void aCameraPhotoReachesTheEditorThatTheSystemRecreatedMeanwhile() throws IOException {
        // A camera app that resolves ACTION_IMAGE_CAPTURE, so the chooser can offer a capture
        // intent.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        MainActivity main = Flow.main();
        choose(Flow.newEditor(main, Flow.SMALL, 9), R.id.bt_choose_photo);
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        // The camera's output URI comes from the chooser's first initial intent. The test writes a
        // red PNG there, as a camera would.
        Uri output = ((Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0]).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(output.getPath());
        // Creates the parent folders first so the write can succeed.
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), png(Color.RED));

        // The activity is recreated before the result arrives, as when the system reclaims it
        // during a capture.
        main = Flow.recreate();
        Fragment editor = Flow.top(main);
        // Request code 111 with a null intent: the result carries no data, so the photo location
        // must come from what the editor kept across the recreate.
        editor.onActivityResult(111, Activity.RESULT_OK, null);
        Flow.idle();
        Flow.save(editor, "Selfie");
        // The saved widget's photo path equals the camera's output URI.
        assertEquals(output.toString(), ((SmallContactWidget) Flow.saved(main, "Selfie").getWidget()).getPhotoPath());
    }

    @Test
    public void aContactWithoutPhotoOrNumberGetsTheDefaultsAndTheAvatarIsRound() {
        // Contact 8 has no row in the fake provider.
        Uri none = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 8);
        assertTrue(ContactWidgetUtils.isPhotoBitmap(app, "8"));
        // A missing number reads as an empty string, and a missing id as null.
        assertEquals("", ContactWidgetUtils.getContactNumber(app, "8"));
        assertEquals(null, ContactWidgetUtils.getContactId(app, none));
        // Contact 7's stored green PNG decodes back to green.
        assertEquals(Color.GREEN, ContactWidgetUtils.getContactBitmap(app, "7").getPixel(5, 5));
        // Without a photo, getContactBitmap gives the same pixels as getDefaultBitmap.
        assertTrue(ContactWidgetUtils.getDefaultBitmap(app).sameAs(ContactWidgetUtils.getContactBitmap(app, "8")));

        Bitmap wide = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.RED);
        Bitmap round = ContactWidgetUtils.getCircular(wide);
        // A 300×100 image is cropped to a 100×100 square. The corner (2,2) lies outside the circle
        // and is transparent, while (50,2) on the top edge's midpoint is inside and stays red.
        assertEquals(Arrays.asList(100, 100), Arrays.asList(round.getWidth(), round.getHeight()));
        assertEquals(0, Color.alpha(round.getPixel(2, 2)));
        assertEquals(Color.RED, round.getPixel(50, 50));
        assertEquals(Color.RED, round.getPixel(50, 2));
    }

    /** Taps the tile of the "Selected Contact" tab and then the option of the sheet. */
    private static void choose(Fragment editor, int option) {
        Flow.pick(editor, 0, 0);
        // The sheet is the latest dialog, and the option is a view id inside it.
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        Flow.idle();
    }

    /** The app the editor opened (contacts or gallery) hands back the picked item. */
    private static void result(Activity main, String action, Uri picked) {
        // Checks the editor asked with the expected action, then replies RESULT_OK with the picked
        // URI as data.
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(action, asked.getAction());
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(picked));
        Flow.idle();
    }

    private static byte[] png(int color) {
        // A 64×64 single-colour PNG, used as contact 7's photo bytes and as the camera's file.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
