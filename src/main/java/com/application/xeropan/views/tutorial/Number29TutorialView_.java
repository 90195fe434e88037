/*
 * Extends Number29TutorialView so that it inflates view_tutorial_number_29 into itself, assigns
 * every annotated field including root, and queues showImages, hideImages and removeTutorialView
 * on the UI thread. Construction registers the view with its private OnViewChangedNotifier. The
 * first onFinishInflate inflates the layout and notifies it, which runs onViewChanged to fill the
 * fields and make a root tap call dismiss. A build method creates the instance and calls
 * onFinishInflate itself, so a view made in code is complete when it is returned.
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

public final class Number29TutorialView_ extends Number29TutorialView implements HasViews, OnViewChangedListener {

	/**
	 * Set on the first onFinishInflate so later calls skip inflation and rebinding and only reach
	 * the parent's method.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public Number29TutorialView_(Context context) {
		super(context);
		init_();
	}

	public Number29TutorialView_(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public Number29TutorialView_(Context context,
			AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init_();
	}

	public Number29TutorialView_(Builder builder) {
		super(builder);
		init_();
	}

	/**
	 * Views created in code would otherwise never be inflated, so each build variant calls
	 * onFinishInflate before returning.
	 */
	public static Number29TutorialView build(Context context) {
		Number29TutorialView_ instance_ = new Number29TutorialView_(context);
		instance_.onFinishInflate();
		return instance_;
	}

	public static Number29TutorialView build(Context context, AttributeSet attrs) {
		Number29TutorialView_ instance_ = new Number29TutorialView_(context, attrs);
		instance_.onFinishInflate();
		return instance_;
	}

	public static Number29TutorialView build(Context context,
			AttributeSet attrs, int defStyleAttr) {
		Number29TutorialView_ instance_ = new Number29TutorialView_(context, attrs, defStyleAttr);
		instance_.onFinishInflate();
		return instance_;
	}

	public static Number29TutorialView build(Builder builder) {
		Number29TutorialView_ instance_ = new Number29TutorialView_(builder);
		instance_.onFinishInflate();
		return instance_;
	}

	private void init_() {
		// The previous current notifier is saved and put back, so registering this view changes
		// only its own notifier and leaves any outer view's notifier in place.
		OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier_);
	}

	public void hideImages() {
		// UiThreadExecutor posts the parent's method with zero delay, so it always runs on the
		// main thread and the caller does not wait for it.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				Number29TutorialView_.super.hideImages();
			}
		}, 0);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// The cast is unchecked; a type mismatch between the layout view and the receiving field
		// surfaces as ClassCastException where the result is assigned.
		return (T) findViewById(id);
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.view_tutorial_number_29, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		// The parent's onFinishInflate is called every time, after the binding on the first call.
		super.onFinishInflate();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		arrow = hasViews.internalFindViewById(R.id.arrow);
		drawerView = hasViews.internalFindViewById(R.id.drawerView);
		tutorialContainer = hasViews.internalFindViewById(R.id.tutorialContainer);
		doctor = hasViews.internalFindViewById(R.id.doctor);
		textContainer = hasViews.internalFindViewById(R.id.textContainer);
		root = hasViews.internalFindViewById(R.id.root);
		text = hasViews.internalFindViewById(R.id.text);
		// Unlike Number28TutorialView_, root is stored in a field; if the layout lacks that id,
		// root stays null and taps do not dismiss.
		if (root!= null) {
			root.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					Number29TutorialView_.this.dismiss();
				}
			}
			);
		}
	}

	@SuppressLint("NewApi")
	public void removeTutorialView(final Activity activity) {
		// The activity argument is captured final so the queued parent call can use it after this
		// method has returned.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				Number29TutorialView_.super.removeTutorialView(activity);
			}
		}, 0);
	}

	public void showImages() {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				Number29TutorialView_.super.showImages();
			}
		}, 0);
	}

}
