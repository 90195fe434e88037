/*
 * Extends UxMainButtonView so that it inflates view_ux_main_button into itself, binds that
 * layout's child views to the parent's fields, calls the parent's init, and runs
 * getButtonTitleLineCount on the UI thread. Each constructor registers this view with its own
 * OnViewChangedNotifier. onFinishInflate is called by the framework after XML inflation, or by a
 * build factory. On its first call it inflates the layout and fires that notifier, which calls
 * onViewChanged to bind fields and then init. The alreadyInflated_ flag keeps later calls from
 * inflating the layout again.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UxMainButtonView_
  extends UxMainButtonView
  implements HasViews, OnViewChangedListener
{

  /**
   * Holds the listeners collected during init_. Only this view registers here, so
   * notifyViewChanged in onFinishInflate reaches this view's onViewChanged.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Becomes true on the first onFinishInflate, so repeat calls never add a second copy of the
   * layout.
   */
  private boolean alreadyInflated_ = false;

  public UxMainButtonView_(Context context) {
      super(context);
      init_();
  }

  public UxMainButtonView_(Context context, AttributeSet attrs) {
      super(context, attrs);
      init_();
  }

  public UxMainButtonView_(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      init_();
  }

  public UxMainButtonView_(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
      super(context, attrs, defStyle, defStyleRes);
      init_();
  }

  /**
   * For views created in code. The framework calls onFinishInflate only after XML inflation, so
   * each build calls it directly. The children then exist and the fields are bound before the
   * instance is returned.
   */
  public static UxMainButtonView build(Context context) {
      UxMainButtonView_ instance = new UxMainButtonView_(context);
      instance.onFinishInflate();
      return instance;
  }

  public static UxMainButtonView build(Context context, AttributeSet attrs) {
      UxMainButtonView_ instance = new UxMainButtonView_(context, attrs);
      instance.onFinishInflate();
      return instance;
  }

  public static UxMainButtonView build(Context context, AttributeSet attrs, int defStyle) {
      UxMainButtonView_ instance = new UxMainButtonView_(context, attrs, defStyle);
      instance.onFinishInflate();
      return instance;
  }

  public static UxMainButtonView build(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
      UxMainButtonView_ instance = new UxMainButtonView_(context, attrs, defStyle, defStyleRes);
      instance.onFinishInflate();
      return instance;
  }

  private void init_() {
      // replaceNotifier makes this view's notifier the current one and returns the old one, so the
      // static register call lands on it. Putting the old one back afterwards leaves any enclosing
      // view's notifier as it was.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void getButtonTitleLineCount(final UxMainButtonTitleLineCounterManager counterCallback) {
      // Posts the parent's call to the UI thread through UiThreadExecutor with an empty id and a 0
      // ms delay, so the callback is reached from that thread.
      UiThreadExecutor.runTask("", new Runnable() {


          @Override
          public void run() {
              UxMainButtonView_.super.getButtonTitleLineCount(counterCallback);
          }

      }
      , 0L);
  }

  @Override
  public<T extends View> T internalFindViewById(int id) {
      // Unchecked cast. If the caller's expected type differs from the real view, the
      // ClassCastException appears at the cast in onViewChanged.
      return ((T)(findViewById(id)));
  }

  @Override
  public void onFinishInflate() {
      if (!alreadyInflated_) {
          alreadyInflated_ = true;
          // Inflating with this view as the root attaches the children here. That is why notifying
          // only afterwards lets findViewById see them.
          inflate(getContext(), R.layout.view_ux_main_button, this);
          onViewChangedNotifier_.notifyViewChanged(this);
      }
      // The parent's onFinishInflate runs on every call, including repeats that skip inflation.
      super.onFinishInflate();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
      // An id missing from the layout leaves its field null. A view of another type fails the
      // cast.
      uxButtonRoot = ((RelativeLayout) hasViews.internalFindViewById(R.id.uxButtonRoot));
      buttonTitle = ((TextView) hasViews.internalFindViewById(R.id.buttonTitle));
      iconContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.iconContainer));
      buttonIcon = ((ImageView) hasViews.internalFindViewById(R.id.buttonIcon));
      uxButtonProgressBar = ((CircularProgressView) hasViews.internalFindViewById(R.id.uxButtonProgressBar));
      checkedIcon = ((ImageView) hasViews.internalFindViewById(R.id.checkedIcon));
      // Runs only after all six fields are assigned, so the parent's init can use them.
      init();
  }

}
