/*
 * White overlay with a transparent circular hole in its centre, drawn over this layout's children.
 * dispatchDraw draws the children, then builds the overlay bitmap if there is none and draws it on
 * top; onLayout and reDraw drop the bitmap so the next draw rebuilds it with the current size and
 * radius.
 */
package com.application.xeropan.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.utils.UiUtils;

public class CircleOverlayView extends RelativeLayout {

	/**
	 * Default radius as a fraction of UiUtils.getWidth when no radius is set, e.g. 1080 px gives
	 * 1080 × 0.36 = 388.8 px.
	 */
	private static final float CIRCLE_RADIUS_SCALE = 0.360F;

	/**
	 * 0 until reDraw sets it, and 0 selects the default radius.
	 */
	private float circleRadius;
	private Bitmap bitmap;

	public CircleOverlayView(Context context) {
		super(context);
	}

	public CircleOverlayView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public CircleOverlayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@TargetApi(21)
	public CircleOverlayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * Needs a laid-out view, because Bitmap.createBitmap throws for a zero width or height.
	 * Drawing the circle with a transparent paint in SRC_OUT mode clears the pixels under it and
	 * leaves white everywhere else.
	 */
	protected void createWindowFrame() {

		bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas osCanvas = new Canvas(bitmap);
		RectF outerRectangle = new RectF(0, 0, getWidth(), getHeight());

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(getResources().getColor(R.color.white));
		osCanvas.drawRect(outerRectangle, paint);

		paint.setColor(Color.TRANSPARENT);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
		float x = getWidth() / 2;
		float y = getHeight() / 2;

		float radius = circleRadius == 0F ? UiUtils.getWidth(getContext()) * CIRCLE_RADIUS_SCALE : circleRadius;

		osCanvas.drawCircle(x, y, radius, paint);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		if (bitmap == null) {
			createWindowFrame();
		}
		canvas.drawBitmap(bitmap, 0, 0, null);
	}

	@Override
	public boolean isInEditMode() {
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Every layout pass drops the bitmap, so a size change rebuilds it at the new dimensions.
		bitmap = null;
	}

	/**
	 * Clears the bitmap, so the next draw rebuilds it with the new radius.
	 */
	public void reDraw(float imageWidth) {
		// The radius is half the given width, so a 300 px image gives a 150 px hole.
		circleRadius = imageWidth / 2F;
		bitmap = null;
		invalidate();
	}

}
