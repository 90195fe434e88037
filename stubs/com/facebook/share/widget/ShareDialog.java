// Stand-in for com.facebook.share.widget.ShareDialog (Facebook Android SDK 12). As without the
// Facebook app, only links can be shared (through the web dialog), and photos cannot. Nothing is
// posted: a shown dialog answers the registered callback as cancelled.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return ShareLinkContent.class.isAssignableFrom(contentType);
    }

    /**
     * The callback manager is ignored; the SDK registers the callback with it, and the share
     * result arrives through onActivityResult.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareContent content) {
        final FacebookCallback<Sharer.Result> shareCallback = callback;
        if (shareCallback != null) {
            new Handler(Looper.getMainLooper()).post(shareCallback::onCancel);
        }
    }
}
