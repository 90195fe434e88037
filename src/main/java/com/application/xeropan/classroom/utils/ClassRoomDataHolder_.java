/*
 * Singleton subclass of ClassRoomDataHolder, created on first request and bound to the application
 * context; its data lives in the parent's static fields, so all instances see the same state.
 */
package com.application.xeropan.classroom.utils;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClassRoomDataHolder_
    extends ClassRoomDataHolder
{

    private static ClassRoomDataHolder_ instance;
    private Context context;
    private Object rootFragment;

    private ClassRoomDataHolder_(Context context) {
        this.context = context;
    }

    private ClassRoomDataHolder_(Context context, Object rootFragment) {
        this.context = context;
        this.rootFragment = rootFragment;
    }

    public static ClassRoomDataHolder_ getInstance_(Context context) {
        if (instance == null) {
            // The current view-change notifier is detached during construction and init_, then put
            // back, so building the holder leaves the caller's notifier as it was.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new ClassRoomDataHolder_(context.getApplicationContext());
            instance.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private void init_() {
    }

}
