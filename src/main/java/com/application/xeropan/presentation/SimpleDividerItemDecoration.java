/*
 * Unlike a decoration that reserves offsets, this one draws in onDrawOver and sets no item
 * offsets, so the line is painted on top of whatever lies just below each row's bottom margin.
 */
package com.application.xeropan.presentation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.R;

/**
 * Draws a divider line under every row, inset on both sides by the given padding.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;
    private int padding;

    /**
     * Default divider will be used
     */
    public SimpleDividerItemDecoration(Context context) {
        // A padding of 0 makes the line span the list's full padded width.
        this(context, 0);
    }

    public SimpleDividerItemDecoration(Context context, int padding) {
        // The drawable is resolved once here; every draw reuses it and only moves its bounds.
        mDivider = context.getResources().getDrawable(R.drawable.line);
        this.padding = padding;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Padding is in pixels. For a 1080 px list with no own padding and a padding of 32, the
        // line runs from 32 to 1048.
        int left = parent.getPaddingLeft() + padding;
        int right = parent.getWidth() - parent.getPaddingRight() - padding;

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The line sits directly under the bottom margin and is as tall as the drawable's
            // intrinsic height.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }
}
