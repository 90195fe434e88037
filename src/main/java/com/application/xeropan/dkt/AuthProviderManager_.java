/*
 * Subclass that supplies the single AuthProviderManager and injects its SessionManager. Both
 * constructors are private, so getInstance_ is the only way to obtain it.
 */
package com.application.xeropan.dkt;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AuthProviderManager_
    extends AuthProviderManager
{

    private Context context_;
    private Object rootFragment_;

    private AuthProviderManager_(Context context) {
        context_ = context;
    }

    private AuthProviderManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    /**
     * Creates the instance on first use with the application context, so a passed-in Activity is
     * not held. The view-change notifier is cleared while init_ runs and restored afterwards.
     */
    public static AuthProviderManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new AuthProviderManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private static AuthProviderManager_ instance_;

    /**
     * Looks up the SessionManager singleton with the same stored context.
     */
    private void init_() {
        sessionManager = SessionManager_.getInstance_(context_);
    }

}
