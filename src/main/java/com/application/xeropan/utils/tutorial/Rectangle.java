/*
 * Builds one rectangle used for drawing, for height and for touch tests of a tutorial focus shape.
 * It copies the target's rect once and pushes each side out by the matching padding kept in Shape.
 * Nothing refreshes it on its own, so reCalculateAll must be called after the target moves.
 */
package com.application.xeropan.utils.tutorial;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

/**
 * Square-cornered rectangle around the target rect, grown outward by the padding on each side.
 */
public class Rectangle extends Shape {
    /**
     * Set by calculateAdjustedRect from every constructor, so it is never null once construction
     * ends.
     */
    RectF adjustedRect;

    public Rectangle(Target target) {
        this(target, 0);
    }

    public Rectangle(Target target, int padding) {
        super(target, padding);
        calculateAdjustedRect();
    }

    /**
     * The rect is captured once in window coordinates; if the target moves, call reCalculateAll.
     */
    private void calculateAdjustedRect() {
        RectF adjustedRect = new RectF();
        adjustedRect.set(target.getRect());
        // Example: a target rect of 100,200,300,260 with every padding at 10 gives 90,190,310,270.
        adjustedRect.left = adjustedRect.left - this.leftPadding;
        adjustedRect.top = adjustedRect.top - this.topPadding;
        adjustedRect.right = adjustedRect.right + this.rightPadding;
        adjustedRect.bottom = adjustedRect.bottom + this.bottomPadding;

        this.adjustedRect = adjustedRect;
    }

    @Override
    public void draw(Canvas canvas, Paint paint, int padding) {
        canvas.drawRect(adjustedRect, paint);
    }

    @Override
    public int getHeight() {
        // The cast truncates toward zero, so a height of 70.6 reports 70.
        return (int) adjustedRect.height();
    }

    @Override
    public Point getPoint() {
        return target.getPoint();
    }

    @Override
    public boolean isTouchOnFocus(double x, double y) {
        // Follows RectF.contains: a touch on the left or top edge counts, and one on the right or
        // bottom edge does not.
        return this.adjustedRect.contains((float) x, (float) y);
    }

    @Override
    public void reCalculateAll() {
        calculateAdjustedRect();
    }

}
