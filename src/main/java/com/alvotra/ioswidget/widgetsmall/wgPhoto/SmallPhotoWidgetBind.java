/*
 * Draws a SmallPhotoWidget into an in-app preview and into home-screen RemoteViews. The preview
 * inflates a layout, auto-sizes and styles the clock text and loads the photo or a placeholder
 * with Glide. The RemoteViews path decodes the photo file and rotates it by EXIF.
 * resizeAndCropCenter then crops it to a square of App.smallSize and getRoundedCornerBitmap rounds
 * the corners and strokes a border. The clock text goes into the view variant for fontPosition,
 * and a tap opens MainActivity with the widget's id.
 */
package com.alvotra.ioswidget.widgetsmall.wgPhoto;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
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
import com.alvotra.ioswidget.App;
import com.alvotra.ioswidget.R;
import com.alvotra.ioswidget.activities.MainActivity;
import com.alvotra.ioswidget.utils.ExifUtil;
import com.alvotra.ioswidget.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SmallPhotoWidgetBind {
    /**
     * Preview bind; size is the pixel side of the square frame. Each call adds one more inflated
     * child to container.
     */
    public static void bind(FrameLayout container, SmallPhotoWidget widget, int size) {

        // Bind the UI
        View mFragment = LayoutInflater.from(container.getContext())
                .inflate(R.layout.fragment_small_widget_photo_item, null);
        container.addView(mFragment);

        TextView clockTv = mFragment.findViewById(R.id.tv_clock);
        ImageView bgImg = mFragment.findViewById(R.id.img_photo);
        TextView titleTv = mFragment.findViewById(R.id.tv_title);
        FrameLayout containerLayout = (FrameLayout) mFragment.findViewById(R.id.frame);
        CardView cvBackground = (CardView) mFragment.findViewById(R.id.cv_background);
        CardView cvBorder = (CardView) mFragment.findViewById(R.id.cv_border);

        // Auto-sizes the clock text from 1 to 10000 dp in 1-step increments so it fills its view.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(clockTv,1,10000,1,TypedValue.COMPLEX_UNIT_DIP);

        containerLayout.getLayoutParams().width = size;
        containerLayout.getLayoutParams().height = size;

        // The clock text is formatted once, at bind time, in the default locale; nothing here
        // refreshes it.
        clockTv.setText(new SimpleDateFormat(widget.getPhotoFormat().timeFormat, Locale.getDefault())
                .format(new Date()));
        titleTv.setVisibility(View.GONE);

        // Index 0 uses the default typeface; any other index loads the Utils.getFonts() entry with
        // that index.
        if(widget.getFontPosition() == 0) {
            clockTv.setTypeface(Typeface.DEFAULT);
        } else {
            clockTv.setTypeface(ResourcesCompat.getFont(
                    container.getContext(), Utils.getFonts()[widget.getFontPosition()]));
        }
        clockTv.setTextColor(widget.getTintColor());
        cvBackground.setCardBackgroundColor(widget.getBackGroundColor());
        cvBorder.setCardBackgroundColor(widget.getBorderColor());
        containerLayout.setBackgroundResource(0);

        // A real photo is centre-cropped to fill the frame; the placeholder drawable is centred at
        // its own size.
        if (widget.getPhotoUri() != null) {
            bgImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(container.getContext()).load(widget.getPhotoUri()).into(bgImg);
        } else {
            bgImg.setScaleType(ImageView.ScaleType.CENTER);
            Glide.with(container.getContext()).load(R.drawable.ic_photo).into(bgImg);
        }
    }

    /**
     * idWidget is the PendingIntent request code, giving each widget instance its own click
     * intent.
     */
    public static void bind(RemoteViews remoteViews, SmallPhotoWidget widget, int idWidget) {

        // fontPosition must be in 0..13 to index getIdClock().
        remoteViews.setTextColor(getIdClock()[widget.getFontPosition()], widget.getTintColor());

        if (widget.getPhotoUri() != null) {
            try {
                // photoUri is read as a file path. Any exception from decode, rotation or cropping
                // is printed and the photo step is skipped, and the clock and click setup below
                // still run.
                Bitmap photo = BitmapFactory.decodeFile(widget.getPhotoUri());
                photo = ExifUtil.rotateBitmap(widget.getPhotoUri(), photo);
                // Crops to App.get().smallSize and recycles the decoded bitmap, unless it is
                // already exactly that size.
                remoteViews.setImageViewBitmap(R.id.img_photo, resizeAndCropCenter(widget.getBorderColor(), photo, App.get().smallSize, true));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        remoteViews.setInt(getIdClock()[widget.getFontPosition()], "setVisibility", View.VISIBLE);
        remoteViews.setTextViewText(getIdClock()[widget.getFontPosition()], new SimpleDateFormat(widget
                .getPhotoFormat().timeFormat, Locale.getDefault()).format(new Date()));

        Intent openAppIntent = new Intent(App.get(), MainActivity.class);
        openAppIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        openAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The widget's long id travels as the "widgetId" extra, so MainActivity can tell which
        // widget was tapped.
        openAppIntent.putExtra("widgetId", widget.getId());

        remoteViews.setOnClickPendingIntent(R.id.frame, PendingIntent.getActivity(
                App.get(), idWidget, openAppIntent, PendingIntent.FLAG_CANCEL_CURRENT));
    }

    /**
     * Scales the bitmap so its shorter side equals size, then centres it and crops the overflow.
     * Example: 400×300 to size 150 gives scale 0.5 and a 200×150 result, so left is -25 and 25 px
     * are cut from each side. A bitmap already size×size is returned as it is, without rounded
     * corners or border.
     */
    public static Bitmap resizeAndCropCenter(int borderColor, Bitmap bitmap, int size, boolean recycle) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w == size && h == size) return bitmap;
        // scale the image so that the shorter side equals our target size
        float scale = ((float) size) / Math.min(w, h);
        // Keeps the source bitmap's config, falling back to ARGB_8888 through getConfig.
        Bitmap scaledBitmap = Bitmap.createBitmap(size, size, getConfig(bitmap));
        // compute the coordinates of the scaled bitmap so that it will be cropped equally on both sides
        int scaledWidth = Math.round(bitmap.getWidth() * scale);
        int scaledHeight = Math.round(bitmap.getHeight() * scale);
        float left = (size - scaledWidth) / 2.0F;
        float top = (size - scaledHeight) / 2.0F;
        Canvas canvas = new Canvas(scaledBitmap);
        canvas.translate(left, top);
        canvas.scale(scale, scale);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        if (recycle) bitmap.recycle();
        // The square is finished with 15 dp corners and a 6 dp border in borderColor.
        return getRoundedCornerBitmap(scaledBitmap, borderColor, 15, 6, App.get());
    }

    /**
     * Draws srcBitmap clipped to a rounded rectangle, then strokes a border of the given colour
     * along the same rounded outline.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap srcBitmap, int bordercolor, int cornerDips, int borderDips, Context context) {
        Bitmap output = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // Converts dp to pixels with the display density, truncating. At density 2.0, 6 dp becomes
        // 12 px and 15 dp becomes 30 px.
        int borderSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderDips, context.getResources()
                .getDisplayMetrics());
        int cornerSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cornerDips, context.getResources()
                .getDisplayMetrics());

        //draw rectangles
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        // Starts fully transparent, then paints an opaque white rounded rectangle that serves as
        // the mask.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, cornerSizePx, cornerSizePx, paint);

        //draw bitmap
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(srcBitmap, rect, rect, paint);

        //draw border
        paint.setColor(bordercolor);
        // The Paint still has SRC_IN, so the stroke replaces pixels inside the rounded shape with
        // the border colour rather than blending over them. The stroke is centred on the bitmap's
        // edge, so its outer half falls outside the bitmap and is lost.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderSizePx);
        canvas.drawRoundRect(rectF, cornerSizePx, cornerSizePx, paint);

        return output;
    }

    /**
     * Bitmap.getConfig can return null, so ARGB_8888 is used in that case.
     */
    private static Bitmap.Config getConfig(Bitmap bitmap) {
        Bitmap.Config c = bitmap.getConfig();
        if (c == null) c = Bitmap.Config.ARGB_8888;
        return c;
    }

    /**
     * A new array is built on each call; position i is the clock view for font index i, 0..13.
     */
    private static int[] getIdClock() {
        return new int[] {
                R.id.tv_clock_0,
                R.id.tv_clock_1,
                R.id.tv_clock_2,
                R.id.tv_clock_3,
                R.id.tv_clock_4,
                R.id.tv_clock_5,
                R.id.tv_clock_6,
                R.id.tv_clock_7,
                R.id.tv_clock_8,
                R.id.tv_clock_9,
                R.id.tv_clock_10,
                R.id.tv_clock_11,
                R.id.tv_clock_12,
                R.id.tv_clock_13,
        };
    }
}
