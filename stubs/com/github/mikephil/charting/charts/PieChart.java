/*
 * Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting.charts), which Maven Central does
 * not serve. Only the members the app calls: it draws the data set's slices clockwise from the top in
 * the set's colours, inside the data set's selection shift, with a hole of holeRadius percent of the
 * radius when that is enabled, and the values (as percentages with setUsePercentValues) unless the data
 * turns them off; animateY sweeps the slices in. Description and legend are only switched on or off:
 * the stand-in draws neither, nor entry labels (the entries carry none), and it selects no values on
 * touch.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;
import java.util.Locale;

public class PieChart extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circleBox = new RectF();
    private final Description description = new Description();
    private final Legend legend = new Legend();

    private PieData data;
    private boolean usePercentValues;
    private boolean drawHole = true;
    private float holeRadiusPercent = 50f;
    private boolean drawEntryLabels = true;
    private float extraLeft, extraTop, extraRight, extraBottom;
    private float phaseY = 1f;
    private boolean touchEnabled = true;
    private OnChartValueSelectedListener selectionListener;

    public PieChart(Context context) {
        super(context);
        init();
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        valuePaint.setColor(Color.WHITE);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextSize(13 * getResources().getDisplayMetrics().density);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        float density = getResources().getDisplayMetrics().density;
        extraLeft = left * density;
        extraTop = top * density;
        extraRight = right * density;
        extraBottom = bottom * density;
    }

    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch never rotates the pie here; the library's pie turns with a drag unless rotation is
        // disabled.
        return touchEnabled && super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSet() == null) {
            return;
        }
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float sum = set.getYValueSum();
        if (entries.isEmpty() || sum <= 0f) {
            return;
        }
        float left = getPaddingLeft() + extraLeft;
        float top = getPaddingTop() + extraTop;
        float right = getWidth() - getPaddingRight() - extraRight;
        float bottom = getHeight() - getPaddingBottom() - extraBottom;
        float radius = Math.min(right - left, bottom - top) / 2f
                - set.getSelectionShift() * getResources().getDisplayMetrics().density;
        if (radius <= 0f) {
            return;
        }
        float centerX = (left + right) / 2f;
        float centerY = (top + bottom) / 2f;
        circleBox.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        float holeRadius = drawHole ? radius * holeRadiusPercent / 100f : 0f;

        float angle = 270f;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = Math.abs(entries.get(i).getValue()) / sum * 360f * phaseY;
            paint.setColor(set.getColor(i));
            canvas.drawArc(circleBox, angle, sweep, true, paint);
            angle += sweep;
        }
        // Only the opaque white hole is drawn; the library also draws a translucent ring out to 55
        // percent of the radius around it by default.
        if (drawHole) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(centerX, centerY, holeRadius, paint);
        }
        if (data.isDrawValuesEnabled()) {
            // Without a hole this puts the values at half the radius, where the library uses 0.64
            // of the radius; with a hole both use this midpoint between hole and rim.
            float valueRadius = (radius + holeRadius) / 2f;
            angle = 270f;
            for (PieEntry entry : entries) {
                float sweep = Math.abs(entry.getValue()) / sum * 360f * phaseY;
                double middle = Math.toRadians(angle + sweep / 2f);
                String text = usePercentValues
                        ? String.format(Locale.getDefault(), "%.1f %%", Math.abs(entry.getValue()) / sum * 100f)
                        : String.format(Locale.getDefault(), "%.1f", entry.getValue());
                canvas.drawText(text, centerX + (float) (valueRadius * Math.cos(middle)),
                        centerY + (float) (valueRadius * Math.sin(middle)), valuePaint);
                angle += sweep;
            }
        }
    }
}
