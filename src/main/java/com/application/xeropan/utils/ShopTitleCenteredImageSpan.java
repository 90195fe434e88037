/*
 * Image span that centres its drawable vertically on the text's ascent-to-descent box, and sets
 * the line's font metrics to the image's height.
 */
package com.application.xeropan.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class ShopTitleCenteredImageSpan extends ImageSpan {

    public ShopTitleCenteredImageSpan(Drawable d) {
        super(d);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();

        // Top of the image: the baseline, plus the offset of the text box's centre, minus half the
        // image height. With y 100, ascent -40, descent 10 and height 30, this gives 100 + 10 - 25
        // - 15 = 70, so the image spans 70 to 100 and is centred on 85.
        int transY = y + paint.getFontMetricsInt().descent - (paint.getFontMetricsInt().descent - paint.getFontMetricsInt().ascent) / 2 - (b.getBounds().bottom - b.getBounds().top) / 2;

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            int fontHeight = fontMetrics.descent - fontMetrics.ascent;
            int drHeight = rect.bottom - rect.top;
            int centerY = fontMetrics.ascent + fontHeight / 2;

            // With the same numbers, centerY is -15, so ascent and top become -30 and bottom and
            // descent become 0.
            fm.ascent = centerY - drHeight / 2;
            fm.top = fm.ascent;
            fm.bottom = centerY + drHeight / 2;
            fm.descent = fm.bottom;
        }

        // The advance width is the bounds' right edge, which equals the image width only when the
        // left bound is 0.
        return rect.right;
    }

}
