/*
 * A FrameLayout with no behaviour of its own; its content comes only from the
 * view_google_play_logo layout named in @EViewGroup.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.application.xeropan.R;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.view_google_play_logo)
public class GooglePlayLogoView extends FrameLayout {

	public GooglePlayLogoView(Context context) {
		super(context);
	}

	public GooglePlayLogoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GooglePlayLogoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Passes a default style resource to FrameLayout; this constructor needs API level 21 or
	 * later.
	 */
	public GooglePlayLogoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

}
