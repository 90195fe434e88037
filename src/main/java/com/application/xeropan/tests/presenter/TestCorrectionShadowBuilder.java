package com.application.xeropan.tests.presenter;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

/**
 * Drag shadow that draws the dragged view at full size, with the touch point at its center.
 */
public class TestCorrectionShadowBuilder extends View.DragShadowBuilder {

    /**
     * Static, so the most recently constructed builder's view is what every instance draws.
     */
    private static View view;
    private int width;
    private int height;

    //Constructor on which we pass the View to be draged
    public TestCorrectionShadowBuilder(View v) {
        super(v);
        view = v;
    }

    //Method called by the callback and System to render the shodow view on the screen
    @Override
    public void onDrawShadow(Canvas canvas) {
        view.draw(canvas);
    }

    @Override
    public void onProvideShadowMetrics(Point size, Point touch) {
        width = getView().getWidth();
        height = getView().getHeight();
        size.set(width, height);
        // Integer halves; a 101 by 51 view gets its touch point at 50, 25.
        touch.set(width / 2, height / 2);
    }
}
