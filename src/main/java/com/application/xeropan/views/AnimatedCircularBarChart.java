/*
 * Draws a square ring chart with a dark gray passive share and a blue active share of one total,
 * and animates both from a single call. setProgressWithAnimation turns two counts into percentages
 * and drives the counter setters through ObjectAnimator, which finds them by property name. Each
 * setter stores a 0–100 value, and onDraw turns those values into arc sweeps that start at twelve
 * o'clock. onMeasure must run before the first draw, because it sizes the shared RectF that every
 * arc uses.
 */
package com.application.xeropan.views;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Keep;

import com.application.xeropan.R;
import com.application.xeropan.utils.UiUtils;

public class AnimatedCircularBarChart extends View {

    private static final int ANIM_DURATION = 1000;
    private static final int MAX_PROGRESS = 100;
    /**
     * Ring thickness as a fraction of the width UiUtils reports; a width of 1080 gives about 29.9
     * px.
     */
    private static final float STROKE_SCALE = 0.0277f;
    /**
     * The white gap arc starts 2 degrees before the active arc and sweeps 4 degrees more, so it
     * sticks out 2 degrees at each end. Its stroke is 5 px wider, so it also covers the passive
     * ring's edges.
     */
    private static final float START_ANGLE_DIFFERENCE_FOR_GAP = 2f;
    private static final float PLUS_ANGLE_FOR_GAP = START_ANGLE_DIFFERENCE_FOR_GAP * 2;
    private static final float PLUS_STROKE_FOR_GAP = 5f;
    /**
     * Canvas angles grow clockwise from three o'clock, so -90 puts the start of every arc at
     * twelve o'clock.
     */
    private static final int START_ANGLE = -90;

    private Paint backgroundPaint;
    private Paint passiveExpressionsChart;
    private Paint activeExpressionsChart;
    private Paint gap;
    private RectF rectF;
    private float strokeWidth;

    private float activeExpressionsCounter = 0;
    private float passiveExpressionsCounter = 0;

    public AnimatedCircularBarChart(Context context) {
        super(context);

        init(context);
    }

    public AnimatedCircularBarChart(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        init(context);
    }

    public AnimatedCircularBarChart(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

        init(context);
    }

    public AnimatedCircularBarChart(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);

        init(context);
    }

    /**
     * Returns the count as a percentage of the total, so 1 of 4 gives 25. A zero total gives a
     * float NaN or infinity rather than an exception.
     */
    private float calculateExpressionsPercentage(int allExpressions, int expressionsNumber) {
        return ((float) expressionsNumber / (float) allExpressions) * 100;
    }

    private float calculateStrokeWidth(Context context) {
        return UiUtils.getWidth(context) * STROKE_SCALE;
    }

    /**
     * Scales only the alpha channel and keeps RGB. Alpha 255 with factor 0.5 gives 128, and factor
     * 0 gives a fully transparent color.
     */
    public int adjustAlpha(int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        return Color.argb(alpha, red, green, blue);
    }

    protected void init(Context context) {
        strokeWidth = calculateStrokeWidth(context);
        rectF = new RectF();

        int darkGray = context.getResources().getColor(R.color.ux_expression_learner_tab_bar_dark_gray);
        int blue = context.getResources().getColor(R.color.ux_expression_learner_tab_bar_blue);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Factor 0 makes the background ring invisible, so nothing shows while both counters are
        // zero.
        backgroundPaint.setColor(adjustAlpha(darkGray, 0f));
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);

        passiveExpressionsChart = new Paint(Paint.ANTI_ALIAS_FLAG);
        passiveExpressionsChart.setColor(darkGray);
        passiveExpressionsChart.setStyle(Paint.Style.STROKE);
        passiveExpressionsChart.setStrokeWidth(strokeWidth);

        activeExpressionsChart = new Paint(Paint.ANTI_ALIAS_FLAG);
        activeExpressionsChart.setColor(blue);
        activeExpressionsChart.setStyle(Paint.Style.STROKE);
        activeExpressionsChart.setStrokeWidth(strokeWidth);

        gap = new Paint(Paint.ANTI_ALIAS_FLAG);
        gap.setColor(Color.WHITE);
        gap.setStyle(Paint.Style.STROKE);
        gap.setStrokeWidth(strokeWidth + PLUS_STROKE_FOR_GAP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawOval(rectF, backgroundPaint);

        float passiveSweepAngle = passiveExpressionsCounter * 360 / MAX_PROGRESS;
        float activeSweepAngle = activeExpressionsCounter * 360 / MAX_PROGRESS;
        // No gap is drawn when the active arc is empty, so a lone passive ring has no white notch
        // at the top.
        float gapSweepAngle = activeSweepAngle != 0 ? activeSweepAngle + PLUS_ANGLE_FOR_GAP : 0;

        // Order matters: the passive ring goes first, then the wider white gap over it, then the
        // active arc on top, so the blue arc sits framed in white against the gray.
        canvas.drawArc(rectF, START_ANGLE, passiveSweepAngle, false, passiveExpressionsChart);
        canvas.drawArc(rectF, START_ANGLE - START_ANGLE_DIFFERENCE_FOR_GAP, gapSweepAngle, false, gap);
        canvas.drawArc(rectF, START_ANGLE, activeSweepAngle, false, activeExpressionsChart);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);

        setMeasuredDimension(width, width);

        // Strokes are centered on the path, so this insets by half the stroke; without it the
        // outer half of the ring would be clipped at the view edges.
        rectF.set(strokeWidth / 2, strokeWidth / 2, width - strokeWidth / 2, width - strokeWidth / 2);
    }

    public void reset() {
        passiveExpressionsCounter = 0;
        activeExpressionsCounter = 0;

        invalidate();
    }

    @Keep
    public void setActiveExpressionsCounter(float activeExpressionsCounter) {
        this.activeExpressionsCounter = activeExpressionsCounter;

        invalidate();
    }

    @Keep
    public void setPassiveExpressionsCounterWithInvalidate(float passiveExpressionsCounter) {
        this.passiveExpressionsCounter = passiveExpressionsCounter;

        invalidate();
    }

    /**
     * Stores the value without redrawing. It is paired with the active counter in one animator,
     * and that setter already invalidates each frame.
     */
    @Keep
    public void setPassiveExpressionsCounterWithoutInvalidate(float passiveExpressionsCounter) {
        this.passiveExpressionsCounter = passiveExpressionsCounter;
    }

    /**
     * Picks which arcs animate from the two counts. With 3 passive and 1 active the total is 4, so
     * the passive ring fills to 100 while the active arc grows to 25, a blue quarter over a full
     * gray ring.
     */
    public void setProgressWithAnimation(int passiveExpressionsNumber, int activeExpressionsNumber) {
        int expressionsNumber = passiveExpressionsNumber + activeExpressionsNumber;

        ObjectAnimator animator;

        float passiveExpressionsPercentage = calculateExpressionsPercentage(expressionsNumber, passiveExpressionsNumber);
        float activeExpressionsPercentage = calculateExpressionsPercentage(expressionsNumber, activeExpressionsNumber);

        if (passiveExpressionsNumber == 0 && activeExpressionsNumber == 0) {
            animator = ObjectAnimator.ofFloat(this, "passiveExpressionsCounterWithInvalidate", MAX_PROGRESS);
        } else if (passiveExpressionsNumber == 0){
            animator = ObjectAnimator.ofFloat(this, "activeExpressionsCounter", MAX_PROGRESS);
        } else if (passiveExpressionsPercentage != 0 && activeExpressionsPercentage != 0){
            PropertyValuesHolder propertyValuesHolder1 =
                    PropertyValuesHolder.ofFloat("passiveExpressionsCounterWithoutInvalidate", MAX_PROGRESS);
            PropertyValuesHolder propertyValuesHolder2 =
                    PropertyValuesHolder.ofFloat("activeExpressionsCounter", activeExpressionsPercentage);

            animator = ObjectAnimator.ofPropertyValuesHolder(this, propertyValuesHolder1, propertyValuesHolder2);
        } else {
            animator = ObjectAnimator.ofFloat(this, "passiveExpressionsCounterWithInvalidate", MAX_PROGRESS);
        }

        animator.setDuration(ANIM_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }
}
