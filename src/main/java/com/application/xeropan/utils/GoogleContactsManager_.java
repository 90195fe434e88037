/*
 * Supplies the one process-wide GoogleContactsManager. It is created on first request with the
 * application context and wired to the WebServerService singleton before it is returned.
 */
package com.application.xeropan.utils;

import android.content.Context;

import com.application.xeropan.net.WebServerService_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GoogleContactsManager_
        extends GoogleContactsManager {

    private Context appContext;
    private Object rootFragment;
    private static GoogleContactsManager_ instance;

    private GoogleContactsManager_(Context context) {
        appContext = context;
    }

    private GoogleContactsManager_(Context context, Object rootFragment) {
        appContext = context;
        this.rootFragment = rootFragment;
    }

    /**
     * Only the first call creates the instance; later calls return it and ignore their context.
     * The view-change notifier is set to null during construction and restored afterwards.
     */
    public static GoogleContactsManager_ getInstance_(Context context) {
        if (instance == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new GoogleContactsManager_(context.getApplicationContext());
            instance.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    /**
     * Fills both injected fields from the same application context, including the web service
     * singleton.
     */
    private void init_() {
        webServerService = WebServerService_.getInstance_(appContext);
        context = appContext;
    }

}
