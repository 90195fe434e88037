/*
 * Target backed by a view. It reads the view's window position on each call, so its results follow
 * the view's current layout. An optional vertical correction shifts the rectangle but not the
 * centre point.
 */
package com.application.xeropan.utils.tutorial;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

public class ViewTarget implements Target {
    private View view;

    private int correctionYValue;

    public ViewTarget(View view) {
        this.view = view;
    }

    public ViewTarget(View view, int correctionYValue) {
        this.view = view;
        this.correctionYValue = correctionYValue;
    }

    @Override
    public Point getPoint() {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Example: a 200 by 60 view at window position 100, 200 gives a centre of 200, 230.
        return new Point(location[0] + view.getWidth() / 2, location[1] + view.getHeight() / 2);
    }

    @Override
    public Rect getRect() {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // The correction is 0 when the one-argument constructor is used.
        return new Rect(location[0], location[1] + correctionYValue, location[0] + view.getWidth(), location[1] + view.getHeight() + correctionYValue);
    }

    @Override
    public View getView() {
        return this.view;
    }
}
