/*
 * Concrete daily-lesson tooltip that inflates R.layout.view_tooltip_daily_lesson into itself and
 * binds the base class's view fields. Each constructor registers this instance with its own
 * OnViewChangedNotifier. onFinishInflate then inflates the layout once and fires that notifier,
 * which calls onViewChanged to look up every field by id. The static build methods call
 * onFinishInflate themselves, because a view created in code does not get that callback from a
 * layout inflater. setTooltipText is moved onto the UI thread.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.application.xeropan.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TooltipDailyLessonView_
    extends TooltipDailyLessonView
    implements HasViews, OnViewChangedListener {

  /**
   * Set on the first onFinishInflate so that later calls do not add the layout a second time.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ =new OnViewChangedNotifier();

  public TooltipDailyLessonView_(Context context) {
    super(context);
    init_();
  }

  public TooltipDailyLessonView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public TooltipDailyLessonView_(Context context, AttributeSet attrs,int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init_();
  }

  public TooltipDailyLessonView_(Context context, AttributeSet attrs,int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init_();
  }

  public static TooltipDailyLessonView build(Context context) {
    TooltipDailyLessonView_ instance = new TooltipDailyLessonView_(context);
    instance.onFinishInflate();
    return instance;
  }

  public static TooltipDailyLessonView build(Context context,
      AttributeSet attrs) {
    TooltipDailyLessonView_ instance = new TooltipDailyLessonView_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }

  public static TooltipDailyLessonView build(Context context,
      AttributeSet attrs, int defStyleAttr) {
    TooltipDailyLessonView_ instance = new TooltipDailyLessonView_(context, attrs, defStyleAttr);
    instance.onFinishInflate();
    return instance;
  }

  public static TooltipDailyLessonView build(Context context,
      AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    TooltipDailyLessonView_ instance = new TooltipDailyLessonView_(context, attrs, defStyleAttr, defStyleRes);
    instance.onFinishInflate();
    return instance;
  }

  /**
   * The notifier registry is static, so the current notifier is swapped for this instance's
   * notifier just long enough to register, then restored for whatever setup was already in
   * progress.
   */
  private void init_() {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  /**
   * Gives onViewChanged a typed lookup; an id missing from the layout yields null.
   */
  @Override 
  @SuppressWarnings("unchecked")
  public <T extends View> T internalFindViewById(int id) {
    return (T)findViewById(id);
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.view_tooltip_daily_lesson, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Ids absent from the layout leave the matching field null, and bind checks this only for the
    // secondary button views.
    mainRoot = hasViews.internalFindViewById(R.id.mainRoot);
    root = hasViews.internalFindViewById(R.id.root);
    tooltipText = hasViews.internalFindViewById(R.id.tooltipText);
    buttonTitle = hasViews.internalFindViewById(R.id.buttonTitle);
    secondaryButtonTitle = hasViews.internalFindViewById(R.id.secondaryButtonTitle);
    buttonContainer = hasViews.internalFindViewById(R.id.buttonContainer);
    secondaryButtonContainer = hasViews.internalFindViewById(R.id.secondaryButtonContainer);
  }

  @Override
  public void setTooltipText(final String text) {
    // Runs the base setter on the main thread with zero delay, so the text appears only once the
    // main thread handles the posted task.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        TooltipDailyLessonView_.super.setTooltipText(text);
      }
    }, 0);
  }

}
