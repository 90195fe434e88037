/*
 * Keeps one GrammarDataProvider for the whole app: getInstance_ creates it on the first call from
 * the application context and returns that same object on later calls, and init_ has nothing to
 * set up.
 */
package com.application.xeropan.modules;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GrammarDataProvider_
    extends GrammarDataProvider
{

    private static GrammarDataProvider_ instance_;
    private Context context;
    private Object rootFragment;

    private GrammarDataProvider_(Context context) {
        this.context = context;
    }

    private GrammarDataProvider_(Context context, Object rootFragment) {
        this.context = context;
        this.rootFragment = rootFragment;
    }

    /**
     * The first call builds the instance with the view-change notifier cleared and then puts the
     * caller's notifier back; later calls ignore the context they pass.
     */
    public static GrammarDataProvider_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new GrammarDataProvider_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
