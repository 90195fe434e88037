/*
 * Abstract frame that holds an AutoSwipeViewPager and a scrolling page indicator, with subclasses
 * supplying the pages through initPages. bind may be called before AndroidAnnotations has injected
 * the views. In that case it only stores the FragmentManager, and initViewPager replays the bind
 * once the views exist.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.application.xeropan.adapters.AutoSwipeViewPagerAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

@EViewGroup
public abstract class AutoSwipeViewPagerWithIndicator<T extends Fragment> extends FrameLayout {
	@ViewById
	protected AutoSwipeViewPager viewPager;
	@ViewById
	protected ScrollingPagerIndicator indicator;

	protected AutoSwipeViewPagerAdapter<T> adapter;
	protected FragmentManager fragmentManager;

	public AutoSwipeViewPagerWithIndicator(Context context) {
		super(context);
	}

	public AutoSwipeViewPagerWithIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoSwipeViewPagerWithIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public AutoSwipeViewPagerWithIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@AfterViews
	protected void initViewPager() {
		if (fragmentManager != null) {
			bind(fragmentManager);
		}
	}

	public void bind(FragmentManager fragmentManager) {
		if (viewPager == null || indicator == null) {
			this.fragmentManager = fragmentManager;
			return;
		}

		// initPages must fill the new adapter before it is set, because the offscreen limit below
		// is taken from its page count. That limit keeps all pages attached while the pager loops.
		adapter = new AutoSwipeViewPagerAdapter<>(fragmentManager);
		initPages();

		viewPager.setAdapter(adapter);
		viewPager.setOffscreenPageLimit(adapter.getCount());

		indicator.attachToPager(viewPager);
	}

	public void dispose() {
		try {
			if (viewPager != null) {
				// Stops the timer and removes the touch listener, so touches no longer restart
				// swiping.
				viewPager.clear();
				fragmentManager = null;
			}

			// Index errors thrown while tearing down the adapter are swallowed. The adapter is
			// dropped, so a later bind creates a new one.
			if (adapter != null) {
				adapter.dispose();
				adapter.notifyDataSetChanged();
				adapter = null;
			}
		} catch (IndexOutOfBoundsException e) {
		}
	}

	public void setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer transformer) {
		if (viewPager != null) {
			viewPager.setPageTransformer(reverseDrawingOrder, transformer);
		}
	}

	protected abstract void initPages();

	public void startAutoSwipe() {
		if (viewPager != null) {
			viewPager.startAutoSwipe();
		}
	}

	public void stopAutoSwipe() {
		if (viewPager != null) {
			viewPager.stopAutoSwipe();
		}
	}
}
