/*
 * Holds the single TestVolumeHelper for the process. The first getInstance_ call creates it with
 * the application context while the current view notifier is cleared. Every later call returns
 * that same object, whatever context is passed, and init_ has nothing to inject.
 */
package com.application.xeropan.tests;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TestVolumeHelper_
    extends TestVolumeHelper
{

    private Context context_;
    private Object rootFragment_;
    private static TestVolumeHelper_ instance_;

    private TestVolumeHelper_(Context context) {
        context_ = context;
    }

    private TestVolumeHelper_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static TestVolumeHelper_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new TestVolumeHelper_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
