/*
 * Singleton holder generated for UserActionManager. getInstance_ lazily builds one instance and
 * injects its app and web service fields before returning it.
 */
package com.application.xeropan.utils;

import android.content.Context;

import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.net.WebServerService_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserActionManager_
    extends UserActionManager
{

    private static UserActionManager_ instance_;
    private Context context_;
    private Object rootFragment_;

    private UserActionManager_(Context context) {
        context_ = context;
    }

    private UserActionManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static UserActionManager_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view-change notifier is set to null while the bean is built and restored
            // afterwards, so construction does not register with a caller's pending notifier.
            OnViewChangedNotifier onViewChangedNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            // Stores the application context, so the singleton never keeps an Activity that a
            // caller passed in.
            instance_ = new UserActionManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        }
        return instance_;
    }

    private void init_() {
        app = XeropanApplication_.getInstance();
        webServerService = WebServerService_.getInstance_(context_);
    }

}
