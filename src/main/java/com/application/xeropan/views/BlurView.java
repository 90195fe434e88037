/*
 * Draws the bitmap it is given at the view's top-left corner, unscaled, with an anti-aliased,
 * dithered and filtered paint. setImage swaps the bitmap and asks for a redraw, and clear recycles
 * the bitmap and drops it.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class BlurView extends View {
    private Bitmap image;
    private Paint bitmapPaint;

    public BlurView(Context context) {
        this(context, null);
        postConstruct();
    }

    public BlurView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        postConstruct();
    }

    public BlurView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        postConstruct();
    }

    private void postConstruct() {
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    public void clear() {
        // Recycles the bitmap, so the caller must not use it afterwards; no invalidate is
        // requested, so the screen changes only on the next redraw.
        if (image != null) {
            image.recycle();
            image = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image != null) {
            canvas.drawBitmap(image, 0.0f, 0.0f, bitmapPaint);
        }
    }

    public void setImage(Bitmap imageBitmap) {
        // The previous bitmap is replaced without being recycled.
        this.image = imageBitmap;
        invalidate();
    }
}
