/*
 * Value holder for four per-side sizes: the constructor sets all four once and the class only
 * reads them back, with no checks, so zero or negative sizes pass through unchanged.
 */
package com.application.xeropan.utils;

/**
 * Four sizes in pixels, one for each side, start and end in layout direction.
 */
public class SizeDimension {

    private int start;
    private int top;
    private int end;
    private int bottom;

    public SizeDimension(int start, int top, int end, int bottom) {
        this.start = start;
        this.top = top;
        this.end = end;
        this.bottom = bottom;
    }

    public int getStart() {
        return start;
    }

    public int getTop() {
        return top;
    }

    public int getEnd() {
        return end;
    }

    public int getBottom() {
        return bottom;
    }
}
