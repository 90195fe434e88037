/*
 * Stand-in for DotProgressBar (com.github.silvestrpredko.dotprogressbar), which Maven Central does not
 * serve. Only what the app uses: a row of dots in which one dot after the other grows and turns from the
 * start colour to the end colour. The stepping runs as a View Animation, so clearAnimation() stops it;
 * it starts again when the view is attached or the dot amount is set.
 */
package com.github.silvestrpredko.dotprogressbar;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public class DotProgressBar extends View {

    private static final float BOUNCE_SCALE = 1.5f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    private final Animation bounceAnimation = new Animation() {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            bounceFraction = interpolatedTime;
            invalidate();
        }
    };

    private int dotAmount = 5;
    private int startColor = Color.parseColor("#0091EA");
    private int endColor = Color.parseColor("#00B0FF");
    private int dotPosition;
    private float bounceFraction;

    public DotProgressBar(Context context) {
        super(context);
        init();
    }

    public DotProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DotProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        bounceAnimation.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        bounceAnimation.setInterpolator(new LinearInterpolator());
        bounceAnimation.setRepeatCount(Animation.INFINITE);
        bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (dotAmount > 0) {
                    dotPosition = (dotPosition + 1) % dotAmount;
                }
            }
        });
    }

    public void setDotAmount(int amount) {
        dotAmount = amount;
        dotPosition = 0;
        bounceFraction = 0f;
        requestLayout();
        invalidate();
        startBouncing();
    }

    public void setStartColor(int color) {
        startColor = color;
        invalidate();
    }

    public void setEndColor(int color) {
        endColor = color;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startBouncing();
    }

    @Override
    protected void onDetachedFromWindow() {
        clearAnimation();
        super.onDetachedFromWindow();
    }

    private void startBouncing() {
        if (dotAmount > 0 && isAttachedToWindow() && getAnimation() != bounceAnimation) {
            startAnimation(bounceAnimation);
        } else if (dotAmount <= 0) {
            clearAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float bounceRadius = 6 * getResources().getDisplayMetrics().density;
        int slot = Math.round(bounceRadius * 2 * BOUNCE_SCALE);
        int width = getPaddingLeft() + getPaddingRight() + Math.max(dotAmount, 0) * slot;
        int height = getPaddingTop() + getPaddingBottom() + Math.round(bounceRadius * 2);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dotAmount <= 0) {
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float slot = width / dotAmount;
        float bounceRadius = Math.min(slot / (2 * BOUNCE_SCALE), height / 2);
        float radius = bounceRadius / BOUNCE_SCALE;
        float centerY = getPaddingTop() + height / 2;
        int previous = (dotPosition + dotAmount - 1) % dotAmount;
        for (int i = 0; i < dotAmount; i++) {
            float fraction;
            if (i == dotPosition) {
                fraction = bounceFraction;
            } else if (i == previous && dotAmount > 1) {
                fraction = 1f - bounceFraction;
            } else {
                fraction = 0f;
            }
            paint.setColor((Integer) argbEvaluator.evaluate(fraction, startColor, endColor));
            float centerX = getPaddingLeft() + slot * i + slot / 2;
            canvas.drawCircle(centerX, centerY, radius + (bounceRadius - radius) * fraction, paint);
        }
    }
}
