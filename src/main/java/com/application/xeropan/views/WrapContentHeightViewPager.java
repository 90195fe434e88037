/*
 * A ViewPager whose height is taken from its first child, clamped by the parent's height spec, and
 * whose page-change speed can be scaled through a scroller swapped in by reflection.
 * setScrollDurationFactor has an effect only when that swap succeeded.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class WrapContentHeightViewPager extends ViewPager {
  private com.application.xeropan.views.ScrollerCustomDuration mScroller = null;

  public WrapContentHeightViewPager(Context context) {
    super(context);
    postInitViewPager();
  }

  public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    postInitViewPager();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The super call measures the width, which setMeasuredDimension reuses below.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    View child = getChildAt(0);
    if (child != null) {
      // The child is measured with the parent's own height spec.
      child.measure(widthMeasureSpec, heightMeasureSpec);
    }
    heightMeasureSpec = measureHeight(heightMeasureSpec, child);

    setMeasuredDimension(getMeasuredWidth(), heightMeasureSpec);
  }

  private int measureHeight(int measureSpec, View view) {
    // With no child the height starts at 0.
    int result = view == null ? 0 : view.getMeasuredHeight();
    int specMode = MeasureSpec.getMode(measureSpec);
    int specSize = MeasureSpec.getSize(measureSpec);

    // EXACTLY uses the spec size. AT_MOST caps the child's height, so a limit of 300 with a 450
    // child gives 300. UNSPECIFIED keeps the child's height.
    if (specMode == MeasureSpec.EXACTLY) {
      result = specSize;
    } else if (specMode == MeasureSpec.AT_MOST) {
      result = result > specSize ? specSize : result;
    }
    return result;
  }

  private void postInitViewPager() {
    try {
      // If the reflection throws, mScroller stays null and setScrollDurationFactor does nothing.
      Field scroller = ViewPager.class.getDeclaredField("mScroller");
      scroller.setAccessible(true);
      Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
      interpolator.setAccessible(true);

      mScroller = new com.application.xeropan.views.ScrollerCustomDuration(getContext(),
          (Interpolator) interpolator.get(null));
      scroller.set(this, mScroller);
    } catch (Exception e) {
    }
  }

  /**
   * Set the factor by which the duration will change
   */
  public void setScrollDurationFactor(double scrollFactor) {
    if (mScroller != null) {
      mScroller.setScrollDurationFactor(scrollFactor);
    }
  }
}
