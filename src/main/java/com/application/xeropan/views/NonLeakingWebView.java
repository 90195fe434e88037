/*
 * A WebView that is always constructed on the application context. The context passed in is used
 * only to install a link-handling client when it is an Activity. That client keeps the activity in
 * a WeakReference and hands each navigation to the system as an ACTION_VIEW intent, so the page
 * itself never navigates inside the view.
 */
package com.application.xeropan.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;

/**
 * WebView built on the application context, so a screen that is closed is not kept alive by the
 * WebView. Its client holds the activity only weakly and opens links outside the app.
 */
public class NonLeakingWebView extends WebView {

    public NonLeakingWebView(Context context) {
        super(context.getApplicationContext());
        setDefaultWebViewClient(context);
    }

    public NonLeakingWebView(Context context, AttributeSet attrs) {
        super(context.getApplicationContext(), attrs);
        setDefaultWebViewClient(context);
    }

    public NonLeakingWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context.getApplicationContext(), attrs, defStyle);
        setDefaultWebViewClient(context);
    }

    private void setDefaultWebViewClient(Context context) {
        // A context that is not an activity gets no client from this class.
        if (context instanceof Activity) {
            setWebViewClient(new MyWebViewClient((Activity) context));
        }
    }

    /**
     * Opens every link the page navigates to in another app, through the activity if it still
     * exists.
     */
    public static class MyWebViewClient extends WebViewClient {

        protected WeakReference<Activity> activityRef;

        public MyWebViewClient(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // A null reference means the activity is gone, and the link is then dropped
                // without opening anything.
                Activity activity = activityRef.get();
                if (activity != null) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            } catch (RuntimeException ignored) {
                // No app takes the link; it is dropped.
            }
            // Returning true stops the WebView from loading the URL itself, even when nothing was
            // opened.
            return true;
        }
    }
}
