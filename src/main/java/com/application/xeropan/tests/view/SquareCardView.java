/*
 * CardView that keeps itself square by using the smaller of the two given dimensions for both
 * sides, in measurement and in size-change callbacks.
 */
package com.application.xeropan.tests.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

public class SquareCardView extends CardView {

    public SquareCardView(Context context) {
        super(context);
    }

    public SquareCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Compares the raw MeasureSpec ints, not the sizes taken out of them, and passes the
        // smaller spec for both dimensions.
        if (heightMeasureSpec < widthMeasureSpec) {
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Reports a square to the parent using the shorter side. For example, w=300 and h=200
        // become 200×200, while oldw and oldh are passed on unchanged.
        if (h < w) {
            super.onSizeChanged(h, h, oldw, oldh);
        } else {
            super.onSizeChanged(w, w, oldw, oldh);
        }
    }
}
