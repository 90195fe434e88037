/*
 * Runnable holding one View; running it calls TestType1.MyDragListener.removeFromParent on that
 * view, so the removal can be deferred.
 */
package com.application.xeropan.tests.fragments;

import android.view.View;

public final class DragListenerRunnable  implements Runnable {

    private final View view;

    public DragListenerRunnable(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        TestType1.MyDragListener.removeFromParent(this.view);
    }
}
