/*
 * Shared stateless touch listener: XWebView.isActionMove makes move events count as consumed,
 * while every other action passes on to the view.
 */
package com.application.xeropan.core;

import android.view.MotionEvent;
import android.view.View;

public final class WebViewTouchListener implements View.OnTouchListener {
	private WebViewTouchListener() {
		super();
	}

    public static final WebViewTouchListener INSTANCE = new WebViewTouchListener();

    @Override
    public final boolean onTouch(View view, MotionEvent motion) {
        return XWebView.isActionMove(view, motion);
    }
}
