/*
 * Subclass that supplies the shared singleton. On its first call, getInstance_ creates it with the
 * application context, sets the app field, and runs init(), so the REST client exists before the
 * instance is returned. Later calls return the same instance and ignore the context they are
 * given.
 */
package com.application.xeropan.net;

import android.content.Context;

import com.application.xeropan.android.XeropanApplication_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SampleTestWebServerService_
    extends SampleTestWebServerService
{

    private Context context_;
    private Object rootFragment_;
    private static SampleTestWebServerService_ instance_;

    private SampleTestWebServerService_(Context context) {
        context_ = context;
    }

    private SampleTestWebServerService_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static SampleTestWebServerService_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view-change notifier is cleared while the bean is built and then
            // restored, leaving the caller's notifier as it was.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new SampleTestWebServerService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // app must be assigned before init(), because init reads the log level from it.
        app = XeropanApplication_.getInstance();
        init();
    }

}
