/*
 * A resizing text view for the language chooser that adds nothing to AutoResizeTextView: every
 * constructor and the attach callback pass straight to the parent.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;

public class LanguageChooserResizeText extends AutoResizeTextView {

    public LanguageChooserResizeText(Context context) {
        super(context);
    }

    public LanguageChooserResizeText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LanguageChooserResizeText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
}
