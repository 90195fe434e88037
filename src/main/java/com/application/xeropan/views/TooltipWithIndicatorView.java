/*
 * Simple tooltip that reuses R.layout.view_tooltip_simple and its upward hide animation, and makes
 * an indicator image and its mask visible after the views are bound.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.application.xeropan.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_tooltip_simple)
public class TooltipWithIndicatorView extends TooltipSimpleView {

    private static final String TAG = TooltipWithIndicatorView.class.getSimpleName() + "-->";
    /**
     * Image views looked up by id in that layout. They must exist there, because init calls them
     * without a null check.
     */
    @ViewById
    protected ImageView tooltipIndicator;

    @ViewById
    protected ImageView tooltipIndicatorMask;

    public TooltipWithIndicatorView(Context context) {
        super(context);
    }

    public TooltipWithIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TooltipWithIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TooltipWithIndicatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    @AfterViews
    protected void init() {
        tooltipIndicatorMask.setVisibility(View.VISIBLE);
        tooltipIndicator.setVisibility(View.VISIBLE);
    }
}
