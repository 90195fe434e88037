/*
 * Concrete simple tooltip that inflates R.layout.view_tooltip_simple into itself and binds the
 * base class's view fields. Each constructor registers this instance with a private
 * OnViewChangedNotifier. onFinishInflate inflates the layout once and fires that notifier, so
 * onViewChanged looks up the fields by id and then calls init. The build methods call
 * onFinishInflate directly, because views created in code do not get it from an inflater.
 * setTooltipText is posted to the UI thread.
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

public final class TooltipSimpleView_
    extends TooltipSimpleView
    implements HasViews, OnViewChangedListener {

  /**
   * Set on the first onFinishInflate so that a repeated call adds no second copy of the layout.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ =new OnViewChangedNotifier();

  public TooltipSimpleView_(Context context) {
    super(context);
    init_();
  }

  public TooltipSimpleView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public TooltipSimpleView_(Context context, AttributeSet attrs,int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init_();
  }

  public TooltipSimpleView_(Context context, AttributeSet attrs,int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init_();
  }

  public static TooltipSimpleView build(Context context) {
    TooltipSimpleView_ instance = new TooltipSimpleView_(context);
    instance.onFinishInflate();
    return instance;
  }

  public static TooltipSimpleView build(Context context,
      AttributeSet attrs) {
    TooltipSimpleView_ instance = new TooltipSimpleView_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }

  public static TooltipSimpleView build(Context context,
      AttributeSet attrs, int defStyleAttr) {
    TooltipSimpleView_ instance = new TooltipSimpleView_(context, attrs, defStyleAttr);
    instance.onFinishInflate();
    return instance;
  }

  public static TooltipSimpleView build(Context context,
      AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    TooltipSimpleView_ instance = new TooltipSimpleView_(context, attrs, defStyleAttr, defStyleRes);
    instance.onFinishInflate();
    return instance;
  }

  /**
   * Temporarily makes this instance's notifier the static current one so that the registration
   * lands on it, then restores the previous notifier.
   */
  private void init_() {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override 
  @SuppressWarnings("unchecked")
  public <T extends View> T internalFindViewById(int id) {
    return (T)findViewById(id);
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      // The layout is attached under this view, so mainRoot and the other ids are found among its
      // children.
      inflate(getContext(), R.layout.view_tooltip_simple, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    mainRoot = hasViews.internalFindViewById(R.id.mainRoot);
    root = hasViews.internalFindViewById(R.id.root);
    tooltipText = hasViews.internalFindViewById(R.id.tooltipText);
    buttonTitle = hasViews.internalFindViewById(R.id.buttonTitle);
    secondaryButtonTitle = hasViews.internalFindViewById(R.id.secondaryButtonTitle);
    buttonContainer = hasViews.internalFindViewById(R.id.buttonContainer);
    secondaryButtonContainer = hasViews.internalFindViewById(R.id.secondaryButtonContainer);
    // init runs only after every field above is set, which is what @AfterViews in
    // TooltipSimpleView relies on.
    init();
  }

  @Override
  public void setTooltipText(final String text) {
    // Defers the base setter to the main thread with no delay, so the text changes after the
    // posted task runs.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        TooltipSimpleView_.super.setTooltipText(text);
      }
    }, 0);
  }

}
