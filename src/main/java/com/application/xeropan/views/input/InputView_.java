/*
 * Subclasses InputView for AndroidAnnotations. Each constructor registers this object as a
 * view-changed listener. onFinishInflate inflates R.layout.view_input into the view once and then
 * fires the notifier, so onViewChanged can look up messageInput and specialCharactersView and
 * assign them. The static build methods call onFinishInflate right away for views created in code
 * rather than from XML. clearText is routed through UiThreadExecutor, so the parent's clearing
 * runs on the main thread.
 */
package com.application.xeropan.views.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.application.xeropan.R;
import com.application.xeropan.chat.view.ChatEditText;
import com.application.xeropan.views.SpecialCharactersView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InputView_
  extends InputView
  implements HasViews, OnViewChangedListener {

  /**
   * Keeps the layout from being inflated twice when onFinishInflate runs both from build and from
   * the framework.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public InputView_(Context context) {
    super(context);
    init_();
  }

  public InputView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public InputView_(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init_();
  }

  public static InputView build(Context context) {
    InputView_ instance = new InputView_(context);
    instance.onFinishInflate();
    return instance;
  }

  public static InputView build(Context context, AttributeSet attrs) {
    InputView_ instance = new InputView_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }

  public static InputView build(Context context, AttributeSet attrs, int defStyle) {
    InputView_ instance = new InputView_(context, attrs, defStyle);
    instance.onFinishInflate();
    return instance;
  }

  private void init_() {
    // The static registration goes to whichever notifier is current, so this view's notifier is
    // swapped in for the call and the previous one restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void clearText() {
    // An empty task id and a zero delay post the parent's clearText to the main thread without
    // cancellation grouping.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        InputView_.super.clearText();
      }
    }, 0L);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.view_input, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Runs after inflation, so both lookups find the children of view_input; before that the
    // fields stay null.
    messageInput = (ChatEditText) hasViews.internalFindViewById(R.id.messageInput);
    specialCharactersView = (SpecialCharactersView) hasViews.internalFindViewById(R.id.specialCharactersView);
  }

}
