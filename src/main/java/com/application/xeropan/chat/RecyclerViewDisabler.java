/*
 * Because onInterceptTouchEvent always returns true, the RecyclerView sends every touch to
 * onTouchEvent, which ignores it, so items and scrolling get no touches while this listener is
 * attached.
 */
package com.application.xeropan.chat;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewDisabler implements RecyclerView.OnItemTouchListener {
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return true;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
