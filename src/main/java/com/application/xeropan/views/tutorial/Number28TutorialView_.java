/*
 * Extends Number28TutorialView so that it inflates view_tutorial_number_28 into itself, fills the
 * parent's view fields from that layout, and moves the parent's show, hide and remove calls onto
 * the UI thread. Each constructor registers the instance with its own OnViewChangedNotifier.
 * onFinishInflate then inflates the layout once and fires that notifier, which calls onViewChanged
 * to look the views up and wire the root click to dismiss. The framework calls onFinishInflate
 * after XML inflation, and a build method calls it for views made in code.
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

public final class Number28TutorialView_ extends Number28TutorialView implements HasViews, OnViewChangedListener {

	/**
	 * Guards onFinishInflate so the layout is inflated and bound only on the first call, even if
	 * both a build method and the framework call it.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public Number28TutorialView_(Context context) {
		super(context);
		init_();
	}

	public Number28TutorialView_(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public Number28TutorialView_(Context context,
			AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init_();
	}

	public Number28TutorialView_(Builder builder) {
		super(builder);
		init_();
	}

	/**
	 * The framework never calls onFinishInflate on a view made in code, so each build method calls
	 * it itself to inflate and bind before returning the instance.
	 */
	public static Number28TutorialView build(Context context) {
		Number28TutorialView_ instance_ = new Number28TutorialView_(context);
		instance_.onFinishInflate();
		return instance_;
	}

	public static Number28TutorialView build(Context context, AttributeSet attrs) {
		Number28TutorialView_ instance_ = new Number28TutorialView_(context, attrs);
		instance_.onFinishInflate();
		return instance_;
	}

	public static Number28TutorialView build(Context context,
			AttributeSet attrs, int defStyleAttr) {
		Number28TutorialView_ instance_ = new Number28TutorialView_(context, attrs, defStyleAttr);
		instance_.onFinishInflate();
		return instance_;
	}

	public static Number28TutorialView build(Builder builder) {
		Number28TutorialView_ instance_ = new Number28TutorialView_(builder);
		instance_.onFinishInflate();
		return instance_;
	}

	private void init_() {
		// replaceNotifier makes this view's notifier the current one, so
		// registerOnViewChangedListener attaches the view to its own notifier; restoring the
		// previous one keeps an enclosing view that is still being set up bound to its notifier.
		OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier_);
	}

	public void hideImages() {
		// Posts the parent's hideImages to the main thread with zero delay, so callers on any
		// thread can use it and it returns before the images are hidden.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				Number28TutorialView_.super.hideImages();
			}
		}, 0);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// The cast is unchecked: a view whose real type differs from the field it is assigned to
		// fails with ClassCastException at that assignment, not here.
		return (T) findViewById(id);
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.view_tutorial_number_28, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		// The parent's onFinishInflate runs on every call, after the views have been bound on the
		// first one.
		super.onFinishInflate();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		tutorialContainer = hasViews.internalFindViewById(R.id.tutorialContainer);
		doctor = hasViews.internalFindViewById(R.id.doctor);
		textContainer = hasViews.internalFindViewById(R.id.textContainer);
		textSizeContainer = hasViews.internalFindViewById(R.id.textSizeContainer);
		text = hasViews.internalFindViewById(R.id.text);
		arrow = hasViews.internalFindViewById(R.id.arrow);
		// root is looked up only to attach the click handler; if the layout has no such id, no
		// listener is set and tapping does not call dismiss.
		View view_root = hasViews.internalFindViewById(R.id.root);
		if (view_root!= null) {
			view_root.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					Number28TutorialView_.this.dismiss();
				}
			}
			);
		}
	}

	@SuppressLint("NewApi")
	public void removeTutorialView(final Activity activity) {
		// The activity is captured for the queued call, so the parent's removeTutorialView runs
		// later on the UI thread with the same argument.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				Number28TutorialView_.super.removeTutorialView(activity);
			}
		}, 0);
	}

	public void showImages() {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				Number28TutorialView_.super.showImages();
			}
		}, 0);
	}

}
