/*
 * Holds the one process-wide GoogleApiManager. It is created on first request with the application
 * context, and then its after-injection setup runs.
 */
package com.application.xeropan.utils;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GoogleApiManager_
        extends GoogleApiManager {

    private Context appContext;
    private Object rootFragment;
    private static GoogleApiManager_ instance;

    private GoogleApiManager_(Context context) {
        appContext = context;
    }

    private GoogleApiManager_(Context context, Object rootFragment) {
        appContext = context;
        this.rootFragment = rootFragment;
    }

    /**
     * Only the first call creates the instance, and later calls return it whatever context they
     * pass. The view-change notifier is cleared during construction and restored afterwards.
     */
    public static GoogleApiManager_ getInstance_(Context context) {
        if (instance == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new GoogleApiManager_(context.getApplicationContext());
            instance.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    /**
     * Assigns the injected context, then runs init(), which builds the shared sign-in options.
     */
    private void init_() {
        context = appContext;
        init();
    }

}
