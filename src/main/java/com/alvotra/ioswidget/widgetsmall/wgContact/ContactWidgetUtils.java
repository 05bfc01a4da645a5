package com.alvotra.ioswidget.widgetsmall.wgContact;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.io.InputStream;

public class ContactWidgetUtils {
    private static final int SIZE = 256;

    /**
     * A grey disc with a white head and shoulders, drawn fresh on every call because the binds
     * recycle the bitmaps they crop.
     */
    public static Bitmap getDefaultBitmap(Context context) {
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#B0B4BC"));
        canvas.drawCircle(SIZE / 2f, SIZE / 2f, SIZE / 2f, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(SIZE / 2f, SIZE * 0.38f, SIZE * 0.17f, paint);
        canvas.save();
        Path clip = new Path();
        clip.addCircle(SIZE / 2f, SIZE / 2f, SIZE / 2f, Path.Direction.CW);
        canvas.clipPath(clip);
        canvas.drawOval(new RectF(SIZE * 0.2f, SIZE * 0.62f, SIZE * 0.8f, SIZE * 1.1f), paint);
        canvas.restore();
        return bitmap;
    }

    /**
     * The contact's photo, or the default picture when the contact has none or cannot be read.
     */
    public static Bitmap getContactBitmap(Context context, String id) {
        Bitmap bitmap = null;
        try (InputStream input = openPhoto(context, id)) {
            if (input != null) bitmap = BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap != null ? bitmap : getDefaultBitmap(context);
    }

    /**
     * True for any picked contact: its picture comes from the contact, which is the default
     * picture when the contact has no photo.
     */
    public static boolean isPhotoBitmap(Context context, String id) {
        return !TextUtils.isEmpty(id);
    }

    private static InputStream openPhoto(Context context, String id) {
        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(id));
        return ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), uri, true);
    }

    /**
     * Reads the _ID of the contact that a contact pick returned, or null.
     */
    public static String getContactId(Context context, Uri uri) {
        return readFirst(context.getContentResolver(), uri, ContactsContract.Contacts._ID, null, null);
    }

    public static String getContactName(Context context, Uri uri) {
        return readFirst(context.getContentResolver(), uri, ContactsContract.Contacts.DISPLAY_NAME, null, null);
    }

    /**
     * The contact's first phone number, or an empty string when it has none.
     */
    public static String getContactNumber(Context context, String id) {
        String number = readFirst(context.getContentResolver(), ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id});
        return number == null ? "" : number;
    }

    private static String readFirst(ContentResolver resolver, Uri uri, String column, String selection, String[] args) {
        try (Cursor cursor = resolver.query(uri, new String[]{column}, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Cuts the bitmap to the circle inscribed in it; the corners become transparent.
     */
    public static Bitmap getCircular(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, paint);
        return output;
    }
}
