/*
 * A text view that only passes each standard constructor's arguments to AppCompatTextView, adding
 * no behavior.
 */
package com.application.xeropan.core;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's text view for layouts that name it; it behaves as a plain text view.
 */
public class XTextView extends AppCompatTextView {

    public XTextView(Context context) {
        super(context);
    }

    public XTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * defStyle is handed on unchanged as the default style attribute.
     */
    public XTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
