/*
 * Callback for a touch event that lands outside a given view.
 */
package com.application.xeropan.utils;

import android.view.MotionEvent;
import android.view.View;

public interface OnTouchOutsideViewListener {
    void onTouchOutside(View view, MotionEvent motionEvent);
}
