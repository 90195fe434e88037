/*
 * An ImageSpan that draws its drawable as a square, height pixels on each side, and centres it on
 * the text line. The line's font metrics stay the paint's own, so the image never makes the line
 * taller.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class CenteredImageSpan extends ImageSpan {

    private WeakReference<Drawable> mDrawableRef;
    private int height;

    public CenteredImageSpan(Context context, int resourceId, int height) {
        super(context, resourceId);
        this.height = height;
    }

    /**
     * Reuses the drawable while the weak reference still holds it, otherwise fetches a new one.
     * The bounds are reset to height by height on every call, so size and draw agree.
     */
    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = mDrawableRef;
        Drawable d = null;

        if (wr != null)
            d = wr.get();

        if (d == null) {
            d = getDrawable();
            mDrawableRef = new WeakReference<Drawable>(d);
        }

        d.setBounds(0, 0, height, height);

        return d;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint)
    {
        Drawable b = getCachedDrawable();
        canvas.save();

        // Example: height 40 with ascent -28 and descent 8 gives div 36, so the offset is bottom -
        // 40 + (40 - 36) / 2 = bottom - 38.
        int div = paint.getFontMetricsInt().descent-paint.getFontMetricsInt().ascent;

        canvas.translate(x, bottom-b.getBounds().bottom + ((height-div)/2));
        b.draw(canvas);
        canvas.restore();

    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getCachedDrawable();
        Rect rect = d.getBounds();
        // Copies the paint's own metrics, so the line keeps the text's height whatever the image
        // size.
        if (fm != null) {
            fm.ascent = paint.getFontMetricsInt().ascent;
            fm.descent = paint.getFontMetricsInt().descent;

            fm.top = paint.getFontMetricsInt().top;
            fm.bottom = paint.getFontMetricsInt().bottom;
        }
        // The width equals height, because the bounds are square.
        return rect.right;
    }
}
