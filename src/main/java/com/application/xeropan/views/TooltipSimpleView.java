/*
 * Simple tooltip that hides through hideWithUpAnim: the container's height shrinks to 0 while it
 * fades, and listener.okButtonClicked is called as the fade starts.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;

import com.application.xeropan.R;
import com.application.xeropan.modules.tooltip.TooltipListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.view_tooltip_simple)
public class TooltipSimpleView extends TooltipBaseView {

    private static final String TAG = TooltipSimpleView.class.getSimpleName() + "-->";

    public TooltipSimpleView(Context context) {
        super(context);
    }

    public TooltipSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TooltipSimpleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TooltipSimpleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void hideTooltip(final ViewGroup tooltipContainer, final TooltipListener listener) {
        hideWithUpAnim(tooltipContainer, listener);
    }

    /**
     * Runs after the views are bound and only logs; TooltipWithIndicatorView replaces it.
     */
    @AfterViews
    protected void init() {
        Log.d(TAG, "init: ");

    }
}
