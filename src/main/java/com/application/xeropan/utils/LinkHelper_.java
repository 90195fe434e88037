/*
 * Creates LinkHelper instances with their dependencies set by hand. getInstance_ builds a fresh
 * helper, then init_ fills the application and web-service fields that the base class declares for
 * injection. The OnViewChangedNotifier is cleared while the helper is built. The caller's notifier
 * is restored before the instance is returned.
 */
package com.application.xeropan.utils;

import android.content.Context;

import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.net.WebServerService_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LinkHelper_
        extends LinkHelper {

    private Context context_;
    private Object rootFragment_;

    private LinkHelper_(Context context) {
        super(context);
        context_ = context;
    }

    private LinkHelper_(Context context, Object rootFragment) {
        super(context);
        context_ = context;
        rootFragment_ = rootFragment;
    }

    /**
     * Not a singleton: every call makes a new helper bound to the caller's context, which must be
     * an Activity.
     */
    public static LinkHelper_ getInstance_(Context context) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
        LinkHelper_ instance_ = new LinkHelper_(context);
        instance_.init_();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        return instance_;
    }

    private void init_() {
        app = XeropanApplication_.getInstance();
        webServerService = WebServerService_.getInstance_(context_);
    }

}
