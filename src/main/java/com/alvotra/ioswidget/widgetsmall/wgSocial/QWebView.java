package com.alvotra.ioswidget.widgetsmall.wgSocial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The social screen's browser. Once it has its activity, files that a page downloads are handed
 * to another app through that activity.
 */
public class QWebView extends WebView {
    private Activity activity;

    public QWebView(Context context) {
        super(context);
    }

    public QWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
        setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
            try {
                this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
