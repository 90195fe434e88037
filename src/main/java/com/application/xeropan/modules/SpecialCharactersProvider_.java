/*
 * Keeps one SpecialCharactersProvider for the whole app; getInstance_ creates it on the first call
 * from the application context, and init_ has nothing to inject.
 */
package com.application.xeropan.modules;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SpecialCharactersProvider_
    extends SpecialCharactersProvider
{

    private Context context;
    private Object rootFragment;
    private static SpecialCharactersProvider_ instance_;

    private SpecialCharactersProvider_(Context context) {
        this.context = context;
    }

    private SpecialCharactersProvider_(Context context, Object rootFragment) {
        this.context = context;
        this.rootFragment = rootFragment;
    }

    /**
     * Later calls return the first instance whatever context they pass; during the first build the
     * view-change notifier is swapped out and put back afterwards.
     */
    public static SpecialCharactersProvider_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new SpecialCharactersProvider_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
