/*
 * A ViewPager that advances one page every few seconds and wraps from the last page back to the
 * first. The loop comes from a CountDownTimer whose onFinish scrolls and then restarts the timer.
 * A touch listener stops the timer on press and restarts it on release or cancel. Page change
 * speed comes from a custom scroller swapped into the pager by reflection.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class AutoSwipeViewPager extends ViewPager {
	private static final int DEFAULT_AUTO_SWIPE_DURATION = 4000;
	private static final int COUNT_INTERVAL = 1000;

	private ScrollerCustomDuration scroller;
	private View.OnTouchListener onTouchListener;
	private int autoSwipeDuration;
	private CountDownTimer countDownTimer;

	public AutoSwipeViewPager(Context context) {
		super(context);
		init();
	}

	public AutoSwipeViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	protected void init() {
		// Replaces ViewPager's private scroller with ScrollerCustomDuration, using the pager's own
		// interpolator. Any failure is ignored, which leaves this.scroller null, and page changes
		// then keep the stock speed.
		try {
			Field scroller = ViewPager.class.getDeclaredField("mScroller");
			scroller.setAccessible(true);
			Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
			interpolator.setAccessible(true);

			this.scroller = new ScrollerCustomDuration(getContext(), (Interpolator) interpolator.get(null));
			scroller.set(this, this.scroller);
		} catch (Exception e) { }

		autoSwipeDuration = DEFAULT_AUTO_SWIPE_DURATION;
		countDownTimer = new CountDownTimer(autoSwipeDuration, COUNT_INTERVAL) {
			@Override
			public void onTick(long l) {}

			@Override
			public void onFinish() {
				scrollToNextPage();
				startAutoSwipe();
			}
		};

		onTouchListener = new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:
						stopAutoSwipe();
						break;
					case MotionEvent.ACTION_UP:
						startAutoSwipe();
						break;
					case MotionEvent.ACTION_CANCEL:
						startAutoSwipe();
						break;
					default:
						break;
				}

				// Returning false lets the pager still handle the swipe itself.
				return false;
			}
		};
		setOnTouchListener(onTouchListener);
	}

	public void clear() {
		stopAutoSwipe();
		setOnTouchListener(null);
		onTouchListener = null;
	}

	public void setAutoSwipeDuration(int autoSwipeDuration) {
		this.autoSwipeDuration = autoSwipeDuration;
	}

	public void startAutoSwipe() {
		if (countDownTimer != null) {
			countDownTimer.start();
		}
	}

	public void stopAutoSwipe() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	private void scrollToNextPage() {
		if (getAdapter() != null) {
			int currentItem = getCurrentItem();
			boolean isLastPage = (currentItem + 1) == getAdapter().getCount();

			if (scroller != null) {
				// Wrapping back to page 0 crosses every page, so it gets factor 4 instead of 2.
				// With 5 pages and page 4 current, the pager jumps to 0.
				scroller.setScrollDurationFactor(isLastPage ? 4 : 2);
			}
			setCurrentItem(isLastPage ? 0 : (currentItem + 1));
		}
	}
}
