/*
 * Stand-in for CrystalRangeSeekbar's CrystalSeekbar (com.crystal.crystalrangeseekbar.widgets), which
 * Maven Central does not serve. Only the members the app's subclass overrides: the setup getters,
 * asked once while constructing (the TypedArray they get holds no library attributes, so here they
 * give the library's defaults), and the thumb size. It draws the bar, the highlighted part up to the
 * thumb and the thumb, and moves the thumb between the minimum and maximum value on touch.
 */
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CrystalSeekbar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    private float minValue;
    private float maxValue;
    private float selectedValue;
    private int barColor;
    private int barHighlightColor;
    private int leftThumbColor;
    private int leftThumbColorPressed;
    private Drawable leftDrawable;
    private Drawable leftDrawablePressed;
    private boolean thumbPressed;

    public CrystalSeekbar(Context context) {
        this(context, null);
    }

    public CrystalSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CrystalSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[0], defStyleAttr, 0);
        try {
            minValue = getMinValue(a);
            maxValue = getMaxValue(a);
            selectedValue = Math.max(minValue, Math.min(maxValue, getMinStartValue(a)));
            barColor = getBarColor(a);
            barHighlightColor = getBarHighlightColor(a);
            leftThumbColor = getLeftThumbColor(a);
            leftThumbColorPressed = getLeftThumbColorPressed(a);
            leftDrawable = getLeftDrawable(a);
            leftDrawablePressed = getLeftDrawablePressed(a);
        } finally {
            a.recycle();
        }
    }

    protected float getMinValue(TypedArray a) {
        return 0f;
    }

    protected float getMaxValue(TypedArray a) {
        return 100f;
    }

    protected float getMinStartValue(TypedArray a) {
        return getMinValue(a);
    }

    protected int getBarColor(TypedArray a) {
        return Color.GRAY;
    }

    protected int getBarHighlightColor(TypedArray a) {
        return Color.BLACK;
    }

    protected int getLeftThumbColor(TypedArray a) {
        return Color.BLACK;
    }

    protected int getLeftThumbColorPressed(TypedArray a) {
        return Color.DKGRAY;
    }

    protected Drawable getLeftDrawable(TypedArray a) {
        return null;
    }

    protected Drawable getLeftDrawablePressed(TypedArray a) {
        return null;
    }

    public float getThumbWidth() {
        return leftDrawable != null ? leftDrawable.getIntrinsicWidth() : getThumbDiameter();
    }

    public float getThumbHeight() {
        return leftDrawable != null ? leftDrawable.getIntrinsicHeight() : getThumbDiameter();
    }

    private float getThumbDiameter() {
        return 20 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = Math.round(getThumbHeight()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float thumbWidth = getThumbWidth();
        float thumbHeight = getThumbHeight();
        float left = getPaddingLeft() + thumbWidth / 2;
        float right = getWidth() - getPaddingRight() - thumbWidth / 2;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float barHalfHeight = thumbHeight / 8;
        float thumbX = left + (right - left) * normalizedValue();

        paint.setColor(barColor);
        rect.set(left, centerY - barHalfHeight, right, centerY + barHalfHeight);
        canvas.drawRoundRect(rect, barHalfHeight, barHalfHeight, paint);
        paint.setColor(barHighlightColor);
        rect.set(left, centerY - barHalfHeight, thumbX, centerY + barHalfHeight);
        canvas.drawRoundRect(rect, barHalfHeight, barHalfHeight, paint);

        Drawable thumb = thumbPressed && leftDrawablePressed != null ? leftDrawablePressed : leftDrawable;
        if (thumb != null) {
            thumb.setBounds(Math.round(thumbX - thumbWidth / 2), Math.round(centerY - thumbHeight / 2),
                    Math.round(thumbX + thumbWidth / 2), Math.round(centerY + thumbHeight / 2));
            thumb.draw(canvas);
        } else {
            paint.setColor(thumbPressed ? leftThumbColorPressed : leftThumbColor);
            canvas.drawCircle(thumbX, centerY, Math.min(thumbWidth, thumbHeight) / 2, paint);
        }
    }

    private float normalizedValue() {
        return maxValue > minValue ? (selectedValue - minValue) / (maxValue - minValue) : 0f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                thumbPressed = true;
                float left = getPaddingLeft() + getThumbWidth() / 2;
                float right = getWidth() - getPaddingRight() - getThumbWidth() / 2;
                float fraction = right > left ? (event.getX() - left) / (right - left) : 0f;
                selectedValue = minValue + (maxValue - minValue) * Math.max(0f, Math.min(1f, fraction));
                getParent().requestDisallowInterceptTouchEvent(true);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                thumbPressed = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
