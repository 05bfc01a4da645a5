/*
 * Renders a SmallContactWidget in two ways: bind(FrameLayout, …) inflates a square preview inside
 * the app, and bind(RemoteViews, …) fills a home-screen layout and makes a tap open
 * ContactActivity. Both take the avatar either from the stored contact or from a content URI and
 * make it round, the preview through Glide and the RemoteViews through resizeAndCropCenter and
 * ContactWidgetUtils.getCircular. The font is chosen differently in each. The preview sets a
 * Typeface, while the RemoteViews layout holds one TextView per font and getIdNumber picks which
 * one is filled and shown.
 */
package com.alvotra.ioswidget.widgetsmall.wgContact;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.TextViewCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.alvotra.ioswidget.App;
import com.alvotra.ioswidget.R;
import com.alvotra.ioswidget.activities.ContactActivity;
import com.alvotra.ioswidget.utils.Utils;

public class SmallContactWidgetBind {


    public static void bind(final FrameLayout rootView, SmallContactWidget item, int size) {
        View itemView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.fragment_small_widget_contact_item, null);
        rootView.addView(itemView);
        TextView txtContactName = itemView.findViewById(R.id.tv_number);
        ImageView iv_avatar = itemView.findViewById(R.id.img_avatar);
        TextView tv_app_title = itemView.findViewById(R.id.tv_title);
        FrameLayout frame = itemView.findViewById(R.id.frame);
        CardView cv_background = itemView.findViewById(R.id.cv_background);
        CardView cv_border = itemView.findViewById(R.id.cv_border);

        // Uniform auto-size from 1 to 10000 dp in steps of 1, so the text grows to
        // fill its view.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(txtContactName, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);

        // Makes the frame a square of size by size pixels.
        frame.getLayoutParams().width = size;
        frame.getLayoutParams().height = size;

        // Falls back to the number when the name is null or empty, so an empty name with number
        // "123456789" shows the digits.
        txtContactName.setText(TextUtils.isEmpty(item.getContactName()) ? item.getNumber() : item.getContactName());
        tv_app_title.setVisibility(View.GONE);

        // Font 0 means the system default; any other index is looked up in Utils.getFonts().
        if (item.getFontPosition() == 0) {
            txtContactName.setTypeface(Typeface.DEFAULT);
        } else {
            txtContactName.setTypeface(ResourcesCompat.getFont(rootView.getContext(), Utils.getFonts()[item.getFontPosition()]));
        }

        txtContactName.setTextColor(item.getTintColor());
        cv_background.setCardBackgroundColor(item.getBackGroundColor());
        cv_border.setCardBackgroundColor(item.getBorderColor());
        frame.setBackgroundResource(0);
        // Any exception while loading the photo is caught and printed, so the avatar keeps
        // whatever the layout shows by default and the rest of the preview still binds.
        try {
            final Bitmap bitmap;
            if (item.isPhotoBitmap()) {
                bitmap = ContactWidgetUtils.getContactBitmap(rootView.getContext(), item.getContactId() + "");
            } else {
                bitmap = MediaStore.Images.Media.getBitmap(rootView.getContext().getContentResolver(), Uri.parse(item.getPhotoPath()));
            }
            // Memory and disk caching are both off, so each bind loads the bitmap just read rather
            // than an earlier result; circleCrop clips it to a circle.
            Glide.with(rootView.getContext()).applyDefaultRequestOptions(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)).load(bitmap).circleCrop().into(iv_avatar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * id becomes the PendingIntent request code, so each home-screen widget keeps its own tap
     * intent.
     */
    public static void bind(RemoteViews remoteViews, SmallContactWidget item, int id) {
        // fontPosition picks one of the 14 TextViews from getIdNumber; any value above 13 throws
        // ArrayIndexOutOfBoundsException.
        remoteViews.setTextColor(getIdNumber()[item.getFontPosition()], item.getTintColor());
        remoteViews.setInt(R.id.img_background, "setColorFilter", item.getBackGroundColor());
        // A border color of 0, the default, tints the border with the background color, and the
        // alpha step below then sets it to 0, so no border shows.
        if (item.getBorderColor() == 0) {
            remoteViews.setInt(R.id.img_border, "setColorFilter", item.getBackGroundColor());
        } else {
            remoteViews.setInt(R.id.img_border, "setColorFilter", item.getBorderColor());
        }
        // The view's alpha comes from the color's alpha channel, e.g. 0x80000000 gives 128 of 255.
        remoteViews.setInt(R.id.img_background, "setAlpha", Color.alpha(item.getBackGroundColor()));
        if (item.getBorderColor() == 0) {
            remoteViews.setInt(R.id.img_border, "setAlpha", 0);
        } else {
            remoteViews.setInt(R.id.img_border, "setAlpha", Color.alpha(item.getBorderColor()));
        }
        try {
            final Bitmap bitmap;
            if (item.isPhotoBitmap()) {
                bitmap = ContactWidgetUtils.getContactBitmap(App.get(), item.getContactId() + "");
            } else {
                bitmap = MediaStore.Images.Media.getBitmap(App.get().getContentResolver(), Uri.parse(item.getPhotoPath()));
            }
            // Scales and center-crops the photo to 256×256 and then makes it round. Passing true
            // recycles the source bitmap after it is copied, unless it was already 256×256 and is
            // returned as is.
            remoteViews.setImageViewBitmap(R.id.img_avatar, ContactWidgetUtils.getCircular(resizeAndCropCenter(bitmap, 256, true)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        remoteViews.setInt(getIdNumber()[item.getFontPosition()], "setVisibility", View.VISIBLE);
        // Text size is 80% of the stored value in sp, e.g. 20 becomes 16.
        remoteViews.setTextViewTextSize(getIdNumber()[item.getFontPosition()], TypedValue.COMPLEX_UNIT_SP, (float) (item.getTextSize() * 0.80));
        remoteViews.setTextViewText(getIdNumber()[item.getFontPosition()], TextUtils.isEmpty(item.getContactName()) ? item.getNumber() : item.getContactName());
        Intent configIntent = new Intent(App.get(), ContactActivity.class);
        configIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        configIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        configIntent.putExtra("widgetId", item.getId());
        // FLAG_CANCEL_CURRENT cancels any earlier intent with the same request code, so the
        // current widgetId extra takes effect.
        PendingIntent pendingIntent = PendingIntent.getActivity(App.get(), id, configIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.frame, pendingIntent);
    }

    /**
     * Scales the image so its shorter side equals targetSize and keeps the centered square, while
     * the longer side runs off the canvas. Example: 512×256 to 256 gives scale 1.0, a drawn width
     * of 512 and a shift of −128 on x, so the middle 256 columns remain. When isCrop is true and
     * the image was redrawn, the source is recycled and must not be used again.
     */
    public static Bitmap resizeAndCropCenter(Bitmap originalImage, int targetSize, boolean isCrop) {
        int w = originalImage.getWidth();
        int h = originalImage.getHeight();
        if (w == targetSize && h == targetSize) return originalImage;

        int smallest = Math.min(w, h);
        float scaleFactor = targetSize / (float) smallest;
        Bitmap bitmap = Bitmap.createBitmap(targetSize, targetSize, getConfig(originalImage));
        int scaleWidth = Math.round(originalImage.getWidth() * scaleFactor);
        int scaleHeight = Math.round(originalImage.getHeight() * scaleFactor);

        Canvas canvas = new Canvas(bitmap);
        // The shift comes before the scale, so it is measured in target pixels and splits the
        // overflow evenly between both sides.
        canvas.translate((targetSize - scaleWidth) / 2f, (targetSize - scaleHeight) / 2f);
        canvas.scale(scaleFactor, scaleFactor);

        // Filtering smooths the scaled pixels, and dithering reduces banding.
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        canvas.drawBitmap(originalImage, 0, 0, paint);
        if (isCrop)
            originalImage.recycle();
        return bitmap;
    }


    /**
     * Bitmap.getConfig can return null for some formats, so ARGB_8888 is used in that case.
     */
    private static Bitmap.Config getConfig(Bitmap bitmap) {
        Bitmap.Config config = bitmap.getConfig();
        if (config == null)
            config = Bitmap.Config.ARGB_8888;
        return config;
    }

    /**
     * Builds a new 14-entry array on each call, indexed by fontPosition.
     */
    private static int[] getIdNumber() {
        return new int[]{
                R.id.tv_number_0,
                R.id.tv_number_1,
                R.id.tv_number_2,
                R.id.tv_number_3,
                R.id.tv_number_4,
                R.id.tv_number_5,
                R.id.tv_number_6,
                R.id.tv_number_7,
                R.id.tv_number_8,
                R.id.tv_number_9,
                R.id.tv_number_10,
                R.id.tv_number_11,
                R.id.tv_number_12,
                R.id.tv_number_13
        };
    }
}
