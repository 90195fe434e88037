/*
 * Custom view that draws two stroked circles in the largest square that fits inside the padding: a
 * full background ring and, on top of it, a round-capped progress arc. setProgress clamps the
 * value, refreshes the optional percent text and asks for a redraw. onDraw recomputes the stroke
 * width and bounds from the current size on every pass.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Circular progress arc from the top, clockwise, over a full circle drawn in the light color. The
 * progress runs from 0 to 100; a text view given to it shows the percent.
 */
public class SeekArc extends View {

    private static final int MAX_PROGRESS = 100;
    /**
     * Stroke width as a fraction of the square's side, so a 200 px square gets a 16 px stroke.
     */
    private static final float ARC_WIDTH_RATIO = 0.08f;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int progress;
    private TextView textView;

    public SeekArc(Context context) {
        super(context);
        init();
    }

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeekArc(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.GRAY);
    }

    /**
     * Values outside 0 to 100 are clamped.
     */
    public void setProgress(int progress) {
        // Example: -5 becomes 0 and 150 becomes 100.
        this.progress = Math.max(0, Math.min(MAX_PROGRESS, progress));
        updateText();
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgressColor(int color, int lightColor) {
        progressPaint.setColor(color);
        arcPaint.setColor(lightColor);
        invalidate();
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
        // The text is set right away, so a text view attached later still shows the current
        // percent.
        updateText();
    }

    private void updateText() {
        if (textView != null) {
            textView.setText(progress + "%");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Side of the largest square inside the padding: a 300 by 200 view with no padding gives
        // 200.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        // Zero or negative space, as before layout, draws nothing.
        if (size <= 0) {
            return;
        }
        float strokeWidth = size * ARC_WIDTH_RATIO;
        arcPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeWidth(strokeWidth);
        // Centers the square and moves in by half the stroke, because a stroke is drawn centered
        // on its path and would otherwise be clipped. Example: a 300 by 200 view with size 200 and
        // stroke 16 gives left 58, top 8, right 242 and bottom 192.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f + strokeWidth / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f + strokeWidth / 2f;
        arcRect.set(left, top, left + size - strokeWidth, top + size - strokeWidth);
        canvas.drawArc(arcRect, 0, 360, false, arcPaint);
        // At 0 only the background ring is drawn.
        if (progress > 0) {
            // -90 starts the arc at twelve o'clock, since 0 degrees points to three o'clock;
            // progress 25 sweeps 90 degrees, ending at three o'clock.
            canvas.drawArc(arcRect, -90, 360f * progress / MAX_PROGRESS, false, progressPaint);
        }
    }
}
