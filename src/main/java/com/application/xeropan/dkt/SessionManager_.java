/*
 * Supplies the SessionManager singleton and sets its app field from XeropanApplication_. Both
 * constructors are private, so getInstance_ is the only entry point.
 */
package com.application.xeropan.dkt;

import android.content.Context;

import com.application.xeropan.android.XeropanApplication_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SessionManager_
    extends SessionManager
{

    private Context context_;
    private Object rootFragment_;

    private SessionManager_(Context context) {
        context_ = context;
    }

    private SessionManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    /**
     * The first call creates the instance with the application context and stores it in a static
     * field. Later calls return that instance whatever context they pass.
     */
    public static SessionManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new SessionManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private static SessionManager_ instance_;

    private void init_() {
        app = XeropanApplication_.getInstance();
    }

}
