/*
 * Supplies a single GsonProvider instance, created on first request with the application context.
 * The Gson it exposes is static, so the instance holds no state of its own.
 */
package com.application.xeropan.utils;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GsonProvider_
        extends GsonProvider {

    private Context appContext;
    private Object rootFragment;
    private static GsonProvider_ instance;

    private GsonProvider_(Context context) {
        appContext = context;
    }

    private GsonProvider_(Context context, Object rootFragment) {
        appContext = context;
        this.rootFragment = rootFragment;
    }

    /**
     * The first call creates the instance, and later calls return it whatever context they pass.
     * The view-change notifier is cleared around construction.
     */
    public static GsonProvider_ getInstance_(Context context) {
        if (instance == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new GsonProvider_(context.getApplicationContext());
            instance.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    /**
     * There are no injected fields, so there is nothing to set.
     */
    private void init_() {
    }

}
