/*
 * Singleton subclass of ClassRoomErrorHandler, created on the first getInstance_ call and holding
 * the application context; since the handling methods are static, the instance mainly serves
 * injection.
 */
package com.application.xeropan.classroom.utils;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClassRoomErrorHandler_
    extends ClassRoomErrorHandler
{

    private static ClassRoomErrorHandler_ instance;
    private Context context;
    private Object rootFragment;

    private ClassRoomErrorHandler_(Context context) {
        this.context = context;
    }

    private ClassRoomErrorHandler_(Context context, Object rootFragment) {
        this.context = context;
        this.rootFragment = rootFragment;
    }

    public static ClassRoomErrorHandler_ getInstance_(Context context) {
        if (instance == null) {
            // The view-change notifier is replaced with null for the duration of construction and
            // init_, then the previous notifier is restored, leaving the caller's notifier
            // unchanged.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new ClassRoomErrorHandler_(context.getApplicationContext());
            instance.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private void init_() {
    }

}
