/*
 * Draws an image inside text at a fixed size, positioned from the font's ascent and descent rather
 * than resting on the baseline. getCachedDrawable keeps the drawable behind a weak reference,
 * loading it again if it was collected, and sets its bounds to width by height on every use.
 * getSize reports that width plus a right margin and copies the paint's font metrics, so the font,
 * not the image, sets the line height. bottomPadding and extraLineSpace move the image up when it
 * is drawn.
 */
package com.application.xeropan.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class CenteredImageSpan extends ImageSpan {
    protected int height;
    private int width, rightMargin;
    protected int extraLineSpace;

    private WeakReference<Drawable> drawableRef;

    private int bottomPadding = 0;

    /**
     * Square image: the width is set equal to the height.
     */
    public CenteredImageSpan (Context context, int drawableResource, int height) {
        super(context, drawableResource);
        this.height = height;
        this.width = height;
    }

    public CenteredImageSpan (Context context, int drawableResource, int height, int width, int rightMargin) {
        super(context, drawableResource);
        this.height = height;
        this.width = width;
        this.rightMargin = rightMargin;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable imageDrawable = getCachedDrawable();
        canvas.save();

        int drawableHeight = height;
        int fontAscent = paint.getFontMetricsInt().ascent;
        int fontDescent = paint.getFontMetricsInt().descent;

        // Example: bottom 50, height 30, ascent -16, descent 4 gives (30 - 4 - 16) / 2 = 5, so
        // transY = 50 - 30 + 5 = 25, minus extraLineSpace.
        int transY = bottom - imageDrawable.getBounds().bottom + (drawableHeight - fontDescent + fontAscent) / 2 - extraLineSpace;

        // A positive padding moves the image further up.
        transY -= bottomPadding;


        canvas.translate(x, transY);
        imageDrawable.draw(canvas);
        canvas.restore();
    }

    protected Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = drawableRef;
        Drawable d = null;

        if (wr != null)
            d = wr.get();
        if (d == null) {
            d = getDrawable();
            drawableRef = new WeakReference<Drawable>(d);
        }

        // Bounds are reset on every call because the cached drawable is shared between draw and
        // getSize.
        d.setBounds(0, 0, width, height);

        return d;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getCachedDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt metric = paint.getFontMetricsInt();
            fm.ascent = metric.ascent;
            fm.descent = metric.descent;

            fm.top = metric.top;
            fm.bottom = metric.bottom;
        }

        // Horizontal space taken in the line, for example 24 px wide plus an 8 px margin gives 32.
        return rect.right + rightMargin;
    }

    public void setBottomPadding(int padding) {
        this.bottomPadding = padding;
    }

    public void setExtraLineSpace(int space) {
        this.extraLineSpace = space;
    }
}
