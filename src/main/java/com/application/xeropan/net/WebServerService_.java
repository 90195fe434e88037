/*
 * Subclass that supplies the shared WebServerService singleton. On first use, getInstance_ creates
 * it with the application context, fills the app and deviceManager fields, and runs init(). Every
 * later call returns that same instance, whatever context it is given.
 */
package com.application.xeropan.net;

import android.content.Context;

import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.modules.DeviceManager_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebServerService_
    extends WebServerService
{

    private Context context_;
    private Object rootFragment_;
    private static WebServerService_ instance_;

    private WebServerService_(Context context) {
        context_ = context;
    }

    private WebServerService_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static WebServerService_ getInstance_(Context context) {
        if (instance_ == null) {
            // The view-change notifier is cleared while the bean is built and restored afterwards,
            // leaving the caller's notifier unchanged.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new WebServerService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        app = XeropanApplication_.getInstance();
        // Both injected fields are assigned before init() runs.
        deviceManager = DeviceManager_.getInstance_(context_);
        init();
    }

}
