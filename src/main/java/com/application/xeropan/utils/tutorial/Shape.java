/*
 * Base of the spotlight shapes. It holds the target and four paddings, and subclasses draw
 * themselves with a given paint, report their height and centre point, hit-test touches and
 * recompute their geometry.
 */
package com.application.xeropan.utils.tutorial;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

public abstract class Shape {
    protected int leftPadding;
    protected int rightPadding;
    protected int bottomPadding;
    protected int topPadding ;
    protected Target target;

    public Shape(Target target) {
        this(target, 0);
    }

    /**
     * The one value given is used for all four sides.
     */
    public Shape(Target target, int leftPadding) {
        this.target = target;
        this.leftPadding = leftPadding;
        this.topPadding = leftPadding;
        this.rightPadding = leftPadding;
        this.bottomPadding = leftPadding;
    }

    public Shape(Target target, int leftPadding, int topPadding, int rightPadding, int bottomPadding) {
        this.target = target;
        this.leftPadding = leftPadding;
        this.topPadding = topPadding;
        this.rightPadding = rightPadding;
        this.bottomPadding = bottomPadding;
    }

    /**
     * What the padding argument means is left to each subclass.
     */
    public abstract void draw(Canvas canvas, Paint eraser, int padding);

    public abstract int getHeight();

    public abstract Point getPoint();

    public abstract boolean isTouchOnFocus(double x, double y);

    public abstract void reCalculateAll();
}
