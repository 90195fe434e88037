/*
 * Provides the one app-wide ResourceManager, built on the first request and given the application
 * object before it is returned.
 */
package com.application.xeropan.core;

import android.content.Context;

import com.application.xeropan.android.XeropanApplication_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ResourceManager_ extends ResourceManager {

    private Context context_;

    private Object rootFragment_;

    private static ResourceManager_ instance_;

    private ResourceManager_(Context context) {
        context_ = context;
    }

    private ResourceManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    /**
     * Lazy singleton built on the application context; later calls return the first instance
     * whatever context they pass.
     */
    public static ResourceManager_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current notifier is set aside while the instance is built and put back
            // afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ResourceManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // Only app is filled; no init step runs after it.
        app = XeropanApplication_.getInstance();
    }

}
