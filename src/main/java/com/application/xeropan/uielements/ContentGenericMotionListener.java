/*
 * Stateless singleton that routes generic motion events to ContentContainer.ignoreMotion; its
 * boolean result tells Android whether the event was consumed.
 */
package com.application.xeropan.uielements;

import android.view.MotionEvent;
import android.view.View;

public final class ContentGenericMotionListener implements View.OnGenericMotionListener {

    public static final ContentGenericMotionListener INSTANCE = new ContentGenericMotionListener();

    private ContentGenericMotionListener() { }

    @Override
    public final boolean onGenericMotion(View v, MotionEvent event) {
        return ContentContainer.ignoreMotion(v, event);
    }
}
