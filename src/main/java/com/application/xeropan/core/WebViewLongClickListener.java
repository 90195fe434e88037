/*
 * Shared stateless long-click listener that always returns true, so each long click it receives
 * counts as consumed; XWebView installs its INSTANCE.
 */
package com.application.xeropan.core;

import android.view.View;

public final class WebViewLongClickListener implements View.OnLongClickListener {
	private WebViewLongClickListener() {
		super();
	}

    public static final WebViewLongClickListener INSTANCE = new WebViewLongClickListener();

    @Override
    public final boolean onLongClick(View view) {
		return true;
	}
}
