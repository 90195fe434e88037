/*
 * Rounded-rectangle shape built from a target's window rectangle, grown by its paddings and drawn
 * with one corner radius. The grown rectangle is computed once in the constructor. Drawing, height
 * and hit tests reuse it until reCalculateAll recomputes it from the target's current position.
 */
package com.application.xeropan.utils.tutorial;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

public class RoundedRect extends Shape {
    /**
     * Corner radius for the target-and-padding constructor, and so also for the target-only
     * constructor.
     */
    private static final int DEFAULT_RADIUS = 10;
    RectF adjustedRect;
    private int radius;

    public RoundedRect(Target target) {
        this(target, 0);
    }

    public RoundedRect(Target target, int padding) {
        super(target, padding);
        this.radius = DEFAULT_RADIUS;
        calculateAdjustedRect();
    }

    public RoundedRect(Target target, int padding, int radius) {
        super(target, padding);
        this.radius = radius;
        calculateAdjustedRect();
    }

    public RoundedRect(Target target, int leftPadding, int topPadding, int rightPadding, int bottomPadding, int radius) {
        super(target, leftPadding, topPadding, rightPadding, bottomPadding);
        this.radius = radius;
        calculateAdjustedRect();
    }

    /**
     * Example: a target at left 100, top 200, right 300, bottom 260, with paddings 7, 50, 7 and 7,
     * gives left 93, top 150, right 307, bottom 267.
     */
    private void calculateAdjustedRect() {
        RectF adjustedRect = new RectF();
        adjustedRect.set(target.getRect());
        adjustedRect.left = adjustedRect.left - this.leftPadding;
        adjustedRect.top = adjustedRect.top - this.topPadding;
        adjustedRect.right = adjustedRect.right + this.rightPadding;
        adjustedRect.bottom = adjustedRect.bottom + this.bottomPadding;

        this.adjustedRect = adjustedRect;
    }

    @Override
    public void draw(Canvas canvas, Paint paint, int padding) {
        // The padding argument is ignored; only the paddings stored at construction apply.
        canvas.drawRoundRect(adjustedRect, radius, radius, paint);
    }

    @Override
    public int getHeight() {
        return (int) adjustedRect.height();
    }

    @Override
    public Point getPoint() {
        // Centre of the target itself, which padding does not move.
        return target.getPoint();
    }

    @Override
    public boolean isTouchOnFocus(double x, double y) {
        return this.adjustedRect.contains((float) x, (float) y);
    }

    @Override
    public void reCalculateAll() {
        calculateAdjustedRect();
    }

}
