/*
 * Renders a medium photo widget in two forms: an in-app preview, where Glide loads the image into
 * an inflated item, and home-screen RemoteViews, where the photo file is decoded, turned upright
 * from its EXIF data, center-cropped to the widget size and given rounded corners and a border.
 * Both paths format the current date and time with the widget's pattern at the moment of the call,
 * so the text is a snapshot that changes only when bind runs again. The remote path shows one of
 * fourteen text views chosen by font position and makes a tap on the frame open MainActivity with
 * the widget id.
 */
package com.alvotra.ioswidget.widgetmedium.wgPhoto;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.TextViewCompat;

import com.bumptech.glide.Glide;
import com.alvotra.ioswidget.App;
import com.alvotra.ioswidget.R;
import com.alvotra.ioswidget.activities.MainActivity;
import com.alvotra.ioswidget.utils.ExifUtil;
import com.alvotra.ioswidget.utils.Utils;
import com.alvotra.ioswidget.widgetsmall.wgPhoto.SmallPhotoWidgetBind;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MediumPhotoWidgetBind {

    /**
     * The preview frame is size * 2 wide and size high. Each call adds another view.
     */
    public static void bind(LinearLayout container, MediumPhotoWidget widget, int size) {
        // Inflated with a null parent, so the item's root uses the default layout params that
        // addView gives it.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_medium_widget_photo_item, null);
        container.addView(view);
        bindPreview(view, widget.getPhotoFormat().timeFormat, widget.getPhotoUri(), widget.getFontPosition(),
                widget.getTintColor(), widget.getBackGroundColor(), widget.getBorderColor(), size * 2, size);
    }

    /**
     * Shared with the large photo preview, which passes a square.
     */
    public static void bindPreview(View view, String timeFormat, String photoUri, int fontPosition, int tintColor,
                                   int backGroundColor, int borderColor, int width, int height) {
        TextView tvClock = view.findViewById(R.id.tv_clock);
        ImageView imgPhoto = view.findViewById(R.id.img_photo);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        FrameLayout frame = view.findViewById(R.id.frame);
        CardView cvBackground = view.findViewById(R.id.cv_background);
        CardView cvBorder = view.findViewById(R.id.cv_border);

        // Auto-size from 1 to 10000 dip in 1 dip steps lets the clock text grow or shrink to fill
        // whatever frame size is set below.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvClock, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
        // The params are changed in place, and the change takes effect on the next layout pass,
        // which the addView above has already requested.
        frame.getLayoutParams().width = width;
        frame.getLayoutParams().height = height;

        // A new formatter on each call; for example, the pattern "HH:mm" at 9:05 gives "09:05". An
        // invalid pattern throws IllegalArgumentException here.
        tvClock.setText(new SimpleDateFormat(timeFormat, Locale.getDefault()).format(new Date()));
        tvTitle.setVisibility(View.GONE);
        // Font position 0 means the system default typeface; any other value indexes
        // Utils.getFonts(), so it must lie within that array.
        if (fontPosition == 0) {
            tvClock.setTypeface(Typeface.DEFAULT);
        } else {
            tvClock.setTypeface(ResourcesCompat.getFont(view.getContext(), Utils.getFonts()[fontPosition]));
        }
        tvClock.setTextColor(tintColor);
        cvBackground.setCardBackgroundColor(backGroundColor);
        cvBorder.setCardBackgroundColor(borderColor);
        frame.setBackgroundResource(0);

        // Without a URI the ic_photo placeholder is centered rather than cropped.
        if (photoUri != null) {
            imgPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(view.getContext()).load(photoUri).into(imgPhoto);
        } else {
            imgPhoto.setScaleType(ImageView.ScaleType.CENTER);
            Glide.with(view.getContext()).load(R.drawable.ic_photo).into(imgPhoto);
        }
    }

    public static void bind(RemoteViews remoteViews, MediumPhotoWidget widget, int idWidget) {
        // The remote size is always twice App.get().smallSize by smallSize, whatever the
        // home-screen cell measures; the widget id goes into the intent extra, while idWidget
        // becomes the PendingIntent request code.
        bindRemote(remoteViews, widget.getId(), widget.getPhotoFormat().timeFormat, widget.getPhotoUri(), widget.getFontPosition(),
                widget.getTintColor(), widget.getBorderColor(), widget.getTextSize(), App.get().smallSize * 2, App.get().smallSize, idWidget);
    }

    /**
     * Fills bind_medium_widget_photo: the photo cropped to width x height with rounded corners and
     * the border stroke, and the date text in the chosen font. A photo that fails to load leaves
     * the placeholder.
     */
    public static void bindRemote(RemoteViews remoteViews, long id, String timeFormat, String photoUri, int fontPosition, int tintColor,
                                  int borderColor, float textSize, int width, int height, int requestCode) {
        // Must be 0–13, or the lookup throws ArrayIndexOutOfBoundsException before anything is
        // set.
        int idText = getIdText()[fontPosition];
        remoteViews.setTextColor(idText, tintColor);
        if (photoUri != null) {
            // Rotation runs before cropping, so the crop scale is computed from the upright width
            // and height.
            try {
                Bitmap photo = BitmapFactory.decodeFile(photoUri);
                photo = ExifUtil.rotateBitmap(photoUri, photo);
                remoteViews.setImageViewBitmap(R.id.img_photo, cropCenter(borderColor, photo, width, height));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only the view for the chosen font is made visible; the other thirteen keep whatever
        // visibility the layout gives them.
        remoteViews.setInt(idText, "setVisibility", View.VISIBLE);
        remoteViews.setTextViewText(idText, new SimpleDateFormat(timeFormat, Locale.getDefault()).format(new Date()));
        // A size never stored (0) keeps the layout's size instead of hiding the text.
        if (textSize > 0) {
            // Scaled by 0.8; for example, a stored 30 sp becomes 24 sp.
            remoteViews.setTextViewTextSize(idText, TypedValue.COMPLEX_UNIT_SP, (float) (textSize * 0.8));
        }

        Intent intent = new Intent(App.get(), MainActivity.class);
        // CLEAR_TASK together with NEW_TASK starts MainActivity in a fresh task, so a tap from the
        // home screen does not land on an older back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("widgetId", id);
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent that has the same request code,
        // so a tap delivers this widget's current id extra.
        remoteViews.setOnClickPendingIntent(R.id.frame, PendingIntent.getActivity(
                App.get(), requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT));
    }

    /**
     * Scales the bitmap so it covers width x height, cuts the overflow equally from both sides and
     * rounds the corners with a border stroke. The input bitmap is recycled.
     */
    public static Bitmap cropCenter(int borderColor, Bitmap bitmap, int width, int height) {
        // The larger of the two ratios makes the image cover both sides. For example, 1000x1000
        // into 400x200 gives 0.4 and 0.2, so the scale is 0.4 and the image becomes 400x400; the y
        // translation is (200 - 400) / 2 = -100, which cuts 100 px from the top and 100 px from
        // the bottom.
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        Bitmap cropped = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cropped);
        canvas.translate((width - bitmap.getWidth() * scale) / 2f, (height - bitmap.getHeight() * scale) / 2f);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
        // The input is recycled as soon as it has been drawn, so callers must not touch it after
        // this call.
        bitmap.recycle();
        return SmallPhotoWidgetBind.getRoundedCornerBitmap(cropped, borderColor, 15, 6, App.get());
    }

    /**
     * A new array on each call; index i is the text view for font position i.
     */
    private static int[] getIdText() {
        return new int[]{R.id.tv_clock_0, R.id.tv_clock_1, R.id.tv_clock_2, R.id.tv_clock_3,
                R.id.tv_clock_4, R.id.tv_clock_5, R.id.tv_clock_6, R.id.tv_clock_7,
                R.id.tv_clock_8, R.id.tv_clock_9, R.id.tv_clock_10, R.id.tv_clock_11,
                R.id.tv_clock_12, R.id.tv_clock_13};
    }
}
