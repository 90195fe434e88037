/*
 * Flow layout. onMeasure first finds one line height shared by all rows, then counts the lines by
 * running the wrap rule on the measured widths. onLayout places the children by the same rule and
 * records where a next child would start. lineHeight and lineCount come from onMeasure and are
 * read by onLayout and by callers, so they hold only after a measure pass. Only MarginLayoutParams
 * are accepted, so every child's margins count in both passes.
 */
package com.application.xeropan.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and wraps to a new line when the next child does not fit
 * the width. Every line is as tall as the tallest child, margins included.
 */
public class PredicateLayout extends ViewGroup {

    /**
     * Height of every row, margins included; set in onMeasure.
     */
    private int lineHeight;
    /**
     * Lines counted by the last onMeasure; read by isOneLine, which is also true for a layout with
     * no visible children.
     */
    private int lineCount;
    private int nextXPos;
    private int nextYPos;

    public PredicateLayout(Context context) {
        super(context);
    }

    public PredicateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PredicateLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getLineHeight() {
        return lineHeight;
    }

    /**
     * Where a child added after the last one would start, as of the last layout.
     */
    public int getNextXPos() {
        return nextXPos;
    }

    public int getNextYPos() {
        return nextYPos;
    }

    /**
     * True while the children fit on a single line, as of the last measure.
     */
    public boolean isOneLine() {
        return lineCount <= 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Content width. Children are measured at most this wide, so a child wider than a row is
        // limited to the row.
        final int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        final int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
        // An unspecified height lets each child take its natural height.
        final int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        int maxLineHeight = 0;
        // The first pass only finds the shared line height; gone children take no space in either
        // pass.
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
                maxLineHeight = Math.max(maxLineHeight, child.getMeasuredHeight() + verticalMargins(child));
            }
        }
        lineHeight = maxLineHeight;

        int xpos = 0;
        int lines = 0;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                final int childWidth = child.getMeasuredWidth() + horizontalMargins(child);
                if (lines == 0 || xpos + childWidth > width) {
                    xpos = 0;
                    lines++;
                }
                xpos += childWidth;
            }
        }
        lineCount = lines;

        // Example: 2 lines of height 50 with 8 px top and bottom padding give 116. An EXACTLY spec
        // replaces this value and an AT_MOST spec caps it.
        int height = lines * lineHeight + getPaddingTop() + getPaddingBottom();
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        // The width always takes the full spec size, even when the children need less.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The same limit as onMeasure's width, shifted by the left padding because xpos starts
        // there.
        final int width = r - l - getPaddingRight();
        int xpos = getPaddingLeft();
        int ypos = getPaddingTop();
        boolean firstInLine = true;

        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                final int childWidth = child.getMeasuredWidth();
                final int childHeight = child.getMeasuredHeight();
                int leftMargin = 0;
                int topMargin = 0;
                if (child.getLayoutParams() instanceof MarginLayoutParams) {
                    leftMargin = ((MarginLayoutParams) child.getLayoutParams()).leftMargin;
                    topMargin = ((MarginLayoutParams) child.getLayoutParams()).topMargin;
                }
                // Mirrors onMeasure's wrap test, so the rows placed here match lineCount. The
                // first child of a row is never wrapped, even when it is too wide.
                if (!firstInLine && xpos + childWidth + horizontalMargins(child) > width) {
                    xpos = getPaddingLeft();
                    // Rows move down by the shared lineHeight, so a shorter child sits at the top
                    // of its row, offset by its top margin.
                    ypos += lineHeight;
                }
                // Margins shift the child inside its slot; the right margin only pushes the next
                // child along.
                child.layout(xpos + leftMargin, ypos + topMargin, xpos + leftMargin + childWidth, ypos + topMargin + childHeight);
                xpos += childWidth + horizontalMargins(child);
                firstInLine = false;
            }
        }
        // Position just right of the last child, with ypos at the top of its row, so a caller can
        // align something after it.
        nextXPos = xpos;
        nextYPos = ypos;
    }

    private static int horizontalMargins(View child) {
        if (child.getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            return params.leftMargin + params.rightMargin;
        }
        return 0;
    }

    private static int verticalMargins(View child) {
        if (child.getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            return params.topMargin + params.bottomMargin;
        }
        return 0;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Other params are turned into margin params by generateLayoutParams(LayoutParams), which
        // keeps their width and height.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Margins are copied when present; plain params start with zero margins.
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }
}
