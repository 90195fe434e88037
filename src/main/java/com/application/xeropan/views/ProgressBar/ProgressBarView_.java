/*
 * Subclass that gives ProgressBarView its views and threading. Creating it registers it with an
 * OnViewChangedNotifier; onFinishInflate inflates the layout once, and the notifier's callback
 * then binds root. makeAnimation and both updateStatus forms are overridden to hand the parent's
 * code to the main thread through UiThreadExecutor, so callers don't wait for it to run.
 */
package com.application.xeropan.views.ProgressBar;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.application.xeropan.R;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProgressBarView_ extends ProgressBarView implements HasViews, OnViewChangedListener {
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public ProgressBarView_(Context context) {
    super(context);
    init_();
  }

  public ProgressBarView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public ProgressBarView_(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init_();
  }

  public ProgressBarView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init_();
  }

  /**
   * Each build variant constructs the view and calls onFinishInflate itself, so views created in
   * code get their layout and root just as views inflated from XML do.
   */
  public static ProgressBarView build(Context context) {
    ProgressBarView_ instance = new ProgressBarView_(context);
    instance.onFinishInflate();
    return instance;
  }

  public static ProgressBarView build(Context context, AttributeSet attrs) {
    ProgressBarView_ instance = new ProgressBarView_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }

  public static ProgressBarView build(Context context, AttributeSet attrs, int defStyleAttr) {
    ProgressBarView_ instance = new ProgressBarView_(context, attrs, defStyleAttr);
    instance.onFinishInflate();
    return instance;
  }

  public static ProgressBarView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    ProgressBarView_ instance = new ProgressBarView_(context, attrs, defStyleAttr, defStyleRes);
    instance.onFinishInflate();
    return instance;
  }

  /**
   * Swaps in this view's notifier only long enough to register itself, then restores the previous
   * one.
   */
  private void init_() {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  /**
   * Posts the parent implementation to the main thread with zero delay.
   */
  @Override
  public void makeAnimation(final int toPosition, final List<Animator> animatorList) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ProgressBarView_.super.makeAnimation(toPosition, animatorList);
      }
    }, 0L);
  }

  @Override
  public void onFinishInflate() {
    // The flag stops a second call from inflating the layout twice; the notification then binds
    // root.
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      LinearLayout.inflate(getContext(), R.layout.view_progress_bar, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Binds root from the inflated layout; init and updateStatus use it.
    root = (RelativeLayout) hasViews.internalFindViewById(R.id.root);
  }

  @Override
  public void updateStatus() {
    // Both updateStatus overrides post the parent implementation to the main thread, so init's
    // final call shows the bar only when that task runs.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ProgressBarView_.super.updateStatus();
      }
    }, 0L);
  }

  @Override
  public void updateStatus(final boolean forLoading, final ProgressBarLoadedCallBack progressBarLoadedCallBack) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ProgressBarView_.super.updateStatus(forLoading, progressBarLoadedCallBack);
      }
    }, 0L);
  }
}
