/*
 * Image view that draws its bitmap stretched to the view's size and clipped to a shape with
 * rounded top corners and square bottom corners. onDraw copies the drawable's bitmap and passes it
 * to getRoundedCornerBitmap, then draws that result in place of the parent's drawing.
 * getRoundedCornerBitmap paints an opaque mask, squares off chosen quadrants, then draws the
 * source with SRC_IN so only masked pixels remain; scaleBitmap stretches the source to the exact
 * target size on each axis, ignoring aspect ratio.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundedCornerImageView extends AppCompatImageView {

    public RoundedCornerImageView(Context context) {
        super(context);
    }

    public RoundedCornerImageView(Context context,
                                  AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedCornerImageView(Context context,
                                  AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * pixels is the corner radius in dp; each square flag fills its quarter of the mask so that
     * corner stays square. w and h must be above zero, as Bitmap.createBitmap rejects zero sizes.
     */
    public static Bitmap getRoundedCornerBitmap(Context context,
                                                Bitmap input,
                                                int pixels,
                                                int w,
                                                int h,
                                                boolean squareBL,
                                                boolean squareBR,
                                                boolean squareTL,
                                                boolean squareTR) {
        Bitmap output = Bitmap
                .createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        float densityMultiplier =
                context.getResources().getDisplayMetrics().density;
        // Only the mask's alpha matters under SRC_IN, so this opaque colour never shows in the
        // output.
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, w, h);
        final RectF rectF = new RectF(rect);
        // Converts dp to pixels: 5 dp on a density of 2.0 gives a 10 px radius.
        float roundPx = pixels * densityMultiplier;

        //make sure that our rounded corner is scaled appropriately
        paint.setAntiAlias(true);
        // Clears the canvas to fully transparent, so pixels outside the mask stay empty after
        // SRC_IN.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        //draw rectangle
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        //draw bl corners if enabled
        if (squareBL) {
            // Fills the bottom-left quarter, covering that corner's rounding; with w=200 and h=100
            // this paints 0..100 across and 50..100 down.
            canvas
                    .drawRect(0, h / 2, w / 2, h, paint);

        }
        //draw br corners if enabled
        if (squareBR) {
            canvas
                    .drawRect(w / 2, h / 2, w, h, paint);

        }
        //draw tl corners if enabled
        if (squareTL) {
            canvas
                    .drawRect(0, 0, w / 2, h / 2, paint);
        }
        //draw tr corners if enabled
        if (squareTR) {
            canvas
                    .drawRect(w / 2, 0, w, h / 2, paint);
        }
        //only keep the bitmap where the shape was painted
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // The source is first stretched to w by h so it lines up with the mask pixel for pixel.
        canvas.drawBitmap(scaleBitmap(input, w, h), 0, 0, paint);

        return output;
    }

    /**
     * Example: a 100x50 source into 200x200 gives scales 2 and 4 around pivot (100,100); drawn at
     * (50,75), its left edge maps to (50-100)*2+100 = 0 and its bottom to (125-100)*4+100 = 200,
     * filling the output.
     */
    public static Bitmap scaleBitmap(Bitmap bm,
                                     int wantedWidth,
                                     int wantedHeight) {
        Bitmap output = Bitmap
                .createBitmap(wantedWidth, wantedHeight, Bitmap.Config.ARGB_8888);
        float scaleWidth = (float) wantedWidth / bm.getWidth();
        float scaleHeight = (float) wantedHeight / bm.getHeight();
        float pivotPointX = wantedWidth / 2.0f;
        float pivotPointY = wantedHeight / 2.0f;

        Matrix matrix = new Matrix();
        matrix.setScale(scaleWidth, scaleHeight, pivotPointX, pivotPointY);

        Canvas canvas = new Canvas(output);
        canvas.setMatrix(matrix);
        canvas.drawBitmap(
                bm,
                pivotPointX - (bm
                        .getWidth() / 2),
                pivotPointY - (bm
                        .getHeight() / 2),
                new Paint(Paint.FILTER_BITMAP_FLAG)
        );

        return output;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // Assumes a BitmapDrawable; any other drawable type makes this cast throw
        // ClassCastException.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        Bitmap bitmap = bitmapDrawable.getBitmap();
        if (bitmap == null) {
            return;
        }

        // A new ARGB_8888 copy and two more bitmaps are allocated on every draw.
        Bitmap mutableBitmap = bitmap
                .copy(Bitmap.Config.ARGB_8888, true);

        int viewWidth = getWidth();
        int viewHeight = getHeight();
        int radius = 5;

        // Bottom corners square, top corners rounded by 5 dp, sized to the view's current width
        // and height.
        Bitmap rounded = getRoundedCornerBitmap(getContext(), mutableBitmap, radius, viewWidth, viewHeight, true, true, false, false);
        canvas.drawBitmap(rounded, 0, 0, null);
    }

}
