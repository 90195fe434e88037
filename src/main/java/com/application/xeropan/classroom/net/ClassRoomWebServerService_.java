/*
 * Provides the one app-wide ClassRoomWebServerService. Its app and device manager fields are
 * filled by hand, then its init builds the REST service.
 */
package com.application.xeropan.classroom.net;

import android.content.Context;

import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.modules.DeviceManager_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClassRoomWebServerService_
    extends ClassRoomWebServerService
{

    private Context context_;
    private Object rootFragment_;
    private static ClassRoomWebServerService_ instance_;

    private ClassRoomWebServerService_(Context context) {
        context_ = context;
    }

    private ClassRoomWebServerService_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    /**
     * Lazy singleton holding only the application context; later calls return the first instance
     * whatever context they pass.
     */
    public static ClassRoomWebServerService_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current notifier is set aside while the instance is built and restored
            // afterwards, whatever it was.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ClassRoomWebServerService_(context.getApplicationContext());
            // Runs only once, on the first call, so init and its service setup happen once per
            // process.
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    /**
     * Both dependencies are assigned before init runs, because init builds the service with the
     * app's log level.
     */
    private void init_() {
        app = XeropanApplication_.getInstance();
        // Gets the stored application context, not the caller's context.
        deviceManager = DeviceManager_.getInstance_(context_);
        init();
    }

}
