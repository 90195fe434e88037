/*
 * Full-size overlay that paints a mask colour over its parent and punches transparent holes where
 * the target shape and any extra shapes lie. It is put together through Builder, which sets the
 * shapes, colour and click listener and then adds the overlay to a container. Drawing goes through
 * an offscreen bitmap sized at measure time, and the erasing paint clears pixels of that bitmap,
 * leaving transparent holes. Every touch is consumed, and a finger lifted inside the target shape
 * notifies the listener once.
 */
package com.application.xeropan.utils.tutorial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.application.xeropan.R;

import java.util.ArrayList;
import java.util.List;

public class MaskedTutorialView extends FrameLayout {

    /**
     * Builder creates the view at once, so each setter configures that one instance and show
     * returns it already attached.
     */
    public static class Builder {
        private ViewGroup container;
        private MaskedTutorialView maskedTutorialView;

        public Builder(Context context, ViewGroup container) {
            this.container = container;
            maskedTutorialView = new MaskedTutorialView(context);
        }

        public Builder setExtraShapesToClear(List<Shape> shapes) {
            maskedTutorialView.setExtraShapesToClear(shapes);
            return this;
        }

        public Builder setMaskColor(int color) {
            maskedTutorialView.setMaskColor(color);
            return this;
        }

        public Builder setTargetClickListener(TargetClickListener listener) {
            maskedTutorialView.setTargetClickListener(listener);
            return this;
        }

        public Builder setTargetShape(Shape shape) {
            maskedTutorialView.setTargetShape(shape);
            return this;
        }

        public Builder setTargetView(Target target) {
            maskedTutorialView.setTargetView(target);
            return this;
        }

        /**
         * Call setTargetShape before show, because onDraw and onTouchEvent use the target shape
         * without a null check.
         */
        public MaskedTutorialView show() {
            maskedTutorialView.show(container);
            return maskedTutorialView;
        }
    }

    public interface TargetClickListener {
        void onTargetAreaClicked();
    }

    private Bitmap bitmap;
    private Canvas canvas;
    private Paint eraser;
    private List<Shape> extraShapesToClear;
    private int maskColor;
    private TargetClickListener targetClickListener;
    private Shape targetShape;

    private Target targetView;

    private int width;
    private int height;

    // Ensures the target click is reported only once
    private boolean isClickedPerformed;

    public MaskedTutorialView(Context context) {
        super(context);
        init(context);
    }

    public MaskedTutorialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MaskedTutorialView(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public MaskedTutorialView(Context context, AttributeSet attrs,
                              int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // FrameLayout skips onDraw by default, so drawing has to be turned on for the mask to
        // paint.
        setWillNotDraw(false);
        eraser = new Paint();
        eraser.setColor(0xFFFFFFFF);
        // CLEAR mode makes every pixel the eraser covers fully transparent, whatever the paint
        // colour.
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraser.setFlags(Paint.ANTI_ALIAS_FLAG);
        extraShapesToClear = new ArrayList<>();
        // Default mask colour, replaced when the builder calls setMaskColor.
        maskColor = getResources().getColor(R.color.tutorial_black_mask);
    }

    private void setExtraShapesToClear(List<Shape> shapes) {
        // Adds to the existing list, so repeated calls accumulate shapes. A null list throws.
        extraShapesToClear.addAll(shapes);
    }

    private void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
    }

    private void setTargetClickListener(TargetClickListener targetClickListener) {
        this.targetClickListener = targetClickListener;
    }

    private void setTargetShape(Shape shape) {
        this.targetShape = shape;
    }

    private void setTargetView(Target target) {
        targetView = target;
    }

    private void show(ViewGroup parent) {
        // The values -1, -1 mean match-parent in both directions, so the mask covers the whole
        // container. With a null parent the view is never attached.
        LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        if (parent != null) {
            parent.addView(this, layoutParams);
        }
    }

    public void dismiss() {
        this.setVisibility(View.GONE);
        // Dropping the listener stops any later touch from reporting a click after dismissal.
        this.targetClickListener = null;
        if (getParent() != null && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The check reads the canvas parameter, which hides the field of the same name. The bitmap
        // is created at the size stored by onMeasure and is not rebuilt when that size changes
        // later. A zero width or height makes createBitmap throw.
        if (bitmap == null || canvas == null) {
            if (bitmap != null) {
                // The old bitmap's pixels are freed before a new bitmap replaces it.
                bitmap.recycle();
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            this.canvas = new Canvas(this.bitmap);
        }
        // Each frame first wipes the bitmap, then fills it with the mask colour, then erases the
        // target and each extra shape in turn.
        this.canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        this.canvas.drawColor(maskColor);
        targetShape.draw(this.canvas, eraser, 0);
        for (Shape shape : extraShapesToClear) {
            shape.draw(this.canvas, eraser, 0);
        }
        if (canvas != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Stored so onDraw can size its bitmap.
        this.width = getMeasuredWidth();
        this.height = getMeasuredHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // The hit test uses the event's coordinates, which are relative to this view, while shapes
        // are built from window coordinates. The two agree only when the overlay's origin is at
        // the window origin.
        boolean result = targetShape.isTouchOnFocus(x, y);
        if (event.getAction() == MotionEvent.ACTION_UP && result) {
            if (targetClickListener != null && !isClickedPerformed) {
                isClickedPerformed = true;
                targetClickListener.onTargetAreaClicked();
            }
        }
        // Returning true consumes every touch, so the views under the mask, including the
        // spotlighted one, receive none.
        return true;
    }
}
