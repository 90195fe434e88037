/*
 * Common FrameLayout supertype for compare-table rows, adding nothing of its own, so the header
 * row and item rows can share one list and one container in CompareTableView.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CompareTableItemBaseView extends FrameLayout {

    public CompareTableItemBaseView(Context context) {
        super(context);
    }

    public CompareTableItemBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompareTableItemBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CompareTableItemBaseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
