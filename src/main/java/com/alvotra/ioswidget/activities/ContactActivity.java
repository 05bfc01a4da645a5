/*
 * Shows one contact widget's person and offers a call or a text. The long extra "widgetId" selects
 * the widget's JSON in AppWidgets, which Gson turns into a SmallContactWidget; without a widget
 * the activity finishes. The call button asks for CALL_PHONE through PermissionUtil and dials only
 * once it is granted, with the system's result passed back through onRequestPermissionsResult.
 * Both actions start another app and then finish this screen.
 */
package com.alvotra.ioswidget.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.kayvannj.permission_utils.Func;
import com.github.kayvannj.permission_utils.PermissionUtil;
import com.google.gson.Gson;
import com.alvotra.ioswidget.App;
import com.alvotra.ioswidget.R;
import com.alvotra.ioswidget.ads.MyAds;
import com.alvotra.ioswidget.helpers.AppWidgets;
import com.alvotra.ioswidget.widgetsmall.wgContact.ContactWidgetUtils;
import com.alvotra.ioswidget.widgetsmall.wgContact.SmallContactWidget;

public class ContactActivity extends AppCompatActivity {
    private SmallContactWidget smallContactWidget;
    private PermissionUtil.PermissionRequestObject mRequestObject;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception ignored) {
        }
        setContentView(R.layout.activity_contact);
        // -1 marks a missing extra. In that case, or when the lookup yields null (Gson returns
        // null for a null string), smallContactWidget stays null and the screen closes at once.
        long widgetId = getIntent().getLongExtra("widgetId", -1);
        if (widgetId != -1) {
            // The store is keyed by the id as a decimal string, so 1003 becomes "1003".
            String json = AppWidgets.get().getSmallWidgetFromId("" + widgetId);
            smallContactWidget = new Gson().fromJson(json, SmallContactWidget.class);
        }
        if(smallContactWidget == null){
            finish();
            return;
        }
        findViewById(R.id.img_exit).setOnClickListener(view -> finish());

        // The photo comes from the contact itself when isPhotoBitmap is true, and otherwise from
        // the saved image URI. Any failure only logs a stack trace, leaving the avatar view as the
        // layout sets it.
        try {
            Bitmap bitmap ;
            if( smallContactWidget.isPhotoBitmap()){
                bitmap = ContactWidgetUtils.getContactBitmap(this, smallContactWidget.getContactId() + "");
            }else{
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(smallContactWidget.getPhotoPath()));
            }

            ImageView imageView = findViewById(R.id.img_avatar);
            // Memory and disk caching are off, so each opening shows the freshly loaded bitmap,
            // cropped to a circle.
            Glide.with(this).applyDefaultRequestOptions(new RequestOptions().skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)).load(bitmap).circleCrop().into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView tvName = findViewById(R.id.tv_name);
        TextView tvPhone = findViewById(R.id.tv_phone);
        tvName.setText(smallContactWidget.getContactName());
        tvPhone.setText(smallContactWidget.getNumber());


        findViewById(R.id.bt_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request object is kept so onRequestPermissionsResult can hand it the result
                // for code 15. No denial handler is registered, so a refusal leaves the screen
                // open.
                mRequestObject =
                        PermissionUtil.with(ContactActivity.this).request(Manifest.permission.CALL_PHONE).onAllGranted(
                            new Func() {
                                @Override
                                protected void call() {

                                    // ACTION_CALL places the call at once with no dialer step,
                                    // which is why CALL_PHONE is requested first.
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + smallContactWidget.getNumber()));
                                    startActivity(intent);
                                    finish();
                                }
                            }
                    ).ask(15);

            }
        });

        findViewById(R.id.bt_sms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // smsto: with ACTION_SENDTO opens a messaging app addressed to the number, and no
                // permission is needed.
                Uri uri = Uri.parse("smsto:" + smallContactWidget.getNumber());
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                startActivity(intent);
                finish();
            }
        });

        MyAds.initBigBannerIds(this);
        App.get().sendTracker(this.getClass().getSimpleName());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This is null until the call button has been tapped, since only that tap creates the
        // request object.
        if (mRequestObject != null) {
            mRequestObject.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
