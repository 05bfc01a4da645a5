/*
 * Loads a social app's web page in a web view, with a back button, a reload button and a title
 * taken from the app. SocialWebActivity.start stores the app in a static field before launching,
 * and onCreate reads it back, so start must run first. File uploads from the page go through the
 * web chrome client, which keeps the page's callback in uploadMessage until onActivityResult
 * answers it with the picked files. Back presses walk the page history before leaving the screen.
 */
package com.alvotra.ioswidget.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alvotra.ioswidget.App;
import com.alvotra.ioswidget.R;
import com.alvotra.ioswidget.widgetsmall.wgSocial.MyAppSocial;
import com.alvotra.ioswidget.widgetsmall.wgSocial.PermissionRequest;
import com.alvotra.ioswidget.widgetsmall.wgSocial.QWebView;

public class SocialWebActivity extends AppCompatActivity {

    /**
     * Request code that ties the file chooser launch to its result in onActivityResult.
     */
    public static final int KEY_SELECT_FILE = 1200;
    /**
     * Shared between start and onCreate; the Intent carries no extra naming the app, so this field
     * is the only way the app reaches the new instance.
     */
    private static MyAppSocial social;
    private QWebView qWebView;
    /**
     * Pending callback from the page's file input; each one is answered once, either with the
     * chosen files or with null.
     */
    private ValueCallback<Uri[]> uploadMessage;

    private View reload;

    public static void start(Context context, MyAppSocial social) {
        // Set before startActivity so the new instance finds it in onCreate; with CLEAR_TOP, an
        // instance already in the task and everything above it are replaced.
        SocialWebActivity.social = social;
        context.startActivity(
                new Intent(context, SocialWebActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an app from start there is no URL or title to show, so the screen closes at
        // once.
        if (social == null) {
            finish();
            return;
        }
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {}
        setContentView(R.layout.activity_social_web);
        findViewById(R.id.bt_back).setOnClickListener(view -> finish());
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(social.getName());
        qWebView = findViewById(R.id.web_view);
        reload = findViewById(R.id.bt_reload);
        reload.setOnClickListener(view -> qWebView.reload());
        initWebView();
        // The agent is set before loadUrl so that the first request already carries it; URLs
        // caught by the word list get an iPhone Safari agent, and all others get a desktop Chrome
        // agent.
        if (usesDesktopAgent(social.getUrl())) {
            qWebView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/60.0.3112.113 Safari/537.36");
        } else {
            qWebView.getSettings().setUserAgentString("Mozilla/5.0 (iPhone; CPU iPhone OS 10_3_1 like Mac OS X) AppleWebKit/603.1.30 (KHTML, like Gecko) Version/10.0 Mobile/14E304 Safari/602.1");
        }
        qWebView.loadUrl(social.getUrl());
        App.get().sendTracker(getClass().getSimpleName());
    }

    private boolean usesDesktopAgent(String url) {
        return !url.contains("badoo")
                && !url.contains("linkedin")
                && !url.contains("pinterest")
                && !url.contains("reddit")
                && !url.contains("renren")
                && !url.contains("baidu")
                && !url.contains("taringa")
                && !url.contains("mail");
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        qWebView.setActivity(this);
        qWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        qWebView.getSettings().setAllowFileAccess(true);
        qWebView.getSettings().setAllowContentAccess(true);
        qWebView.getSettings().setAppCacheEnabled(true);
        qWebView.getSettings().setLoadWithOverviewMode(true);
        qWebView.getSettings().setBuiltInZoomControls(true);
        qWebView.getSettings().setDisplayZoomControls(true);
        qWebView.getSettings().setSupportZoom(true);
        qWebView.getSettings().setJavaScriptEnabled(true);
        qWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        qWebView.getSettings().setDomStorageEnabled(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(qWebView, true);
        qWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The reload button fades out while a page loads and back in when it finishes;
                // only its alpha changes, so it can still be tapped.
                reload.setAlpha(0f);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                reload.setAlpha(1f);
            }
        });
        qWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                // When the storage check fails, false is returned and the new callback is not
                // kept, so the page gets no chooser.
                if (PermissionRequest.checkStore(SocialWebActivity.this, 12)) {
                    // An earlier request that is still waiting is first cancelled with null, so
                    // that callback is answered before the new one replaces it.
                    if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(null);
                        uploadMessage = null;
                    }
                    uploadMessage = filePathCallback;
                    Intent intent = fileChooserParams.createIntent();
                    try {
                        SocialWebActivity.this.startActivityForResult(intent, KEY_SELECT_FILE);
                    } catch (Exception e) {
                        uploadMessage = null;
                        Toast.makeText(App.get(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                        return false;
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == KEY_SELECT_FILE) {
            // A result that arrives with no pending callback, such as after a failed launch, is
            // ignored.
            if (null == this.uploadMessage) {
                return;
            }
            // parseResult turns the result into the picked URIs, or null when the user cancelled.
            // The callback is then cleared so the next chooser starts fresh.
            uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            uploadMessage = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page's own history; only when there is none does it leave
        // the screen with the custom exit animation.
        if (qWebView != null && qWebView.canGoBack()) {
            qWebView.goBack();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        }
    }

}
