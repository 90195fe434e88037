/*
 * Extends Number30TutorialView so that it inflates view_tutorial_number_30 into itself, binds the
 * parent's views including the arrow and its container, and queues all five UI actions on the main
 * thread. Each constructor registers the instance with its own OnViewChangedNotifier. The first
 * onFinishInflate inflates and notifies, which calls onViewChanged to fill the fields and route
 * root taps to dismiss. Because the arrow methods are overridden here too, calls to them from
 * inside the parent's showImages and hideImages are queued again and run on a later pass rather
 * than inline.
 */
package com.application.xeropan.views.tutorial;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.application.xeropan.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Number30TutorialView_ extends Number30TutorialView implements HasViews, OnViewChangedListener {

	/**
	 * Ensures inflation and field binding happen once, however many times onFinishInflate is
	 * called by the framework or a build method.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public Number30TutorialView_(Context context) {
		super(context);
		init_();
	}

	public Number30TutorialView_(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public Number30TutorialView_(Context context,
			AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init_();
	}

	public Number30TutorialView_(Builder builder) {
		super(builder);
		init_();
	}

	/**
	 * Each build variant calls onFinishInflate itself, since a view constructed in code would
	 * otherwise not inflate its layout or bind its fields.
	 */
	public static Number30TutorialView build(Context context) {
		Number30TutorialView_ instance_ = new Number30TutorialView_(context);
		instance_.onFinishInflate();
		return instance_;
	}

	public static Number30TutorialView build(Context context, AttributeSet attrs) {
		Number30TutorialView_ instance_ = new Number30TutorialView_(context, attrs);
		instance_.onFinishInflate();
		return instance_;
	}

	public static Number30TutorialView build(Context context,
			AttributeSet attrs, int defStyleAttr) {
		Number30TutorialView_ instance_ = new Number30TutorialView_(context, attrs, defStyleAttr);
		instance_.onFinishInflate();
		return instance_;
	}

	public static Number30TutorialView build(Builder builder) {
		Number30TutorialView_ instance_ = new Number30TutorialView_(builder);
		instance_.onFinishInflate();
		return instance_;
	}

	private void init_() {
		// Swapping in this view's notifier around registration ties the listener to this instance;
		// restoring the previous notifier leaves an enclosing view that is still being built
		// untouched.
		OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier_);
	}

	public void hideArrowImages() {
		// The parent's hideArrowImages is posted with zero delay, so the arrow fade always starts
		// on the main thread, after this method returns.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				Number30TutorialView_.super.hideArrowImages();
			}
		}, 0);
	}

	public void hideImages() {
		// Queued like the other actions; once it runs, the parent's call to hideArrowImages
		// resolves to the override above and is queued again.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				Number30TutorialView_.super.hideImages();
			}
		}, 0);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// The cast is unchecked; a field whose declared type does not match the layout view fails
		// with ClassCastException when the result is assigned.
		return (T) findViewById(id);
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.view_tutorial_number_30, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		// The parent's onFinishInflate runs on every call, after the binding done on the first
		// one.
		super.onFinishInflate();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		drawerView = hasViews.internalFindViewById(R.id.drawerView);
		tutorialContainer = hasViews.internalFindViewById(R.id.tutorialContainer);
		doctor = hasViews.internalFindViewById(R.id.doctor);
		textContainer = hasViews.internalFindViewById(R.id.textContainer);
		text = hasViews.internalFindViewById(R.id.text);
		// arrowContainer and arrow must be bound before showArrowImages or hideArrowImages runs,
		// because both read their layout parameters, sizes and alpha.
		arrowContainer = hasViews.internalFindViewById(R.id.arrowContainer);
		arrow = hasViews.internalFindViewById(R.id.arrow);
		// root is only needed for the click handler; without that id in the layout, no listener is
		// set and taps do not dismiss.
		View view_root = hasViews.internalFindViewById(R.id.root);
		if (view_root!= null) {
			view_root.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					Number30TutorialView_.this.dismiss();
				}
			}
			);
		}
	}

	@SuppressLint("NewApi")
	public void removeTutorialView(final Activity activity) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				Number30TutorialView_.super.removeTutorialView(activity);
			}
		}, 0);
	}

	public void showArrowImages() {
		// Queues the parent's arrow placement and fade-in, so the measured sizes it reads are
		// taken when the task runs, not when it is requested.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				Number30TutorialView_.super.showArrowImages();
			}
		}, 0);
	}

	public void showImages() {
		// Once queued and run, the parent's showImages calls showArrowImages, which is queued
		// again through the override above, so the arrow set starts after the doctor and text set.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				Number30TutorialView_.super.showImages();
			}
		}, 0);
	}

}
